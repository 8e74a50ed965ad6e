package com.normenix.reader.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stored users, in the userInfo table of book_1.db. The download and purchase screens clear it
 * from a background thread.
 */
public class UserInfoDao {
	private BookDbHelper dbHelper;

	public UserInfoDao(Context context) {
		dbHelper = new BookDbHelper(context);
	}

	/**
	 * 删除所有用户
	 */
	public void deleteAllUsers() {
		// Goes through the helper, which creates book_1.db and its tables when they are missing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("userInfo", null, null);
		db.close();
	}
}
