/*
 * Keeps a list of books (bid, cover, title, category id) in the read_location table of
 * xhreader_loaction.db through an inner SQLiteOpenHelper. Each method takes the writable database
 * from the helper into the shared database field and closes it at the end. The exception is
 * queryAllLocations, which returns its cursor with the database still open. ReadRecordDao uses the
 * same file name and version, so each helper repeats its create-if-not-exists in onOpen.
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
 * 存储阅读位置记录
 */
public class ReadLocationDao {
	private Context context;
	SQLiteDatabase database;
	public ReadLocationDao.LocationDbHelper dbHelper;
	public final String dbName = "xhreader_loaction.db";
	public final String tableName = "read_location";
	public final int dbVersion = 1;

	public ReadLocationDao(Context context) {
		super();
		this.context = context;
		// The inner helper reads context, dbName and dbVersion from this instance, so context has
		// to be assigned first.
		dbHelper = new ReadLocationDao.LocationDbHelper();
	}

	public SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * 插入
	 */
	public void insertLocation(String bid, String pic, String title,String cate_id, int user_id) {
		database = getDatabase();

		ContentValues values = new ContentValues();
		values.put("bid", bid);
		values.put("pic", pic);
		values.put("title", title);
		values.put("cate_id",cate_id);
		// The nullColumnHack bid lets an empty values set still insert a row, with bid left NULL.
		database.insert(tableName, "bid", values);

		closeDatabase(database);
	}

	/**
	 * 删除
	 */
	public int deleteLocations(List<BookMeta> readLocations) {
		database = getDatabase();
		int res = 0;
		for (int i = 0; i < readLocations.size(); i++) {
			// The author field holds the bid and is matched against bid. The total of all deletes
			// is returned, and an empty list returns 0.
			String[] whereArgs = {String.valueOf(readLocations.get(i).getAuthor())};
			res += database.delete(tableName, "bid=?", whereArgs);
		}
		closeDatabase(database);
		return res;
	}

	/**
	 * 查询所有
	 */
	public Cursor queryAllLocations() {
		Cursor cursor = null;

		database = getDatabase();
		// The caller owns this cursor and must close it; the database stays open until a later
		// method reassigns and closes the field.
		cursor = database.query(tableName, null, null, null, null, null, null);

		return cursor;
	}
	
	
	/**
	 * @param type
	 *            为1时查询全部记录
	 */
	public List<BookMeta> getLocations(int type) {
		Cursor cursor = null;
		database = getDatabase();
		// Only type 1 assigns a cursor. Any other value leaves cursor null and yields an empty
		// list.
		if (type == 1)
			cursor = database.query(tableName, null, null, null, null, null,
					null);
		List<BookMeta> readLocations = new ArrayList<BookMeta>();
		while (cursor != null && cursor.moveToNext()) {
			// Columns are mapped onto BookMeta as author from bid, bookId from title, bookName
			// from pic and publisher from cate_id. deleteLocations relies on author holding bid.
			BookMeta readLocation = new BookMeta();
			readLocation.setAuthor(cursor.getString(cursor
					.getColumnIndex("bid")));
			readLocation.setBookId(cursor.getString(cursor
					.getColumnIndex("title")));
			readLocation.setBookName(cursor.getString(cursor
					.getColumnIndex("pic")));
			readLocation.setPublisher(cursor.getString(cursor.
					getColumnIndex("cate_id")));
			readLocations.add(readLocation);
		}

		if (cursor != null)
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
		// Any table name is accepted and all of its rows are deleted, including read_record, which
		// lives in the same file.
		database = getDatabase();
		database.delete(tableName, null, null);
		closeDatabase(database);
	}
	public class LocationDbHelper extends SQLiteOpenHelper {

		public LocationDbHelper() {
			// Same file name and version as ReadRecordDao, so whichever helper opens the file
			// first creates it and runs only its own onCreate.
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();
			builder.append("create table if not exists ");
			builder.append(tableName);
			// Example: the built SQL reads "create table if not exists read_location(_id Integer
			// primary key autoincrement,bid text,pic text,title text,cate_id text)".
			builder.append("(_id").append(" Integer primary key autoincrement,");
			builder.append("bid text,");
			builder.append("pic text,");
			builder.append("title text,");
			builder.append("cate_id text)");
			db.execSQL(builder.toString());
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			// The shared file may have been created by ReadRecordDao, so make sure this table exists.
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
