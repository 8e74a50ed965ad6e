/*
 * Stores reading progress rows (bid, last chapter id, position, progress, category id) in the
 * read_record table of xhreader_loaction.db, the same file ReadLocationDao uses. Each method takes
 * the writable database from the inner helper into the shared database field and closes it before
 * returning. getAllRecords reads back only bid and readprocess.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normenix.reader.ui.bean.BookMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储阅读记录
 */
public class ReadRecordDao {
	private Context context;
	SQLiteDatabase database;
	public RecordDbHelper dbHelper;
	public final String dbName = "xhreader_loaction.db";
	public final String tableName = "read_record";
	public final int dbVersion = 1;

	public ReadRecordDao(Context context) {
		super();
		this.context = context;
		// The inner helper reads context from this instance, so context is assigned before the
		// helper is built.
		dbHelper = new RecordDbHelper();
	}

	public SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * 插入
	 */
	public void insertRecord(String bid, String read_last_id, String readposition, String readprocess,String cate_id) {
		database = getDatabase();

		ContentValues values = new ContentValues();
		values.put("bid", bid);
		values.put("read_last_id", read_last_id);
		values.put("readposition", readposition);
		values.put("readprocess", readprocess);
		values.put("cate_id", cate_id);
		// A plain insert with no conflict handling, so repeated calls for one bid add extra rows,
		// and getAllRecords returns all of them.
		database.insert(tableName, "bid", values);

		closeDatabase(database);
	}


	/**
	 * 查询所有
     */
	public List<BookMeta> getAllRecords() {
		Cursor cursor = null;
		database = getDatabase();
		cursor = database.query(tableName, null, null, null, null, null, null);
		List<BookMeta> readLocations = new ArrayList<BookMeta>();
		while (cursor.moveToNext()) {
			BookMeta readLocation = new BookMeta();
			// author carries bid and rating carries readprocess; the other columns are not read
			// back.
			readLocation.setAuthor(cursor.getString(cursor.getColumnIndex("bid")));
			readLocation.setRating(cursor.getString(cursor.getColumnIndex("readprocess")));
			readLocations.add(readLocation);
		}
		cursor.close();
		closeDatabase(database);
		return readLocations;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase(SQLiteDatabase db) {
		if (db != null)
			db.close();
	}

	/**
	 * 清空指定表
     */
	public void clearTable(String tableName) {
		// Any table name is accepted, so this can also empty read_location in the shared file.
		database = getDatabase();
		database.delete(tableName, null, null);
		closeDatabase(database);
	}

	public class RecordDbHelper extends SQLiteOpenHelper {

		public RecordDbHelper() {
			// Same file name and version as ReadLocationDao; onOpen makes sure read_record exists
			// even when the other helper created the file.
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();
			// There is no space after "exists" because the next append starts with one, giving
			// "create table if not exists read_record(_id Integer primary key autoincrement,bid
			// text,...,readprocess text)".
			builder.append("create table if not exists");
			builder.append(" read_record(_id").append(" Integer primary key autoincrement,");
			builder.append("bid text,");
			builder.append("read_last_id text,");
			builder.append("readposition text,");
			builder.append("cate_id text,");
			builder.append("readprocess text)");
			db.execSQL(builder.toString());
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			// The shared file may have been created by the other DAO, so make sure this table exists.
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
