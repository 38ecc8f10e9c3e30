/*
 * Stores news items in one SQLite table and reads them back. Callers pass the table name on each
 * insert or query, but onCreate only ever builds the table News, so that is the one name that
 * matches this schema. Each call opens the database, runs its single statement and closes it
 * again, so nothing stays open between calls.
 */
package com.github.evtevia.Notification.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the news items of push messages in the table "News" of the database "news.db".
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {

	public NewsDatabaseHelper(Context context){
		// Schema version 1, so onCreate runs only the first time news.db is opened on a device.
		super(context,"news.db",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// The AUTOINCREMENT id grows with each insert, which is what lets getItems sort newest
		// first.
		db.execSQL("CREATE TABLE News (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, msg TEXT, link1 TEXT, image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
	}

	public void insertItem(NewsItem item,String table){
		ContentValues values = new ContentValues();
		values.put("title",item.getTitle());
		values.put("msg",item.getMsg());
		values.put("link1",item.getLink1());
		values.put("image",item.getImage());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table,null,values);
		db.close();
	}

	/** The items of the table, newest first. */
	public ArrayList<NewsItem> getItems(String table){
		ArrayList<NewsItem> items = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		// Columns are requested in the order NewsItem's constructor takes them, so indexes 0 to 3
		// map straight onto title, msg, link1 and image.
		Cursor cursor = db.query(table,new String[]{"title","msg","link1","image"},null,null,null,null,"id DESC");
		while(cursor.moveToNext()){
			items.add(new NewsItem(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
		}
		cursor.close();
		db.close();
		return items;
	}
}
