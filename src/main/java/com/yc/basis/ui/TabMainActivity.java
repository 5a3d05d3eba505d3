package com.yc.basis.ui;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.base.BasisBaseActivity;

/**
 * A home screen with a side drawer; the subclass sets drawerLayout in initView.
 */
public abstract class TabMainActivity extends BasisBaseActivity {
    protected DrawerLayout drawerLayout;

    /**
     * Closes the side drawer.
     */
    public void close() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}
