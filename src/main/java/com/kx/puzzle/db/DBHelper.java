/*
 * Stores and reads history rows (a URL and an integer type) in the SQLite table that DBManager
 * creates. The constructor opens one database handle that every method then shares, and close
 * releases it. getDataEntities reads the rows of one type, newest first. It checks each URL
 * through the content resolver and deletes any row whose URL is empty or whose query returns no
 * row, so only rows that still resolve are returned.
 */
package com.kx.puzzle.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.kx.puzzle.MyApp;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    /**
     * save and delete write through this handle. SQLiteOpenHelper normally hands back the writable
     * database from getReadableDatabase, unless it can only open the file read-only.
     */
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        DBManager dbManager = new DBManager(context);
        db = dbManager.getReadableDatabase();
    }

    public List<HistoryEntity> getDataEntities(int type) {
        List<HistoryEntity> entities = new ArrayList<>();
        Cursor cur = null;
        try {
            // id autoincrements, so descending id means newest first: ids 1, 2, 3 come back as 3,
            // 2, 1.
            String sql = "select * from history where type=" + type + "  order by id desc";
            cur = db.rawQuery(sql, null);

            if (cur.moveToFirst()) {
                do {
                    HistoryEntity itemEntity = new HistoryEntity();
                    itemEntity.id = (cur.getInt(cur.getColumnIndex("id")));
                    itemEntity.url = cur.getString(cur.getColumnIndex("url"));
                    itemEntity.type = (cur.getInt(cur.getColumnIndex("type")));
                    // Stale rows are deleted from the table as a side effect of reading, so the
                    // same query run later returns no more rows than this one.
                    if (DataUtils.isEmpty(itemEntity.url) || !getRealPathFromUri(Uri.parse(itemEntity.url))) {
                        delete(itemEntity.id);
                    } else {
                        entities.add(itemEntity);
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // Any exception, such as one thrown by the URI query, stops the loop, and the rows
            // collected so far are still returned.
            e.printStackTrace();
            Toaster.toast("查询历史数据错误");
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return entities;
    }

    /**
     * Cached on first use from the application context and shared by every instance.
     */
    private static ContentResolver resolver;

    /**
     * Returns false only when the provider returns an empty cursor; a null cursor or one with a
     * row counts as present. Exceptions from query go to the caller.
     */
    private static boolean getRealPathFromUri(Uri contentUri) {
        if (resolver == null) {
            resolver = MyApp.context.getContentResolver();
        }
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = resolver.query(contentUri, proj, null, null, null);
            return cursor == null || cursor.moveToFirst();// null: the provider is not there to ask
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 存数据
     */
    public boolean save(String url, int type) {
        final ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("type", type);
        // insert returns the new row id, or -1 on failure, so any positive id counts as success.
        // The entity's bitmap is never stored.
        return db.insert("history", null, values) > 0;
    }

    public void delete(int id) {
        // Deleting an id that does not exist changes nothing.
        String sql = "delete from history  where id=" + id;
        db.execSQL(sql);
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

}
