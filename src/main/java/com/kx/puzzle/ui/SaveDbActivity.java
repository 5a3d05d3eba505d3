package com.kx.puzzle.ui;

import android.os.Bundle;

import com.kx.puzzle.db.DBHelper;
import com.yc.basis.base.BasisBaseActivity;

/**
 * A screen that records what it saves in the history database.
 */
public abstract class SaveDbActivity extends BasisBaseActivity {

    /**
     * Open before initView, closed on destroy.
     */
    protected DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbHelper = new DBHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }
}
