/*
 * Opens the local search history database through SQLiteOpenHelper, which calls onCreate on the
 * first open and onUpgrade once DB_VERSION is raised.
 */
package com.lanrerex.myshop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history database: table "history" with one text column "history" per search.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, history TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored search is lost before onCreate rebuilds it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS history");
        onCreate(db);
    }
}
