/*
 * Wraps one SQLiteOpenHelper in a process-wide singleton. initialize stores it and getInstance
 * hands it out, and both are synchronized on the class.
 */
package com.mideto.tables.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's database helper so that every screen shares one open database.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Calling this again replaces the instance with one around the new helper, and the old helper
     * is not closed here.
     */
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    /**
     * initialize must have run first.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized");
        }
        return instance;
    }

    /**
     * Asks the helper on every call. SQLiteOpenHelper keeps one open database and creates or
     * upgrades it on first use, so the first call may block on disk work.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
