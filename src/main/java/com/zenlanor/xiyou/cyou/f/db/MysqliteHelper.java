/*
 * Opens the local SQLite database cyou.db at version 1. It defines one table whose rows hold an
 * autoincrement id plus longitude and latitude stored as text. onCreate builds the table when the
 * database file is first created. onUpgrade drops the table and rebuilds it, so every stored row
 * is lost whenever DATABASE_VERSION is raised.
 */
package com.zenlanor.xiyou.cyou.f.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.xiyou.cyou.common.util.LogUtil;

public class MysqliteHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "Cyou_trailMeta";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LONGITUDE = "longitude"; //经度
    public static final String COLUMN_LATITUDE = "latitude"; //纬度

    /**
     * IF NOT EXISTS makes the statement harmless if it runs when the table already exists.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COLUMN_ID + " integer PRIMARY KEY "
            + "AUTOINCREMENT" + ", " + COLUMN_LONGITUDE + " text " + ", " + COLUMN_LATITUDE + " text" + ");";

    /**
     * Lists the columns in table order, for use as a projection in queries on this table.
     */
    public static final String[] allColumns = {COLUMN_ID, COLUMN_LONGITUDE, COLUMN_LATITUDE};

    private static final String DATABASE_NAME = "cyou.db";
    private static final int DATABASE_VERSION = 1;

    public MysqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.debug("CREATE_TABLE", CREATE_TABLE);
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
