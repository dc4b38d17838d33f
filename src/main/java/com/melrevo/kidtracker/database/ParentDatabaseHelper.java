/*
 * Creates and upgrades the app's local SQLite schema through SQLiteOpenHelper, shared as one
 * process-wide instance. The helper is built with schema version 13. Android calls onCreate on a
 * fresh install to make five tables, and onUpgrade when an existing file has a lower version.
 */
package com.melrevo.kidtracker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class ParentDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Set on the first getInstance call and kept for the life of the process. The helper keeps the
     * context passed on that first call, and later contexts are ignored.
     */
    public static ParentDatabaseHelper instance;


    private ParentDatabaseHelper(Context context) {
        // Raising this version number is what makes onUpgrade run on devices that already have the
        // database file.
        super(context, "KidTrackerParentDatabase.db", null, 13);
    }

    public static ParentDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new ParentDatabaseHelper(context);

        return instance;
    }

    public final void onCreate(SQLiteDatabase db) {

        // Each child row carries one set of position_* columns, while children_position below can
        // hold many rows per child_id. active defaults to 1 and user_id to -1.
        String CHILDREN_TABLE = "CREATE TABLE children_table(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "user_id LONG DEFAULT -1, " +
                "name TEXT NOT NULL, " +
                "updated_at TEXT NOT NULL, " +
                "id_device TEXT NOT NULL, " +
                "phone TEXT, " +
                "parent_phone TEXT, " +
                "home_address TEXT, " +
                "active TINYINT(1) NOT NULL DEFAULT '1', " +
                "position_accuracy DOUBLE, " +
                "position_longitude DOUBLE, " +
                "position_latitude DOUBLE, " +
                "position_speed FLOAT, " +
                "position_time LONG, " +
                "position_battery INTEGER, " +
                "position_activity INTEGER" +
                ");";

        // Every position value, numbers included, is stored as TEXT, so readers must convert them
        // back.
        String CHILDREN_POSITION_TABLE = "CREATE TABLE children_position(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "child_id INTEGER NOT NULL, " +
                "accuracy TEXT NOT NULL, " +
                "altitude TEXT NOT NULL, " +
                "longitude TEXT NOT NULL, " +
                "latitude TEXT NOT NULL, " +
                "bearing TEXT NOT NULL, " +
                "speed TEXT NOT NULL, " +
                "provider TEXT NOT NULL, " +
                "time TEXT NOT NULL, " +
                "battery TEXT NOT NULL" +
                ");";

        String BOUNDARIES_TABLE = "CREATE TABLE boundaries (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "id_from_server INTEGER, " +
                "user_id INTEGER, " +
                "child_id INTEGER, " +
                "name TEXT NOT NULL, " +
                "longitude DOUBLE NOT NULL, " +
                "latitude DOUBLE NOT NULL, " +
                "radius DOUBLE NOT NULL, " +
                "active_days TEXT NOT NULL" +
                ");";

        String USER_TABLE = "CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "login TEXT NOT NULL, " +
                "password TEXT NOT NULL, " +
                "updated_at TEXT NOT NULL, " +
                "email TEXT NOT NULL, " +
                "subscription_end LONG, " +
                "subscription INTEGER" +
                "); ";

        String PURCHASE_TABLE = "CREATE TABLE purchase (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "item_type TEXT NOT NULL, " +
                "json_info TEXT NOT NULL, " +
                "signature TEXT NOT NULL" +
                ");";

        // The statements run in this order, but no table declares a foreign key, so any order
        // would work.
        db.execSQL(CHILDREN_TABLE);
        db.execSQL(CHILDREN_POSITION_TABLE);
        db.execSQL(BOUNDARIES_TABLE);
        db.execSQL(USER_TABLE);
        db.execSQL(PURCHASE_TABLE);

        Log.d("KidDatabaseHelper", "dodano tabele");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion){
            // Any version rise, from any older number, runs only this one statement, which adds
            // position_activity with no declared type.
            db.execSQL("ALTER TABLE children_table ADD COLUMN position_activity");
        }
        Log.d("KidDatabaseHelper", "dodano tabele");
    }
}
