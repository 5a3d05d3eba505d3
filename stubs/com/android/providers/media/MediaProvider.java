/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric, the host
 * here, lacks. Images and audio rows point at real files; an insert without a file gets a new
 * one under external storage. The tests and the start run register it; the app's manifest does not.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Rows live in an in-memory database, so they last only as long as this provider object,
        // unlike Android's media provider, which keeps them on disk.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "audio"}) {
            db.execSQL("create table " + table + " (_id integer primary key autoincrement, _data text,"
                    + " _display_name text, title text, mime_type text, date_added integer)");
        }
        return true;
    }

    /**
     * content://media/external/images/media[/id] and content://media/external/audio/media[/id].
     */
    private static String table(Uri uri) {
        String type = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        if (type.equals("images") || type.equals("audio")) {
            return type;
        }
        // Only the images and audio collections exist in this stub. Video or files URIs throw
        // here, whereas Android's provider serves them.
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) return selection;
        return selection == null ? "_id=?" : "_id=? and (" + selection + ")";
    }

    /**
     * The item's id goes first, as the parameter of where's "_id=?".
     */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 1, n);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(db, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            File dir = Environment.getExternalStoragePublicDirectory(
                    table.equals("images") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MUSIC);
            dir.mkdirs();
            File file = new File(dir, System.nanoTime() + "_" + (name == null ? "media" : name));
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        long id = db.insert(table, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        try (Cursor cursor = db.query(table, new String[]{MediaStore.MediaColumns.DATA}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(table, where, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            // A collection URI gets null here, unlike Android's provider, which returns a
            // directory MIME type for it.
            return isItem(uri) && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!isItem(uri) || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
