package com.valmenix.relaxtime.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * General design of favor.db tables:
 * 1. favor table records user favor sound combination.
 * 2. favor_raw table records which sound form a user favor, favor_raw -> favor is a N:1 relationship.
 * 3. sound table records which category a sound belongs to.
 */
public class FavorDb extends SQLiteOpenHelper {

    public FavorDb(Context context) {
        // Database version 2.
        super(context, "favor.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favor (_id integer primary key autoincrement, name text)");
        // favor_raw refers to favor by name, not by _id, so renaming a favor means updating both
        // tables.
        db.execSQL("create table favor_raw (_id integer primary key autoincrement, favor_name text, sound_res_id integer, volume real)");
        db.execSQL("create table sound (sound_res_id integer primary key, category integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate already includes volume, so only databases created at version 1 reach this
        // upgrade path.
        db.execSQL("ALTER TABLE favor_raw ADD volume real");
    }

}
