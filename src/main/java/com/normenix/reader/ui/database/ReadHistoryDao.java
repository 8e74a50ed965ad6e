/*
 * Stores per-novel reading history in the readHistory table of book_1.db: book details (name,
 * author, cover, intro), the chapter last read, the position in it, a vertical progress value, the
 * chapter count and a timestamp. saveHistory writes a whole row. updateHistory later changes only
 * the progress columns of a row that already exists for the novelId. The query methods rebuild
 * Book objects, either for history lists or for reopening a book at its saved place. Each method
 * opens the file by path and closes it before returning; only clearHistory goes through
 * BookDbHelper.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookRecord;
import com.normenix.reader.ui.bean.NovelRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存储阅读记录，保存至手机
 */
public class ReadHistoryDao {

	private BookDbHelper dbHelper;
	private String dbPath;

	public ReadHistoryDao(Context context) {
		dbHelper = new BookDbHelper(context);
		// The other methods open this path with OPEN_READWRITE and no create flag, so book_1.db
		// must already exist when they run.
		dbPath = context.getDatabasePath("book_1.db").toString();
	}

	/**
	 * 插入
	 */
	public long saveHistory(String novelId, String novelName, String authorName,
							  String cover, String novelIntro, String currentIndex, String chapterCount,
							  String datetime, String currentProgress){
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("novelName", novelName);
		values.put("authorName", authorName);
		values.put("cover", cover);
		values.put("novelIntro", novelIntro);
		values.put("readHistory", currentIndex);
		values.put("readPosition", currentProgress);
		values.put("chapterCounts", chapterCount);
		values.put("dateTime", datetime);
		// With CONFLICT_REPLACE, a row that breaks a unique constraint is replaced rather than
		// rejected; the return is the new row id, or -1 on error.
		long rowId = sqLiteDatabase.insertWithOnConflict("readHistory", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
        sqLiteDatabase.close();
		return rowId;
	}

	/**
	 * 删除记录
	 */
	public int deleteHistories(List<NovelRef> names){
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		int res = 2;
		// Each entry is matched on novelName, so every history row with that name is removed. The
		// value returned is the count from the final delete only.
		for(NovelRef refName : names) {
			res = sqLiteDatabase.delete("readHistory", "novelName=?", new String[]{refName.getNovelName()});
		}
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * 删除记录
	 */
	public int deleteHistory(String id){
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// Returns the number of rows removed, 0 when no row has this novelId.
		int res = sqLiteDatabase.delete("readHistory", "novelId=?", new String[]{id});
		sqLiteDatabase.close();
		return res;
	}

	/**
	 * 获得本地历史记录列表（按时间倒序排列）
	 */
	public List<Book> getHistoryList(){
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// Rows come back in ascending dateTime order, and the list is reversed at the end, so the
		// newest entry is first.
		Cursor cursor = sqLiteDatabase.query("readHistory", null, null, null, null, null, "dateTime");

		List<Book> books = new ArrayList<Book>();
		while(cursor.moveToNext()){
			Book book = new Book();
			String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
			String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
			String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
			// A row with a null authorName is skipped entirely.
			if(authorName!=null) {
				String novelCover = cursor.getString(cursor.getColumnIndex("cover"));
				String novelIntro = cursor.getString(cursor.getColumnIndex("novelIntro"));
				// A missing intro is replaced with a fixed placeholder message, so callers never
				// see null here.
				if(novelIntro == null)
					book.setNovelIntro("未获取到小说详情内容");
				else
					book.setNovelIntro(novelIntro);
				String readHistory = cursor.getString(cursor.getColumnIndex("readHistory"));
				String datetime = cursor.getString(cursor.getColumnIndex("dateTime"));
				String chapterCount = cursor.getString(cursor.getColumnIndex("chapterCounts"));
				String readProgress = cursor.getString(cursor.getColumnIndex("readPosition"));
				// verticalProcess is never set by saveHistory. It only has a value after
				// updateHistory has run for that novelId.
				String verticalProcess = cursor.getString(cursor.getColumnIndex("verticalProcess"));
				// A row is also dropped when novelId or chapterCounts is null; the Book built so
				// far is discarded.
				if (novelId != null && chapterCount!= null)
				{
					book.setNovelId(novelId);
					book.setNovelName(novelName);
					book.setAuthorName(authorName);
					book.setCover(novelCover);
					book.setReadHistory(readHistory);
					book.setDateTime(datetime);
					book.setChapterCounts(chapterCount);
					book.setReadPosition(readProgress);
					book.setVerticalProcess(verticalProcess);
					books.add(book);
				}
			}
		}
		// Example: rows whose dateTime values sort as a < b < c are read a, b, c and returned as
		// c, b, a.
		Collections.reverse(books);
		cursor.close();
		sqLiteDatabase.close();
		return books;
	}

	/**
	 * 查询所有历史记录
	 */
	public List<Book> getAllHistory() {
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// No order and no filtering: rows with null fields are kept, unlike in getHistoryList.
		// dateTime is not copied into the Book.
		Cursor cursor = sqLiteDatabase.query("readHistory", null, null, null, null, null, null);
		List<Book> books = new ArrayList<Book>();
		while(cursor.moveToNext()){
			Book book = new Book();
			String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
			String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
			String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
			String novelCover = cursor.getString(cursor.getColumnIndex("cover"));
			String novelIntro = cursor.getString(cursor.getColumnIndex("novelIntro"));
			String readHistory = cursor.getString(cursor.getColumnIndex("readHistory"));
			String chapterCount = cursor.getString(cursor.getColumnIndex("chapterCounts"));
			String readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
			String verticalProcess = cursor.getString(cursor.getColumnIndex("verticalProcess"));

			book.setNovelId(novelId);
			book.setNovelName(novelName);
			book.setAuthorName(authorName);
			book.setCover(novelCover);
			book.setReadHistory(readHistory);
			book.setChapterCounts(chapterCount);
			book.setReadPosition(readPosition);
			book.setVerticalProcess(verticalProcess);
			book.setNovelIntro(novelIntro);
			books.add(book);
		}
		cursor.close();
		sqLiteDatabase.close();
		return books;
	}

	/**
	 * Every history row as a record of the book id and the chapter last read (the readHistory
	 * column), in the order of getAllHistory.
	 */
	public List<BookRecord> queryAll() {
		List<BookRecord> records = new ArrayList<BookRecord>();
		// This reuses getAllHistory, so it opens the database once and returns the rows in the
		// same order.
		for (Book book : getAllHistory()) {
			BookRecord record = new BookRecord();
			record.setBid(book.getNovelId());
			record.setChapterId(book.getReadHistory());
			records.add(record);
		}
		return records;
	}

	public String getNovelName(String id) {
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// Only the first matching row is read; the result is null when there is no row for this
		// id.
		Cursor cursor = sqLiteDatabase.query("readHistory", null, "novelId=?", new String[]{id}, null, null, null);
		String novelName = null;
		if(cursor.moveToNext()){
			novelName = cursor.getString(cursor.getColumnIndex("novelName"));
		}
		cursor.close();
		sqLiteDatabase.close();
		return novelName;
	}

	/**
	 * 查询阅读记录
	 */
	public String getReadHistory(String id) {
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// Returns null both when there is no row and when the row's readHistory column is null.
		Cursor cursor = sqLiteDatabase.query("readHistory", null, "novelId=?", new String[]{id}, null, null, null);
		String readHistory = null;
		if(cursor.moveToNext()){
			readHistory = cursor.getString(cursor.getColumnIndex("readHistory"));
		}
		cursor.close();
		sqLiteDatabase.close();
		return readHistory;
	}

	/**
	 * 更新记录
	 */
	public int updateHistory(String novelName, String novelId, String dataTime,
							 String currentProgress, String verticalProgress, String chapterCount) {
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// Name, author, cover and intro are not in values, so update leaves them as saveHistory
		// stored them.
		ContentValues values = new ContentValues();
		// The first argument is stored in readHistory, the same column saveHistory fills from
		// currentIndex.
		values.put("readHistory", novelName);
		values.put("readPosition", currentProgress);
		values.put("dateTime", dataTime);
		values.put("verticalProcess", verticalProgress);
		values.put("chapterCounts", chapterCount);
		// Returns the count of rows changed. It is 0 when saveHistory has not yet stored this
		// novelId, because update never inserts.
		int rowId = sqLiteDatabase.update("readHistory", values, "novelId=?", new String[]{novelId});
		sqLiteDatabase.close();
		return rowId;
	}

	/**
	 * 根据小说 ID 查询阅读进度
	 * @param id
	 * @return  小说 ID 对应的阅读位置信息
	 */
	public Book getBook(String id) {
		Book currentBookShelf = null;
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
                null, SQLiteDatabase.OPEN_READWRITE);
		// Only these four columns are selected, so getColumnIndex works for them alone. The Book
		// returned has no novelId set.
		Cursor cursor = sqLiteDatabase.query("readHistory", new String[]{"readPosition", "verticalProcess", "readHistory", "chapterCounts"}, "novelId=?", new String[]{id}, null, null, null);
		if(cursor.moveToNext()){
			currentBookShelf = new Book();
			String readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
			String verticalProcess = cursor.getString(cursor.getColumnIndex("verticalProcess"));
			String readHistory = cursor.getString(cursor.getColumnIndex("readHistory"));
			String chapterCounts = cursor.getString(cursor.getColumnIndex("chapterCounts"));
			// A null column leaves that Book field at its default instead of setting null; the
			// whole result is null when no row matches.
			if(readPosition!=null)
				currentBookShelf.setReadPosition(readPosition);
			if(verticalProcess!=null)
                currentBookShelf.setVerticalProcess(verticalProcess);
			// The readHistory column holds the chapter last read, which NovelPager_Act reads back
			// as the book's chapterId.
			if(readHistory!=null)
				currentBookShelf.setChapterId(readHistory);
			if(chapterCounts!=null)
				currentBookShelf.setChapterCounts(chapterCounts);
		}
		cursor.close();
		sqLiteDatabase.close();
		return currentBookShelf;
	}

	/**
	 * 根据小说 ID 查询阅读位置和阅读记录
	 * @param id
	 * @return  小说 ID 对应的阅读位置信息
	 */
	public Book getReadPosition(String id) {
		Book currentBook = null;
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dbPath,
				null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = sqLiteDatabase.query("readHistory", new String[]{"readPosition", "readHistory"}, "novelId=?", new String[]{id}, null, null, null);
		if(cursor.moveToNext()){
			currentBook = new Book();
			// Unlike getBook, null column values are passed straight to the setters.
			currentBook.setReadPosition(cursor.getString(cursor.getColumnIndex("readPosition")));
			currentBook.setReadHistory(cursor.getString(cursor.getColumnIndex("readHistory")));
		}
		cursor.close();
		sqLiteDatabase.close();
		return currentBook;
	}

	/**
	 * 清空阅读记录表
	 */
	public void clearHistory() {
		// getReadableDatabase normally returns the helper's writable connection, which is why
		// delete works here. Closing it only closes the helper's cached connection, and the next
		// request reopens it.
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		sqLiteDatabase.delete("readHistory", null, null);
		sqLiteDatabase.close();
	}
}
