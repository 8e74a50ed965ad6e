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

	/**
	 * Creates the tables that the DAOs over book_1.db read and write: bookInfo (BookDao),
	 * tempBookShelf (BookShelfManager), bookCate (NovelDao), bookmarkInfo (BookmarkDao),
	 * readHistory (ReadHistoryDao), sharebooks (BookAutoBuyDao) and userInfo (UserInfoDao). Every
	 * column is text, as the DAOs write and read them. "if not exists" lets onUpgrade run this
	 * again over an existing file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(shelfTableSql("bookInfo"));
		db.execSQL(shelfTableSql("tempBookShelf"));
		// NovelDao reads columns 1, 2 and 3 by position, so className, classId and backuptime keep
		// this order.
		db.execSQL("create table if not exists bookCate("
				+ "_id integer primary key autoincrement,"
				+ "className varchar(100)," + "classId varchar(30),"
				+ "backuptime varchar(30))");
		db.execSQL("create table if not exists bookmarkInfo("
				+ "_id integer primary key autoincrement,"
				+ "novelId varchar(200)," + "chapterId varchar(30),"
				+ "chapterName varchar(200)," + "position varchar(30),"
				+ "content varchar(1000))");
		// One row per book: saving the history of a book again replaces its row.
		db.execSQL("create table if not exists readHistory("
				+ "_id integer primary key autoincrement,"
				+ "novelId varchar(200) unique," + "novelName varchar(200),"
				+ "authorName varchar(30)," + "cover varchar(200),"
				+ "novelIntro varchar(1000)," + "readHistory varchar(30),"
				+ "readPosition varchar(30)," + "chapterCounts varchar(30),"
				+ "dateTime varchar(30)," + "verticalProcess varchar(30))");
		db.execSQL("create table if not exists sharebooks("
				+ "_id integer primary key autoincrement,"
				+ "novelId varchar(30) unique," + "shareUrl varchar(200),"
				+ "shareTime varchar(30)," + "isAutoBuy varchar(10))");
		db.execSQL("create table if not exists userInfo("
				+ "_id integer primary key autoincrement,"
				+ "uid varchar(30))");
	}

	/**
	 * bookInfo and tempBookShelf hold the same columns. A book is stored once per table: novelId
	 * is unique, so a plain insert of a stored book fails and an insert with CONFLICT_REPLACE
	 * replaces its row.
	 */
	private static String shelfTableSql(String table) {
		return "create table if not exists " + table + "("
				+ "_id integer primary key autoincrement,"
				+ "novelId varchar(200) unique,"
				+ "novelName varchar(200)," + "authorId varchar(30),"
				+ "authorName varchar(30)," + "novelClass varchar(100),"
				+ "novelTags varchar(100)," + "novelCover varchar(200),"
				+ "novelStep varchar(20)," + "novelIntro varchar(1000),"
				+ "novelIntroShort varchar(100)," + "isVip varchar(20),"
				+ "isPackage varchar(20)," + "novelSize varchar(50),"
				+ "novelChapterCount varchar(100),"
				+ "renewDate varchar(30)," + "renewChapterId varchar(30),"
				+ "renewChapterName varchar(50),"
				+ "novelScore varchar(50)," + "islock varchar(20),"
				+ "novelStyle varchar(100)," + "series varchar(100),"
				+ "isFav varchar(10)," + "className varchar(100),"
				+ "readProcess varchar(100)," + "dateTime varchar(30),"
				+ "updateCounts varchar(100)," + "colldate varchar(100),"
				+ "isHandUpdate varchar(100),"
				+ "isDownload varchar(100)," + "readPosition varchar(100),"
				+ "hasUpdate varchar(100)," + "isAutoBuy varchar(10))";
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
