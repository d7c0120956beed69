/*
 * Defines the schema of the single cached-ad table and lets SQLiteOpenHelper create it on first
 * open and rebuild it when the version changes.
 */
package com.torviren.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_IO = "videoad";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_VIDEO_DATA = "videoData";
	public static final String COLUMN_DATE = "createDate";

	private static final String DATABASE_NAME = "bfio.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_IO + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_URL
			+ " varchar(500) not null, " 
			+ "\t"
			+ COLUMN_DATE
			+ " DATETIME DEFAULT CURRENT_TIMESTAMP, "
			+ COLUMN_VIDEO_DATA + " BLOB" + " );";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// createDate is filled by SQLite with CURRENT_TIMESTAMP when an insert leaves it out.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Upgrade keeps no rows: the table is dropped and recreated empty by onCreate, so cached
		// videos must be fetched again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IO);
		onCreate(db);
	}

}
