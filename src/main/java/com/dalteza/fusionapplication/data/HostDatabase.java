/*
 * Opens one process-wide SQLite helper at version 1 and creates the host table on first open.
 * hostDao returns a new HostDao over this helper on each call.
 */
package com.dalteza.fusionapplication.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.HostDao;

/** The app's SQLite database of backend hosts (name and endpoint). */
public class HostDatabase extends SQLiteOpenHelper {

    private static HostDatabase instance;

    private HostDatabase(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity.
        super(context.getApplicationContext(), "host.db", null, 1);
    }

    public static synchronized HostDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HostDatabase(context);
        }
        return instance;
    }

    public HostDao hostDao() {
        return new HostDao(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so no two hosts can share a name.
        db.execSQL("CREATE TABLE " + HostDao.TABLE + " (name TEXT PRIMARY KEY NOT NULL, endpoint TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
