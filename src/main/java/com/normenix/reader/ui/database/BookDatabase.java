/*
 * Stores the reading shelf in one SQLite table, book_table, inside the xhreader_book.db file that
 * the inner DatabaseHelper creates the first time the file is opened. Most methods follow the same
 * pattern. They fetch a writable handle from the helper into the shared db field, run one insert,
 * query, update or delete, and close the handle. Rows are matched mostly on novelId, and a few
 * methods match on novelName or className. Batch writes in insertBooks, deleteByIds and
 * updateUpdates run inside one transaction, while the other writers change rows one statement at a
 * time. Every column except _id is declared varchar, so counts, dates and flags are stored and
 * compared as text.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookUpdate;
import com.normenix.reader.util.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookDatabase {
	/**
	 * Nearly every method overwrites this with a fresh handle and closes it at its end, so it
	 * carries no state from one call to the next; clearTables uses its own local handle instead.
	 */
	private SQLiteDatabase db;
	/**
	 * Kept only for the inner DatabaseHelper, whose constructor hands it to SQLiteOpenHelper.
	 */
	private Context context;
	public final String DB_NAME = "xhreader_book.db";
	public final String TABLE_NAME = "book_table";
	/**
	 * Passed to SQLiteOpenHelper; raising it would call onUpgrade, whose body is empty, so the
	 * existing table would stay as it is.
	 */
	public final int DB_VERSION = 1;
	public DatabaseHelper helper;
	public BookDatabase(Context context) {
		this.context = context;
		// Must come after context is assigned, because the non-static helper reads the outer
		// context field in its own constructor.
		helper = new DatabaseHelper();
	}

	/**
	 * The helper opens the database file and runs onCreate when the file does not exist yet, so
	 * any method can be the first call.
	 */
	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * Inserts one row per Book inside a single transaction and returns the row id of the last
	 * insert, or 0 for an empty list. SQLiteDatabase.insert gives -1 for a row it fails to write,
	 * but only the last row's result is returned. Rows are added without looking for an existing
	 * novelId, so saving a book twice leaves two rows.
	 */
	public long insertBooks(List<Book> books) {
		db = getWritableDatabase();
		db.beginTransaction();
		long result = 0;
		for (Book book : books) {
			ContentValues values = new ContentValues();
			// novelId and authorId become text through String.valueOf, matching the varchar column
			// that every novelId=? lookup compares against.
			values.put("novelId", String.valueOf(book.getNovelId()));
			values.put("novelName", book.getNovelName());
			values.put("authorId", String.valueOf(book.getAuthorId()));
			values.put("authorName", book.getAuthorName());
			values.put("novelClass", book.getNovelClass());
			// Columns the Book does not supply here are filled with empty strings, not left NULL.
			values.put("novelTags", "");
			values.put("novelCover", book.getNovelCover());
			values.put("novelStep", book.getNovelStep());
			values.put("novelIntro", book.getNovelIntro());
			values.put("novelIntroShort", book.getNovelIntroShort());
			values.put("isVip", "");
			values.put("isPackage", "");
			values.put("novelSize", book.getNovelSize());
			values.put("novelChapterCount", book.getNovelChapterCount());
			values.put("renewDate", book.getRenewDate());
			values.put("renewChapterId", book.getRenewChapterId());
			values.put("renewChapterName", book.getRenewChapterName());
			values.put("novelScore", "");
			values.put("islock", "");
			values.put("novelStyle", "");
			values.put("series", "");
			// New rows start as favourites, with readProcess, readPosition and updateCounts at
			// "0"; hasUpdate is not written, so it stays NULL until an update method sets it.
			values.put("isFav", "yes");
			values.put("className", "");
			values.put("readProcess", "0");
			// dateTime starts equal to the renewal date; it is the sort key when queryByClass or
			// queryAllSorted is called with sort 0.
			values.put("dateTime", book.getRenewDate());
			values.put("readPosition", "0");
			values.put("updateCounts", "0");
			values.put("colldate", book.getCollectDate());
			values.put("isHandUpdate", "0");
			// queryByClass with isCache true keeps only rows whose isDownload text equals "1".
			values.put("isDownload", StorageManager.getInstance().hasDownloadedChapters(book.getNovelId()));
			// The first chapter id goes into both firstId and first_chapter_id; the query methods
			// here read only first_chapter_id.
			values.put("firstId", book.getFirstChapterId());
			values.put("first_chapter_id", book.getFirstChapterId());
			values.put("cate_id", book.getCateId());
			values.put("cate_name", book.getCateName());
			// The "_id" argument is SQLite's nullColumnHack, used only when values is empty, which
			// it never is here.
			result = db.insert(TABLE_NAME, "_id", values);
		}
		// endTransaction commits only because success was marked first; without this call every
		// insert in the loop would be rolled back.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result;
	}

	/**
	 * NovelPager_Act saves a book to the shelf under this name; the rows are written by insertBooks.
	 */
	public long saveBooks(List<Book> books) {
		return insertBooks(books);
	}

    /**
     * Writes one row from caller-supplied strings and returns its row id, or -1 if the insert
     * fails. Only isHandUpdate is fixed at "0". Unlike insertBooks, this method does not write
     * firstId, first_chapter_id, cate_id, cate_name or hasUpdate.
     */
    public long insertBook(String novelId, String novelName, String authorId,
                           String authorName, String novelClass, String novelTags,
                           String novelCover, String novelStep, String novelIntro,
                           String novelIntroShort, String isVip, String isPackage, String novelSize,
                           String novelChapterCount, String renewDate, String renewChapterId, String renewChapterName,
                           String novelScore, String islock, String novelStyle, String series,
                           String isFav, String className, String readProcess, String dateTime,
                           String readPosition, String updateCounts, String colldate, String isDownload) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("novelId", novelId);
        values.put("novelName", novelName);
        values.put("authorId", authorId);
        values.put("authorName", authorName);
        values.put("novelClass", novelClass);
        values.put("novelTags", novelTags);
        values.put("novelCover", novelCover);
        values.put("novelStep", novelStep);
        values.put("novelIntro", novelIntro);
        values.put("novelIntroShort", novelIntroShort);
        values.put("isVip", isVip);
        values.put("isPackage", isPackage);
        values.put("novelSize", novelSize);
        values.put("novelChapterCount", novelChapterCount);
        values.put("renewDate", renewDate);
        values.put("renewChapterId", renewChapterId);
        values.put("renewChapterName", renewChapterName);
        values.put("novelScore", novelScore);
        values.put("islock", islock);
        values.put("novelStyle", novelStyle);
        values.put("series", series);
        values.put("isFav", isFav);
        values.put("className", className);
        values.put("readProcess", readProcess);
        values.put("dateTime", dateTime);
        values.put("readPosition", readPosition);
        values.put("updateCounts", updateCounts);
        values.put("colldate", colldate);
        values.put("isHandUpdate", "0");
        values.put("isDownload", isDownload);
        // CONFLICT_REPLACE removes any existing row that would break a uniqueness constraint and
        // inserts this one in its place.
        long result = db.insertWithOnConflict(TABLE_NAME, "_id", values,
                SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return result;
    }

	/**
	 * Matches the title exactly and returns how many rows were removed, 0 when none match.
	 */
	public int deleteByName(String novelName) {
		db = getWritableDatabase();
		int result = db.delete(TABLE_NAME, "novelName=?",
				new String[] { novelName });
		db.close();
		return result;
	}

	/**
	 * Every row sharing this novelId is removed, so duplicates from repeated inserts all go;
	 * returns the count.
	 */
	public int deleteById(String novelId) {
		db = getWritableDatabase();
		int result = db.delete(TABLE_NAME, "novelId=?",
				new String[] { novelId });
		db.close();
		return result;
	}
	/**
	 * All deletes share one transaction and are committed together at endTransaction; an empty
	 * list opens and commits an empty transaction.
	 */
	public void deleteByIds(List<String> ids) {

        db = getWritableDatabase();
        db.beginTransaction();
        for(int i=0;i<ids.size();i++){
            String novelId = ids.get(i);
            db.delete(TABLE_NAME, "novelId=?", new String[] { novelId });
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
       
	}
    /**
     * Returns the rows of one className in descending text order of the chosen column. sort 0 uses
     * dateTime, 1 uses colldate and 2 uses renewDate. Any other value falls back to dateTime.
     */
    public List<Book> queryByClass(String novelClass, int sort, boolean isCache) {
        boolean isShowFinishBook = AppContext.getBoolean("isShowFinishBook");
        String sortName = "dateTime";

        if (sort == 0) {
            sortName = "dateTime";
        } else if (sort == 1) {
            sortName = "colldate";
        } else if (sort == 2) {
            sortName = "renewDate";
        }

        db = getWritableDatabase();
        String selection = "className=?";
        String[] selectionArgs = {novelClass};
        // Example: for class "A" with isCache true and isShowFinishBook on, the filter becomes
        // className=? and isDownload=? and novelStep=? with arguments A, 1, 2. With both off, only
        // className=? is used.
        if (isCache) {
            if (isShowFinishBook) {
                selection = "className=? and isDownload=? and novelStep=?";
                selectionArgs = new String[]{novelClass, "1", "2"};
            } else {
                selection = "className=? and isDownload=?";
                selectionArgs = new String[]{novelClass, "1"};
            }
        } else if (isShowFinishBook) {
            selection = "className=? and novelStep=?";
            selectionArgs = new String[]{novelClass, "2"};
        }
        Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs,
                null, null, sortName);
        List<Book> books = new ArrayList<Book>();
        while (cursor.moveToNext()) {
            Book book = new Book();
            String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            String introduce = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            String novelClass2 = cursor.getString(cursor.getColumnIndex("className"));
            String novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            String cursorString = cursor.getString(cursor.getColumnIndex("readProcess"));
            String novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            String readedChapter = cursor.getString(cursor.getColumnIndex("readPosition"));
            String hasUpdate = cursor.getString(cursor.getColumnIndex("updateCounts"));
            String novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String novelClassId = cursor.getString(cursor.getColumnIndex("novelClass"));
            String isHandUpdate = cursor.getString(cursor.getColumnIndex("isHandUpdate"));
            String isDownload = cursor.getString(cursor.getColumnIndex("isDownload"));
            // Rows from insertBooks or insertBook have a NULL hasUpdate until updateProgress,
            // updateUpdates or updateUpdateCountsAndHasUpdate writes it, so NULL is read as "0".
            String isHasUpdate = cursor.getString(cursor.getColumnIndex("hasUpdate"));
            if (isHasUpdate == null) {
                isHasUpdate = "0";
            }
            book.setHasUpdate(isHasUpdate);
            book.setNovelName(novelName);
            book.setAuthorName(authorName);
            // The short intro column is what fills the Book's novelIntro here.
            book.setNovelIntro(introduce);
            book.setNovelCover(novelCover);
            book.setNovelId(novelId);
            book.setReadProcess(cursorString);
            book.setNovelChapterCount(novelChapterCount);
            book.setReadPosition(readedChapter);
            book.setUpdateCounts(hasUpdate);
            book.setClassName(novelClass2);
            book.setNovelClass(novelClassId);
            book.setNovelStep(novelStep);
            book.setNovelSize(novelSize);
            book.setIsHandUpdate(isHandUpdate);
            book.setIsDownload(isDownload);
            books.add(book);
        }
        cursor.close();
        db.close();

        // Reversal makes the largest value of the sort column come first.
        Collections.reverse(books);
        return books;

    }

	/**
	 * Matches titles that contain the text anywhere, because % is added on both sides; any % or _
	 * inside the input also acts as a wildcard. With no ORDER BY, rows come back in no set order.
	 */
	public List<Book> searchByName(String novelName) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "novelName  LIKE ? ",
				new String[] { "%" + novelName + "%" }, null, null, null);
		List<Book> books = new ArrayList<Book>();
		while (cursor.moveToNext()) {
			Book book = new Book();
			String novelName2 = cursor.getString(cursor
					.getColumnIndex("novelName"));
			String novelClass2 = cursor.getString(cursor
					.getColumnIndex("className"));
			String authorName = cursor.getString(cursor
					.getColumnIndex("authorName"));
			String introduce = cursor.getString(cursor
					.getColumnIndex("novelIntroShort"));
			String bookCover = cursor.getString(cursor
					.getColumnIndex("novelCover"));
			String novelId = cursor.getString(cursor
					.getColumnIndex("novelId"));
			String novelStep = cursor.getString(cursor
					.getColumnIndex("novelStep"));
			String novelChapterCount = cursor.getString(cursor
					.getColumnIndex("novelChapterCount"));
			String readProcess = cursor.getString(cursor
					.getColumnIndex("readProcess"));
			String hasUpdate = cursor.getString(cursor
					.getColumnIndex("updateCounts"));
			// The setter is skipped for a NULL id, so it is never called with null.
			if (novelId != null) {
				book.setNovelId(novelId);
			}
			book.setNovelIntro(introduce);
			book.setClassName(novelClass2);
			book.setAuthorName(authorName);
			book.setNovelName(novelName2);
			book.setNovelCover(bookCover);
			book.setNovelStep(novelStep);
			book.setReadProcess(readProcess);
			book.setNovelChapterCount(novelChapterCount);
			book.setUpdateCounts(hasUpdate);
			books.add(book);
		}
		cursor.close();
		db.close();
		return books;
	}

	/**
	 * The novelName argument is matched as a substring of authorName, in the same way as
	 * searchByName. readProcess and updateCounts are not filled in here.
	 */
	public List<Book> searchByAuthor(String novelName) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "authorName  LIKE ? ",
				new String[] { "%" + novelName + "%" }, null, null, null);
		List<Book> books = new ArrayList<Book>();
		while (cursor.moveToNext()) {
			Book book = new Book();
			String novelName2 = cursor.getString(cursor
					.getColumnIndex("novelName"));
			String novelClass2 = cursor.getString(cursor
					.getColumnIndex("className"));
			String authorName = cursor.getString(cursor
					.getColumnIndex("authorName"));
			String introduce = cursor.getString(cursor
					.getColumnIndex("novelIntroShort"));
			String bookCover = cursor.getString(cursor
					.getColumnIndex("novelCover"));
			String novelId = cursor.getString(cursor
					.getColumnIndex("novelId"));
			String novelStep = cursor.getString(cursor
					.getColumnIndex("novelStep"));
			String novelChapterCount = cursor.getString(cursor
					.getColumnIndex("novelChapterCount"));
			if (novelId != null) {
				book.setNovelId(novelId);
			}
			book.setNovelIntro(introduce);
			book.setClassName(novelClass2);
			book.setAuthorName(authorName);
			book.setNovelName(novelName2);
			book.setNovelCover(bookCover);
			book.setNovelStep(novelStep);
			book.setNovelChapterCount(novelChapterCount);
			books.add(book);
		}
		cursor.close();
		db.close();
		return books;
	}

	/**
	 * Returns null when no row has this novelId. If several rows match, each pass of the loop
	 * replaces book, so the last row read wins. dateTime, colldate, isDownload, hasUpdate and the
	 * cate fields are not copied.
	 */
	public Book getBookById(String novelId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "novelId=?",
				new String[] { novelId }, null, null, null);

		Book book = null;
		while (cursor.moveToNext()) {
			book = new Book();
			String novelName = cursor.getString(cursor
					.getColumnIndex("novelName"));
			String authorId = cursor.getString(cursor
					.getColumnIndex("authorId"));
			String authorName = cursor.getString(cursor
					.getColumnIndex("authorName"));
			String novelClass = cursor.getString(cursor
					.getColumnIndex("novelClass"));
			String novelTags = cursor.getString(cursor
					.getColumnIndex("novelTags"));
			String novelCover = cursor.getString(cursor
					.getColumnIndex("novelCover"));
			String novelStep = cursor.getString(cursor
					.getColumnIndex("novelStep"));
			String novelIntro = cursor.getString(cursor
					.getColumnIndex("novelIntro"));
			String novelIntroShort = cursor.getString(cursor
					.getColumnIndex("novelIntroShort"));
			String isVip = cursor.getString(cursor.getColumnIndex("isVip"));
			String isPackage = cursor.getString(cursor
					.getColumnIndex("isPackage"));
			String novelSize = cursor.getString(cursor
					.getColumnIndex("novelSize"));
			String novelChapterCount = cursor.getString(cursor
					.getColumnIndex("novelChapterCount"));
			String renewDate = cursor.getString(cursor
					.getColumnIndex("renewDate"));
			String renewChapterId = cursor.getString(cursor
					.getColumnIndex("renewChapterId"));
			String renewChapterName = cursor.getString(cursor
					.getColumnIndex("renewChapterName"));
			String novelScore = cursor.getString(cursor
					.getColumnIndex("novelScore"));
			String islock = cursor.getString(cursor.getColumnIndex("islock"));
			String novelStyle = cursor.getString(cursor
					.getColumnIndex("novelStyle"));
			String series = cursor.getString(cursor.getColumnIndex("series"));
			String isFav = cursor.getString(cursor.getColumnIndex("isFav"));
			String className = cursor.getString(cursor
					.getColumnIndex("className"));
			String readProcess = cursor.getString(cursor
					.getColumnIndex("readProcess"));
			String readPosition = cursor.getString(cursor
					.getColumnIndex("readPosition"));
			String updateCounts = cursor.getString(cursor
					.getColumnIndex("updateCounts"));
			// The id comes from the argument, which equals the matched column.
			book.setNovelId(novelId);
			book.setNovelName(novelName);
			book.setAuthorId(authorId);
			book.setAuthorName(authorName);
			book.setNovelClass(novelClass);
			book.setNovelTags(novelTags);
			book.setNovelCover(novelCover);
			book.setNovelStep(novelStep);
			book.setNovelIntro(novelIntro);
			book.setNovelIntroShort(novelIntroShort);
			book.setIsVip(isVip);
			book.setIsPackage(isPackage);
			book.setNovelChapterCount(novelChapterCount);
			book.setNovelSize(novelSize);
			book.setRenewDate(renewDate);
			book.setRenewChapterId(renewChapterId);
			book.setRenewChapterName(renewChapterName);
			book.setNovelScore(novelScore);
			book.setIsLock(islock);
			book.setNovelStyle(novelStyle);
			book.setSeries(series);
			book.setIsFav(isFav);
			book.setClassName(className);
			book.setReadProcess(readProcess);
			book.setReadPosition(readPosition);
			book.setUpdateCounts(updateCounts);
		}
		cursor.close();
		db.close();
		return book;
	}

	/**
	 * Reads only the first row with this exact title; returns null when there is none.
	 */
	public String getClassNameByName(String bookName) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "className" },
				"novelName=?", new String[] { bookName }, null, null, null);
		String category = null;
		if (cursor.moveToNext()) {
			category = cursor.getString(cursor.getColumnIndex("className"));
		}
		cursor.close();
		db.close();
		return category;
	}

	/**
	 * Same lookup as getClassNameByName, but keyed on novelId.
	 */
	public String getClassNameById(String bookId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "className" },
				"novelId=?", new String[] { bookId }, null, null, null);
		String category = null;
		if (cursor.moveToNext()) {
			category = cursor.getString(cursor.getColumnIndex("className"));
		}
		cursor.close();
		db.close();
		return category;
	}
	
	/**
	 * Returns the count as stored text, for example "120", or null when the id is absent.
	 */
	public String getChapterCountById(String bookId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "novelChapterCount" },
				"novelId=?", new String[] { bookId }, null, null, null);
		String category = null;
		if (cursor.moveToNext()) {
			category = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
		}
		cursor.close();
		db.close();
		return category;
	}
	
	/**
	 * Rows created by insertBooks hold "0" here until updateReadPosition changes it.
	 */
	public String getReadPosition(String bookId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "readPosition" },
				"novelId=?", new String[] { bookId }, null, null, null);
		String category = null;
		if (cursor.moveToNext()) {
			category = cursor.getString(cursor.getColumnIndex("readPosition"));
		}
		cursor.close();
		db.close();
		return category;
	}
	
	/**
	 * Rows from insertBooks hold "yes"; rows from insertBook hold whatever value the caller
	 * passed.
	 */
	public String getIsFav(String bookId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "isFav" }, "novelId=?",
				new String[] { bookId }, null, null, null);
		String isfav = null;
		if (cursor.moveToNext()) {
			isfav = cursor.getString(cursor.getColumnIndex("isFav"));
		}
		// The value was already copied into isfav, so closing the database before the cursor does
		// not affect the result.
		db.close();
		cursor.close();
		return isfav;
	}

	/**
	 * Starts as "0" for rows from insertBooks and is changed by updateReadProcess,
	 * updateReadProcessAndDate and updateProgress.
	 */
	public String getReadProcess(String bookId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "readProcess" },
				"novelId=?", new String[] { bookId }, null, null, null);
		String readProcess = null;
		if (cursor.moveToNext()) {
			readProcess = cursor
					.getString(cursor.getColumnIndex("readProcess"));
		}
		db.close();
		cursor.close();
		return readProcess;
	}

	/**
	 * Uses the same sort mapping as queryByClass but returns all rows, and reverses only for sort
	 * 2. Sort 0 and 1 therefore come back in ascending text order, while sort 2 comes back in
	 * descending renewDate order.
	 */
	public List<Book> queryAllSorted(int sort) {
		String sortName = "dateTime";
		if (sort == 0) {
			sortName = "dateTime";
		} else if (sort == 1) {
			sortName = "colldate";
		} else if (sort == 2) {
			sortName = "renewDate";
		}
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				sortName);
		List<Book> books = new ArrayList<Book>();
		
		while (cursor.moveToNext()) {
			Book book = new Book();
			String novelName = cursor.getString(cursor
					.getColumnIndex("novelName"));
			String novelClass = cursor.getString(cursor
					.getColumnIndex("className"));
			String authorName = cursor.getString(cursor
					.getColumnIndex("authorName"));
			String introduce = cursor.getString(cursor
					.getColumnIndex("novelIntroShort"));
			String bookCover = cursor.getString(cursor
					.getColumnIndex("novelCover"));
			String novelId = cursor.getString(cursor
					.getColumnIndex("novelId"));
			
			String novelChapterCount = cursor.getString(cursor
					.getColumnIndex("novelChapterCount"));
			String cursorString = cursor.getString(cursor
					.getColumnIndex("readProcess"));
			String position = cursor.getString(cursor
					.getColumnIndex("readPosition"));
			String hasUpdate = cursor.getString(cursor
					.getColumnIndex("updateCounts"));
			String isHandUpdate = cursor.getString(cursor
					.getColumnIndex("isHandUpdate"));
			String isDownload = cursor.getString(cursor
					.getColumnIndex("isDownload"));
			String novelSize = cursor.getString(cursor
					.getColumnIndex("novelSize"));
			String novelStep = cursor.getString(cursor
					.getColumnIndex("novelStep"));
			String novelClassId = cursor.getString(cursor
					.getColumnIndex("novelClass"));
			// NULL until an update method writes hasUpdate, and then read as "0", just as in
			// queryByClass.
			String isHasUpdate = cursor.getString(cursor
					.getColumnIndex("hasUpdate"));
			String cateId = cursor.getString(cursor.getColumnIndex("cate_id"));
			String cateName = cursor.getString(cursor.getColumnIndex("cate_name"));
			String firstChapterId = cursor.getString(cursor.getColumnIndex("first_chapter_id"));
			if(isHasUpdate == null) {
				isHasUpdate = "0";
			}
			book.setHasUpdate(isHasUpdate);
			if (novelId != null) {
				book.setNovelId(novelId);
			}
			book.setNovelIntro(introduce);
			book.setClassName(novelClass);
			book.setAuthorName(authorName);
			book.setNovelName(novelName);
			book.setNovelCover(bookCover);
			book.setNovelStep(novelStep);
			book.setNovelChapterCount(novelChapterCount);
			book.setReadProcess(cursorString);
			book.setReadPosition(position);
			book.setUpdateCounts(hasUpdate);
			book.setIsHandUpdate(isHandUpdate);
			book.setNovelSize(novelSize);
			book.setNovelClass(novelClassId);
			// The short intro column fills both the intro and the short intro fields.
			book.setNovelIntroShort(introduce);
			book.setIsDownload(isDownload);
			book.setCateId(cateId);
			book.setCateName(cateName);
			book.setFirstChapterId(firstChapterId);
			books.add(book);
		}
		cursor.close();
		db.close();
		// Only the renewDate order is flipped; the dateTime and colldate orders stay ascending as
		// returned by SQL.
		if(sort == 2){
			Collections.reverse(books);
		}
		return books;
	}

	/**
	 * Returns every row without an ORDER BY. Unlike the other list queries, it fills novelIntro
	 * from the full novelIntro column, and it does not read hasUpdate, isDownload or isHandUpdate.
	 */
	public List<Book> queryAllBooks() {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		List<Book> books = new ArrayList<Book>();
		while (cursor.moveToNext()) {
			Book book = new Book();
			String novelName = cursor.getString(cursor
					.getColumnIndex("novelName"));
			String category = cursor.getString(cursor
					.getColumnIndex("className"));
			String authorName = cursor.getString(cursor
					.getColumnIndex("authorName"));
			String introduce = cursor.getString(cursor
					.getColumnIndex("novelIntro"));
			String bookCover = cursor.getString(cursor
					.getColumnIndex("novelCover"));
			String novelId = cursor.getString(cursor
					.getColumnIndex("novelId"));
			// fromWhere holds novelStep and bookSize holds novelChapterCount, as the setters below
			// show.
			String fromWhere = cursor.getString(cursor
					.getColumnIndex("novelStep"));
			String bookSize = cursor.getString(cursor
					.getColumnIndex("novelChapterCount"));
			String cursorString = cursor.getString(cursor
					.getColumnIndex("readProcess"));
			String position = cursor.getString(cursor
					.getColumnIndex("readPosition"));
			String hasUpdate = cursor.getString(cursor
					.getColumnIndex("updateCounts"));
			String cateId = cursor.getString(cursor.getColumnIndex("cate_id"));
			String cateName = cursor.getString(cursor.getColumnIndex("cate_name"));
			String firstChapterId = cursor.getString(cursor.getColumnIndex("first_chapter_id"));
			if (novelId != null) {
				book.setNovelId(novelId);
			}
			book.setNovelIntro(introduce);
			book.setClassName(category);
			book.setAuthorName(authorName);
			book.setNovelName(novelName);
			book.setNovelCover(bookCover);
			book.setNovelStep(fromWhere);
			book.setNovelChapterCount(bookSize);
			book.setReadProcess(cursorString);
			book.setReadPosition(position);
			book.setUpdateCounts(hasUpdate);
			book.setCateId(cateId);
			book.setCateName(cateName);
			book.setFirstChapterId(firstChapterId);
			books.add(book);
		}
		cursor.close();
		db.close();
		return books;
	}

	/**
	 * Moves every row with this exact title into the given className and returns how many rows
	 * changed.
	 */
	public int updateClassName(String className, String bookName) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("className", className);
		int result = db.update(TABLE_NAME, values, "novelName=?",
				new String[] { bookName });
		db.close();
		return result;
	}
	
	/**
	 * Returns the number of rows changed, which is 0 when the id is not in the table.
	 */
	public int updateReadProcess(String readProcess, String bookId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readProcess", readProcess);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}
	
	/**
     * 清空表
     */
	public void clearTables() {
	    // Empties book_table, and bookCate too when this helper's database has that table.
	    SQLiteDatabase db = helper.getReadableDatabase();
	    try {
	        db.delete("bookCate", null, null);
	    } catch (SQLiteException e) {
	        // bookCate is not created by this helper's schema.
	    }
	    // This runs after the try block, so book_table is emptied whether or not the bookCate
	    // delete succeeded; the local db shadows the field, which stays untouched.
	    db.delete("book_table", null, null);
	    db.close();
	}
	
	/**
	 * Writing renewDate also moves the book in the sort 2 order of queryByClass and
	 * queryAllSorted.
	 */
	public int updateReadProcessAndDate(String readProcess, String bookId, String date) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readProcess", readProcess);
		values.put("renewDate", date);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}
	
	/**
	 * readProcess and renewDate are always written, even when null. hasUpdate and
	 * novelChapterCount are written only when non-null, so passing null leaves those columns as
	 * they were.
	 */
	public int updateProgress(String readProcess, String bookId, String date, String chapterCount, String hasUpdate) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readProcess", readProcess);
		values.put("renewDate", date);
		if(hasUpdate != null) {
			values.put("hasUpdate", hasUpdate);
		}
		if(chapterCount != null) {
			values.put("novelChapterCount", chapterCount);
		}
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}

	/**
	 * NovelPager_Act records a read under this name: the chapter read goes into readProcess and
	 * the time into renewDate, as in updateProgress.
	 */
	public int saveReadRecord(String readProcess, String bookId, String date, String chapterCount, String hasUpdate) {
		return updateProgress(readProcess, bookId, date, chapterCount, hasUpdate);
	}

	/**
	 * Returns rows changed; readPosition is later read by queryByClass, queryAllSorted,
	 * getBookById and getReadPosition.
	 */
	public int updateReadPosition(String position, String bookId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readPosition", position);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}

	/**
	 * The value passed as novelStep is stored in the dateTime column, not in novelStep; dateTime
	 * is the sort 0 key.
	 */
	public int updateUpdateCounts(String updateCounts, String novelStep,
			String novelId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("updateCounts", updateCounts);
		values.put("dateTime", novelStep);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { novelId });
		db.close();
		return result;
	}
	
	/**
	 * The first argument is written to updateCounts and the second to hasUpdate.
	 */
	public int updateUpdateCountsAndHasUpdate(String hasUpdate, String updateCounts,
			String novelId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("updateCounts", hasUpdate);
		values.put("hasUpdate", updateCounts);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { novelId });
		db.close();
		return result;
	}
	
	/**
	 * Applies each BookUpdate inside one transaction, storing its updateCounts and dateTime and
	 * setting hasUpdate to "1". The returned number is the row count of the last update only, so
	 * updates touching 1 and then 0 rows return 0. An empty list returns 0.
	 */
	public int updateUpdates(List<BookUpdate> updates) {
		int num = 0;
		db = getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < updates.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("updateCounts", updates.get(i).getUpdateCounts());
			values.put("dateTime", updates.get(i).getDateTime());
			values.put("hasUpdate", "1");
			// Appending "" turns the id into the text that the novelId column holds.
			num = db.update(TABLE_NAME, values, "novelId=?",
					new String[] { updates.get(i).getNovelId() + "" });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return num;
	}
	
	/**
	 * The countChapter value goes into novelChapterCount and updateCounts is replaced alongside
	 * it.
	 */
	public int updateChapterCount(String countChapter, String novelId,
			String updateCounts) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("updateCounts", updateCounts);
		values.put("novelChapterCount", countChapter);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { novelId });
		db.close();
		return result;
	}

	/**
	 * Reads only the first matching row's title; returns null when the id is absent.
	 */
	public String getNovelName(String novelId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "novelId=?",
				new String[] { novelId }, null, null, null);
		String str = null;
		if (cursor.moveToNext()) {
			str = cursor.getString(cursor.getColumnIndex("novelName"));
		}
		cursor.close();
		db.close();
		return str;
	}

	/**
	 * Returns a new Book carrying only updateCounts and novelChapterCount, or null when the id is
	 * absent.
	 */
	public Book getBookProgress(String bookId) {
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "novelId=?",
				new String[] { bookId }, null, null, null);
		Book book = null;
		if (cursor.moveToNext()) {
			book = new Book();
			book.setUpdateCounts(cursor.getString(cursor
					.getColumnIndex("updateCounts")));
			book.setNovelChapterCount(cursor.getString(cursor
					.getColumnIndex("novelChapterCount")));
		}
		cursor.close();
		db.close();
		return book;
	}

	/**
	 * Non-static so it can read the outer context, DB_NAME and DB_VERSION.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper() {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once when the database file is first created. Every column besides the
			// autoincrement _id is varchar, which SQLite stores with text affinity, so sorting and
			// equality on them work on strings.
			db.execSQL("create table book_table("
					+ "_id integer primary key autoincrement,"
					+ "novelId varchar(30),"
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
					+ "first_chapter_id varchar(100)," + "hasUpdate varchar(100),"
					+ "cate_id varchar(30)," + "cate_name varchar(100)," + "firstId varchar(100),"
					+ "isAutoBuy varchar(10)" 
					+ ")");
		}

		/**
		 * The body is empty, so a higher DB_VERSION would leave an existing table without any
		 * columns added later.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Removes every book whose className matches exactly and returns the count removed.
	 */
	public int deleteByClass(String category) {
		db = getWritableDatabase();
		int result = db.delete(TABLE_NAME, "className=?",
				new String[] { category });
		db.close();
		return result;
	}

	/**
	 * isAutoBuy is written only here; none of the query methods in this class copy it into a Book.
	 */
	public int updateAutoBuy(String isAutoBuy, String bookId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isAutoBuy", isAutoBuy);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}

	/**
	 * The value lands in isHandUpdate, which queryByClass and queryAllSorted copy into each Book.
	 */
	public int updateHandUpdate(String hasUpdated, String bookId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isHandUpdate", hasUpdated);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}

	/**
	 * "1" is the value queryByClass requires in this column when isCache is true.
	 */
	public int updateDownload(String isDownload, String bookId) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isDownload", isDownload);
		int result = db.update(TABLE_NAME, values, "novelId=?",
				new String[] { bookId });
		db.close();
		return result;
	}

	/**
	 * Deletes every row with no result; clearAll and removeAllBooks run the same delete.
	 */
	public void deleteAll() {
		db = getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}

	/**
	 * Deletes by title with one statement per book and no transaction. The result is the count
	 * from the last delete only, or 2 when the list is empty.
	 */
	public int deleteBooks(List<Book> books, String category) {
		int result = 2;
		db = getWritableDatabase();
		for (Book book : books) {
			result = db.delete(TABLE_NAME, "novelName=?",
					new String[] { book.getNovelName() });
		}
		db.close();
		return result;
	}

	/**
	 * Returns 2 no matter how many rows were removed.
	 */
	public int clearAll() {
		db = getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
		return 2;
	}

	/**
	 * Deletes by novelId one statement at a time, without a transaction; an empty list only opens
	 * and closes the database.
	 */
	public void deleteIds(ArrayList<String> ids) {
		db = getWritableDatabase();
		if (ids.size() > 0) {
			for (int i = 0; i < ids.size(); i++) {
				String id = ids.get(i);
				db.delete(TABLE_NAME, "novelId=?", new String[] { id });
			}
		}
		db.close();
	}

	public void removeAllBooks() {
		db = getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
}
