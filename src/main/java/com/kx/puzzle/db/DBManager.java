/*
 * Opens the History.db file at schema version 1 and creates the history table on the first open.
 */
package com.kx.puzzle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {

    public DBManager(Context context) {
        super(context, "History.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLite does not enforce the varchar length, so longer URLs still fit.
        sqLiteDatabase.execSQL("create table history (" +
                "id integer primary key autoincrement," +
                "url varchar(200)," +
                "type integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
