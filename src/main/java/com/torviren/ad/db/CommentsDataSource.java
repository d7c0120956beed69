/*
 * Stores and reads cached ad rows (a URL plus video bytes) in the SQLite table defined by
 * MySQLiteHelper. A caller constructs it, calls open() to get a writable database, then inserts,
 * deletes by URL or lists all rows, and finally calls close(). Every data method uses the database
 * field, which only open() assigns, so open() must come first.
 */
package com.torviren.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CommentsDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Column order here fixes the cursor indices read in cursorToComment: 0 id, 1 url, 2 video
	 * data, 3 date.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_URL,
			MySQLiteHelper.COLUMN_VIDEO_DATA,
			MySQLiteHelper.COLUMN_DATE};

	public CommentsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void deleteByURL(String url) {
		
		database.delete(MySQLiteHelper.TABLE_IO, MySQLiteHelper.COLUMN_URL
		        + " = ?", new String[] { url });
	}

	/**
	 * Only url and video data are written; the id comes from autoincrement and createDate from the
	 * column default.
	 */
	public void createComment(CacheAd ca) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_URL, ca.getUrl());
		values.put(MySQLiteHelper.COLUMN_VIDEO_DATA, ca.getVideoData());
		
        database.insert(MySQLiteHelper.TABLE_IO, null, values);
		
	}

	public List<CacheAd> getAllCacheAds() {
		List<CacheAd> cacheAds = new ArrayList<CacheAd>();

		Cursor cursor = database.query(MySQLiteHelper.TABLE_IO,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CacheAd cacheAd = cursorToComment(cursor);
			cacheAds.add(cacheAd);
			cursor.moveToNext();
		}
		cursor.close();
		return cacheAds;
	}

	private CacheAd cursorToComment(Cursor cursor) {
		CacheAd cacheAd = new CacheAd();
		cacheAd.setId(cursor.getLong(0));
		cacheAd.setUrl(cursor.getString(1));
		cacheAd.setVideoData(cursor.getBlob(2));
		cacheAd.setCreateDate(cursor.getString(3));
		
		return cacheAd;
	}
}
