/*
 * Opens a SQLite database of seven tables, of which the methods here touch only Recommended_rec.
 * Each row of that table caches one JSON payload with the day it was saved. Callers read all rows
 * as Record objects, or insert or update one by id, and each method opens its own database handle.
 */
package com.quanetor.balancecheck.Apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendedDbHelper extends SQLiteOpenHelper {

    public RecommendedDbHelper(Context context) {
        // Schema version 11: an existing database with a lower version triggers onUpgrade.
        super(context, "AllVideoStatus_POA_v2.0", null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not exist yet.
        db.execSQL("Create table date(id INTEGER PRIMARY KEY, current_date TEXT)");

        db.execSQL("Create table Category_rec(id INTEGER PRIMARY KEY, category_id TEXT," +
                "category_name TEXT,category_image TEXT,category_count TEXT)");

        // Columns are ordered id, current_date, show_data, matching indexes 0, 1 and 2 in
        // getAllRecommended; id INTEGER PRIMARY KEY is assigned by SQLite on insert.
        db.execSQL("Create table Recommended_rec(id INTEGER PRIMARY KEY, current_date TEXT,show_data TEXT)");

        db.execSQL("CREATE TABLE Video_status (id INTEGER PRIMARY KEY AUTOINCREMENT, current_date TEXT NOT NULL, category_id INTEGER, show_data TEXT);");

        db.execSQL("CREATE TABLE Text_status (id INTEGER PRIMARY KEY AUTOINCREMENT, current_date TEXT NOT NULL, category_text_id INTEGER, show_data TEXT);");

        db.execSQL("Create table Text_Category_rec(text_cat_id INTEGER PRIMARY KEY, text_cat_current_date TEXT,text_cat_show_data TEXT)");

        db.execSQL("Create table History_rec(id INTEGER PRIMARY KEY, Doc_id TEXT," +
                "Cat_id INTEGER,History_cat_name TEXT,History_name TEXT,History_image_url TEXT,History_song_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped and rebuilt, so any upgrade discards all cached rows and the next
        // load fetches again.
        db.execSQL("DROP TABLE IF EXISTS date");
        db.execSQL("DROP TABLE IF EXISTS Recommended_rec");
        db.execSQL("DROP TABLE IF EXISTS Video_status");
        db.execSQL("DROP TABLE IF EXISTS Text_status");
        db.execSQL("DROP TABLE IF EXISTS Category_rec");
        db.execSQL("DROP TABLE IF EXISTS Text_Category_rec");
        db.execSQL("DROP TABLE IF EXISTS History_rec");
        onCreate(db);
    }

    public List<Record> getAllRecommended() {
        List<Record> records = new ArrayList<>();
        String selectQuery = "SELECT  * FROM Recommended_rec";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // On an empty table moveToFirst is false, so the caller gets an empty list, not null.
            if (cursor.moveToFirst()) {
                do {
                    Record record = new Record();
                    // The id is read as text and parsed back to an int for later updates.
                    record.setId(Integer.parseInt(cursor.getString(0)));
                    record.setDate(cursor.getString(1));
                    record.setData(cursor.getString(2));

                    records.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception mid-loop keeps the rows already added, and those are returned.
            e.printStackTrace();
        } finally {
            // Runs whether or not reading failed, releasing both the handle and the cursor.
            db.close();
            cursor.close();
        }
        return records;
    }

    public Boolean insertRecommended(String current_date, String showData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_date", current_date);
        contentValues.put("show_data", showData);
        // id is left out, so SQLite assigns the next row id.
        db.insert("Recommended_rec", null, contentValues);
        db.close();
        return null;
    }

    public void updateRecommended(int id, String current_date, String showData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_date", current_date);
        contentValues.put("show_data", showData);
        // The where clause is built from an int, so it always holds a plain number; if no row has
        // that id, nothing changes.
        db.update("Recommended_rec", contentValues, "id=" + id, null);
    }
}
