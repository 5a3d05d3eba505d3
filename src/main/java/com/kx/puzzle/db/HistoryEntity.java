/*
 * Row of the history table; DBHelper never reads or writes bitmap.
 */
package com.kx.puzzle.db;

import android.graphics.Bitmap;

public class HistoryEntity {
    public String url;
    public Bitmap bitmap;
    public int id;
    public int type;


}
