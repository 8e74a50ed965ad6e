/*
 * Stores bookmarks in the bookmarkInfo table of book_1.db, one row per book, chapter and position,
 * with the saved text in content. Each method opens the file by path with openDatabase, runs one
 * statement and closes it, so no connection outlives a call. OPEN_READWRITE is passed without the
 * create flag, so the file and table must already exist, created by BookDbHelper. Reads return raw
 * strings or ShareInfo objects whose setters carry the bookmark columns.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.reader.ui.bean.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签表
 */
public class BookmarkDao {
	private String databasePath;
	private BookDbHelper dbHelper;

	public BookmarkDao(Context context) {
		dbHelper = new BookDbHelper(context);
		// Path of the same file BookDbHelper manages; concatenating with "" turns the File into
		// its path string.
		databasePath=context.getDatabasePath("book_1.db")+"";
	}
	public long insertBookmark(String bookId, String chapterId,
			String chapterTitle, String position, String content) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("novelId", bookId);
		cv.put("chapterId", chapterId);
		cv.put("chapterName", chapterTitle);
		cv.put("position", position);
		cv.put("content", content);
		// Returns the new row id, or -1 if the insert fails. There is no unique key, so the same
		// bookmark can be inserted twice.
		long insert = database.insert("bookmarkInfo", "_id", cv);
		database.close();
		return insert;
	}

	/**
	 * All three keys must match exactly as strings. Returns the number of rows removed, 0 if none
	 * matched.
	 */
	public int remove(String bookId, String chapterId, String position) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		int delete = database.delete("bookmarkInfo",
				"novelId=? and chapterId=? and "+" position=?", new String[] { bookId,
						chapterId, position });
		database.close();
		return delete;
	}

	/**
	 * BookmarkTask calls this for a bookmark that findBookmark has found: the bookmark is removed
	 * (the toggle of the bookmark button), and the number of rows removed is returned.
	 */
	public int getBookmarkCount(String bookId, String chapterId, String position) {
		return remove(bookId, chapterId, position);
	}

	public String findBookmark(String bookId, String chapterId,
			String position) {
		String content = null;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.query("bookmarkInfo", null,
				"novelId=? and chapterId=? and "+" position=?", new String[] {
						bookId, chapterId, position }, null, null, null);
		// If several rows match, the content of the last one read is returned. null means there is
		// no bookmark at this position.
		while (cursor.moveToNext()) {
			content = cursor.getString(cursor.getColumnIndex("content"));
		}
		cursor.close();
		database.close();
		return content;
	}

	/**
	 * 获取所有书签
	 */
	public List<ShareInfo> getAllBookmarks() {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.query("bookmarkInfo", null, null, null, null, null,
				null);
		List<ShareInfo> list = new ArrayList<ShareInfo>();
		while (cursor.moveToNext()) {
			ShareInfo shareInfo = new ShareInfo();
			// Mapping: content to platform, novelId to title, chapterName to url, chapterId to
			// content, and position to imagePath. queryBookmarks uses the same mapping, so either
			// list is read the same way.
			shareInfo.setPlatform(cursor.getString(cursor.getColumnIndex("content"))); 
			shareInfo.setTitle(cursor.getString(cursor.getColumnIndex("novelId"))); 
			shareInfo.setUrl(cursor.getString(cursor.getColumnIndex("chapterName"))); 
			shareInfo.setContent(cursor.getString(cursor.getColumnIndex("chapterId"))); 
			shareInfo.setImagePath(cursor.getString(cursor.getColumnIndex("position"))); 
			list.add(shareInfo);
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Returns the stored positions of every bookmark in one chapter, in query order, or an empty
	 * list when there are none.
	 */
	public List<String> getPositions(String bookId, String chapterId) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.query("bookmarkInfo", null,
				"novelId=? and chapterId=?", new String[] { bookId, chapterId },
				null, null, null);
		List<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("position")));
		}
		cursor.close();
		database.close();
		return list;
	}
	/**
	 * Returns every bookmark of one book, using the same column mapping as getAllBookmarks.
	 */
	public List<ShareInfo> queryBookmarks(String bookId){
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.query("bookmarkInfo", null, "novelId=?", new String[] { bookId }, null, null,
				null);
		List<ShareInfo> list = new ArrayList<ShareInfo>();
		while (cursor.moveToNext()) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setPlatform(cursor.getString(cursor.getColumnIndex("content"))); 
			shareInfo.setTitle(cursor.getString(cursor.getColumnIndex("novelId"))); 
			shareInfo.setUrl(cursor.getString(cursor.getColumnIndex("chapterName"))); 
			shareInfo.setContent(cursor.getString(cursor.getColumnIndex("chapterId"))); 
			shareInfo.setImagePath(cursor.getString(cursor.getColumnIndex("position"))); 
			list.add(shareInfo);
		}
		cursor.close();
		database.close();
		return list;
	}
}
