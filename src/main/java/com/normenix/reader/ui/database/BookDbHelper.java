package com.normenix.reader.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normenix.reader.AppContext;

/**
 * book_1.db 数据库 helper
 */
public class BookDbHelper extends SQLiteOpenHelper {

	public BookDbHelper(Context context) {
		// At version 4, a stored file with a lower version triggers onUpgrade.
		super(context, "book_1.db", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
			// Sets isShowRedPacket whenever this database is upgraded.
			AppContext.putBoolean("isShowRedPacket", true);
		} else {
			AppContext.putBoolean("isShowRedPacket", false);
		}
		onCreate(db);
	}
}
