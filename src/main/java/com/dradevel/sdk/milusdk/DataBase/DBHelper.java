/*
 * Opens the app-private SQLite file whose t_person table keeps each remembered account's username,
 * password, a number and a time string under an autoincrement id.
 */
package com.dradevel.sdk.milusdk.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The accounts remembered on this device, in t_person. */
public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        super(context, "milusdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, at version 1.
        db.execSQL("create table t_person(_id integer primary key autoincrement,"
                + " username text, password text, number integer, time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
