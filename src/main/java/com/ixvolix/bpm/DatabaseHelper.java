/*
 * Stores weights, blood pressure readings and blood test results in three SQLite tables of bpm.db,
 * at schema version 1. Each insert_ method starts its row from the shared date values, adds its
 * own columns and returns whether SQLite wrote the row. Each get_ method returns a Cursor over
 * every row of one table. The SELECTs have no ORDER BY, so callers sort the rows, for example
 * newest first. Weights and readings also have a delete_ by id.
 */
package com.ixvolix.bpm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: one table each for weights (kilo), blood pressure readings
 * (tansiyon) and blood test results (sonuc). Months are stored 0-based, as Calendar gives them.
 * The get_ methods return the columns in the order the pages read them by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // A higher version number would call onUpgrade, which as written leaves the tables as they
        // are.
        super(context, "bpm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids increasing after deletes, so a higher id is always newer.
        db.execSQL("CREATE TABLE kilo (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, month INTEGER, year INTEGER, hour INTEGER, minute INTEGER, kilo REAL)");
        // A reading stored as buyuk 120, kucuk 80 is shown as "120/80 mm Hg", so buyuk is the
        // first number and kucuk the second.
        db.execSQL("CREATE TABLE tansiyon (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, month INTEGER, year INTEGER, hour INTEGER, minute INTEGER, buyuk REAL, kucuk REAL)");
        // Test results keep only a date, with no hour or minute, and one unit text that applies to
        // all four values in the row.
        db.execSQL("CREATE TABLE sonuc (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, month INTEGER, year INTEGER, chol REAL, ldl REAL, hdl REAL, trig REAL, unit TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor get_kilo() {
        // Positions are id 0, day 1, month 2, year 3, hour 4, minute 5 and kilo 6; the tests read
        // the weight with getFloat(6).
        return getReadableDatabase().rawQuery("SELECT id, day, month, year, hour, minute, kilo FROM kilo", null);
    }

    /**
     * SQLiteDatabase.insert returns -1 when the row is not written, which becomes false here; m is
     * stored as given, 0-based.
     */
    public boolean insert_kilo(int d, int m, int y, int hour, int minute, float kilo) {
        ContentValues values = date(d, m, y);
        values.put("hour", hour);
        values.put("minute", minute);
        values.put("kilo", kilo);
        return getWritableDatabase().insert("kilo", null, values) != -1;
    }

    /**
     * The id is passed as a string because it fills the ? placeholder; an id with no matching row
     * deletes nothing.
     */
    public void delete_kilo(String id) {
        getWritableDatabase().delete("kilo", "id = ?", new String[]{id});
    }

    public Cursor get_tansiyon() {
        return getReadableDatabase().rawQuery("SELECT id, day, month, year, hour, minute, buyuk, kucuk FROM tansiyon", null);
    }

    public boolean insert_tansiyon(int d, int m, int y, int hour, int minute, float buyuk, float kucuk) {
        ContentValues values = date(d, m, y);
        values.put("hour", hour);
        values.put("minute", minute);
        values.put("buyuk", buyuk);
        values.put("kucuk", kucuk);
        return getWritableDatabase().insert("tansiyon", null, values) != -1;
    }

    public void delete_tansiyon(String id) {
        getWritableDatabase().delete("tansiyon", "id = ?", new String[]{id});
    }

    public Cursor get_sonuc() {
        // Positions are id 0, day 1, month 2, year 3, chol 4, ldl 5, hdl 6, trig 7 and unit 8, in
        // the order the arrays of the test result list are filled.
        return getReadableDatabase().rawQuery("SELECT id, day, month, year, chol, ldl, hdl, trig, unit FROM sonuc", null);
    }

    public boolean insert_sonuc(int d, int m, int y, float chol, float ldl, float hdl, float trig, String unit) {
        ContentValues values = date(d, m, y);
        values.put("chol", chol);
        values.put("ldl", ldl);
        values.put("hdl", hdl);
        values.put("trig", trig);
        values.put("unit", unit);
        return getWritableDatabase().insert("sonuc", null, values) != -1;
    }

    /**
     * Every insert_ method starts from these values, so all three tables share the same day, month
     * and year columns.
     */
    private ContentValues date(int d, int m, int y) {
        ContentValues values = new ContentValues();
        values.put("day", d);
        values.put("month", m);
        values.put("year", y);
        return values;
    }
}
