/*
 * Reads and writes the sharebooks table in book_1.db, where each row ties a novelId to a share
 * URL, a share time and an auto-buy flag. Each method opens the file directly by path in
 * read-write mode, runs one insert, update or query, and closes it before returning, so no
 * connection is held between calls. updateAutoBuy only changes rows that already exist, so a book
 * needs a row from insertShare before its flag can be set.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.reader.ui.bean.AutoBuyInfo;
import com.normenix.reader.ui.bean.ChapterProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Share records and auto-buy flags of books, one row per book in the sharebooks table of book_1.db.
 */
public class BookAutoBuyDao {
	private BookDbHelper dbHelper;
	private String dbPath;

	public BookAutoBuyDao(Context context) {
		dbHelper = new BookDbHelper(context);
		// Every method opens this path with OPEN_READWRITE and no create flag, so the file must
		// already exist before any call.
		dbPath = context.getDatabasePath("book_1.db").toString();
	}

	/**
	 * 插入
	 * @param novelId
	 * @param shareUrl
	 * @param shareDate
	 */
	public long insertShare(String novelId, String shareUrl, String shareDate) {

		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
				null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("shareUrl", shareUrl);
		values.put("shareTime", shareDate);

		// With CONFLICT_REPLACE, a row that breaks a unique constraint is deleted and replaced by
		// this one instead of failing; the return is the new row id, or -1 on error.
		long rowId =  sqLiteDatabase.insertWithOnConflict("sharebooks", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
		sqLiteDatabase.close();
		return rowId;
	}

	/**
	 * 更新自动购买
	 * @param autoBuy
	 * @param novelId
	 */
	public int updateAutoBuy(String autoBuy, String novelId) {
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("isAutoBuy", autoBuy);
		// Returns the number of rows changed, which is 0 when no row has this novelId, because
		// update never inserts.
		int row = sqLiteDatabase.update("sharebooks", values, "novelId=?", new String[]{novelId});
		sqLiteDatabase.close();
		return row;
	}

	/**
	 * 查询书籍的分享信息
	 * @param novelId
	 */
	public ChapterProgress getShareInfo(String novelId){
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = sqLiteDatabase.query("sharebooks", null, "novelId=?", new String[]{novelId}, null, null, null);
		ChapterProgress info = null;
		// Only the first matching row is read; the result stays null when the book has no share
		// row.
		if(cursor.moveToNext()){
			info = new ChapterProgress();
			// ChapterProgress is used as a pair holder: chapterName carries shareUrl and progress
			// carries shareTime.
			info.setChapterName(cursor.getString(cursor.getColumnIndex("shareUrl")));
			info.setProgress(cursor.getString(cursor.getColumnIndex("shareTime")));
		}
		cursor.close();
		sqLiteDatabase.close();
		return info;
	}

	/**
	 *  获取所有分享书籍
	 */
	public List<AutoBuyInfo> getAllShareBooks(){
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
				null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = sqLiteDatabase.query("sharebooks", null,null,null,null,null,null);
		List<AutoBuyInfo> infos = new ArrayList<AutoBuyInfo>();
		// One AutoBuyInfo per row in table order; an empty table gives an empty list, not null.
		while(cursor.moveToNext()){
			AutoBuyInfo info = new AutoBuyInfo();
			info.setNovelId(cursor.getString(cursor.getColumnIndex("novelId")));
			info.setAutoBuy(cursor.getString(cursor.getColumnIndex("isAutoBuy")));
			infos.add(info);
		}
		cursor.close();
		sqLiteDatabase.close();
		return infos;
	}
}
