/*
 * Keeps the app's book shelf as rows of the SQLite table tempBookShelf in book_1.db. Its methods
 * insert books from the server or from local files, answer single-value lookups and filtered,
 * sorted lists, update each book's reading and update state, and delete rows. Each method except
 * clearAllTables opens the file by path on its own connection and closes it before returning;
 * queryBooks and getBookNames do this through getBooks. No connection is held between calls, and
 * calls need no set order. The list queries share one scheme: a sort type picks the column,
 * optional filters narrow the rows, and the ascending result is reversed. The update methods write
 * the very columns those lists sort and filter on, so saving progress or recording updates changes
 * where a book appears.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookRecord;
import com.normenix.reader.ui.bean.BookUpdate;
import com.normenix.reader.ui.bean.LocalFileInfo;
import com.normenix.reader.util.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BookShelfManager {
    /**
     * Used only by clearAllTables; every other method opens databasePath directly instead of
     * asking the helper for a database.
     */
    private BookDbHelper dbHelper;
    /**
     * Full path of book_1.db in the app's database directory. It is opened with OPEN_READWRITE and
     * no create flag, so the file must already exist when a method runs, or openDatabase throws.
     */
    private String databasePath;
    /**
     * Written only by findClassNameByName, which resets it to null before each lookup; it still
     * holds the last result after that call returns.
     */
    private String cachedClassName;

    public BookShelfManager(Context context) {
        dbHelper = new BookDbHelper(context);
        databasePath = context.getDatabasePath("book_1.db").toString();
    }

    /**
     * Adds each book as a new row in one transaction and returns the row id of the last insert
     * only. That is -1 if the last insert failed, and 0 for an empty list because no insert runs.
     * A failed insert does not stop the loop, so the other books still land. Tags, VIP, package,
     * score, lock, style and series are written as empty text, reading state starts at "0", and
     * isFav is "yes".
     */
    public long insertNovels(List<Book> books) {
        long result = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        db.beginTransaction();
        for (Book book : books) {
            // Only an empty class name maps to "尚未分类". A null class name fails the equals test and
            // is stored as null, so no className=? query with a text argument ever matches that
            // book.
            String className = "".equals(book.getClassName()) ? "尚未分类" : book.getClassName();
            ContentValues values = new ContentValues();
            // String concatenation stores the text form of whatever getNovelId and getAuthorId
            // return, which is what the novelId=? lookups compare against.
            values.put("novelId", book.getNovelId() + "");
            values.put("novelName", book.getNovelName());
            values.put("authorId", book.getAuthorId() + "");
            values.put("authorName", book.getAuthorName());
            values.put("novelClass", book.getNovelClass());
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
            values.put("isFav", "yes");
            values.put("className", className);
            values.put("readProcess", "0");
            // dateTime starts equal to renewDate, so under sortType 0 a new book sorts by its
            // update date until updateUpdateCountsAndDate or updateNovelUpdates rewrites it.
            values.put("dateTime", book.getRenewDate());
            values.put("readPosition", "0");
            values.put("updateCounts", "0");
            values.put("colldate", book.getCollDate());
            values.put("isHandUpdate", "0");
            // The download filters in queryByClass and getBooks match the text "1".
            // Whatever is stored here counts as downloaded only when it compares equal to "1".
            values.put("isDownload", StorageManager.getInstance().hasDownloadedChapters(book.getNovelId()));
            result = db.insert("tempBookShelf", "_id", values);
        }
        // Marking the transaction successful before endTransaction commits every insert together;
        // ending it without that mark would roll all of them back.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return result;
    }

    /**
     * Writes one row from caller-supplied text values. With CONFLICT_REPLACE, a row that clashes
     * with an existing one on a unique key replaces it: the old row is deleted, so columns not
     * listed here, such as isAutoBuy, fall back to the table default. Returns the new row id, or
     * -1 on failure. Unlike insertNovels it applies no default class and runs without a
     * transaction.
     */
    public long insertNovel(String novelId, String novelName, String authorId, String authorName, String novelClass, String novelTags, String novelCover, String novelStep, String novelIntro, String novelIntroShort, String isVip, String isPackage, String novelSize, String novelChapterCount, String renewDate, String renewChapterId, String renewChapterName, String novelScore, String islock, String novelStyle, String series, String isFav, String className, String readProcess, String dateTime, String readPosition, String updateCounts, String colldate, String isDownload) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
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
        // isHandUpdate is reset to "0" whatever the book held before, since no parameter carries
        // it.
        values.put("isHandUpdate", "0");
        values.put("isDownload", isDownload);
        long result = db.insertWithOnConflict("tempBookShelf", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return result;
    }

    /**
     * Puts imported .txt files on the shelf in one transaction, one row per file: the path is the
     * book's id (the reader opens a book whose id holds a "." as a local file), the file name its
     * name, and "local_novel_default_img" its cover, the mark by which the shelf tells local books
     * from online ones. Local books go into the "本地导入" class and count as downloaded. A file
     * already on the shelf keeps its row: novelId is unique, and the plain insert of that file
     * fails without stopping the others.
     */
    public void addLocalFiles(List<LocalFileInfo> files) {
        // Taken once before the loop, so every file in one call gets the same millisecond
        // timestamp for dateTime, renewDate and colldate, and those files tie under every sort
        // type.
        String now = String.valueOf(new Date().getTime());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        db.beginTransaction();
        for (LocalFileInfo file : files) {
            ContentValues values = new ContentValues();
            values.put("novelId", file.path);
            values.put("novelName", file.name);
            values.put("novelCover", "local_novel_default_img");
            values.put("isFav", "yes");
            values.put("className", "本地导入");
            values.put("readProcess", "0");
            values.put("dateTime", now);
            values.put("renewDate", now);
            values.put("colldate", now);
            values.put("readPosition", "0");
            values.put("updateCounts", "0");
            values.put("isHandUpdate", "0");
            values.put("isDownload", "1");
            // Columns not put here, such as authorName, novelStep and novelChapterCount, get the
            // table defaults. A local book therefore passes the novelStep="2" filter only if that
            // default is "2".
            db.insert("tempBookShelf", "_id", values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every row whose novelName equals name exactly, which can be several books when names
     * repeat. Returns the number removed, or 0 when none match.
     */
    public int deleteByName(String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        int result = db.delete("tempBookShelf", "novelName=?", new String[]{name});
        db.close();
        return result;
    }

    /**
     * Removes the row with this id and returns the count removed, which is 0 if the id is not on
     * the shelf.
     */
    public int deleteBook(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        int result = db.delete("tempBookShelf", "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Deletes each id's row inside one transaction so the batch commits together. Ids not on the
     * shelf delete nothing and do not stop the rest.
     */
    public void deleteBooks(List<String> ids) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        db.beginTransaction();
        for (int i = 0; i < ids.size(); i++) {
            db.delete("tempBookShelf", "novelId=?", new String[]{ids.get(i)});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Lists one class's books, largest sort value first. The query sorts ascending and
     * Collections.reverse flips the list: dateTime values 100, 300 and 200 come off the cursor as
     * 100, 200, 300 and are returned as 300, 200, 100. Each Book carries only the shelf fields,
     * and novelIntro is filled from the short intro column.
     */
    public List<Book> queryByClass(String className, int sortType, boolean isDownload) {
        String selection = "className=?";
        String[] selectionArgs;
        boolean isShowFinish = AppContext.getBoolean("isShowFinishBook");
        // sortType 0 picks dateTime, 1 picks colldate and 2 picks renewDate. Any other value, such
        // as 5 or -1, keeps the dateTime default.
        String orderBy = "dateTime";
        if (sortType == 0) {
            orderBy = "dateTime";
        } else if (sortType == 1) {
            orderBy = "colldate";
        } else if (sortType == 2) {
            orderBy = "renewDate";
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        // There are four filter cases: the class alone; the class plus isDownload = "1" when only
        // downloaded books are wanted; the class plus novelStep = "2" when the isShowFinishBook
        // preference is on; or all three. Values are bound as arguments, so a class name
        // containing quotes needs no escaping.
        if (isDownload) {
            if (isShowFinish) {
                selection = "className=? and isDownload=? and novelStep=?";
                selectionArgs = new String[]{className, "1", "2"};
            } else {
                selection = "className=? and isDownload=?";
                selectionArgs = new String[]{className, "1"};
            }
        } else {
            if (isShowFinish) {
                selection = "className=? and novelStep=?";
                selectionArgs = new String[]{className, "2"};
            } else {
                // selection still holds the plain "className=?" set at the top, so only the class
                // argument is bound.
                selectionArgs = new String[]{className};
            }
        }
        Cursor cursor = db.query("tempBookShelf", null, selection, selectionArgs, null, null, orderBy);
        List<Book> books = new ArrayList<>();
        while (cursor.moveToNext()) {
            Book book = new Book();
            String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            String novelIntroShort = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            String className1 = cursor.getString(cursor.getColumnIndex("className"));
            String novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            String readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            String novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            String readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
            String updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
            String novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String novelClass = cursor.getString(cursor.getColumnIndex("novelClass"));
            String isHandUpdate = cursor.getString(cursor.getColumnIndex("isHandUpdate"));
            book.setNovelName(novelName);
            book.setAuthorName(authorName);
            book.setNovelIntro(novelIntroShort);
            book.setNovelCover(novelCover);
            book.setNovelId(novelId);
            book.setReadProcess(readProcess);
            book.setNovelChapterCount(novelChapterCount);
            book.setReadPosition(readPosition);
            book.setUpdateCounts(updateCounts);
            book.setClassName(className1);
            book.setNovelClass(novelClass);
            book.setNovelStep(novelStep);
            book.setNovelSize(novelSize);
            book.setIsHandUpdate(isHandUpdate);
            books.add(book);
        }
        cursor.close();
        db.close();
        Collections.reverse(books);
        return books;
    }

    /**
     * Finds books whose name contains keyword anywhere, using LIKE with % on both sides. SQLite's
     * LIKE ignores case only for ASCII letters, and a % or _ in the keyword acts as a wildcard. An
     * empty keyword gives "%%", which matches every row with a non-null name. There is no ORDER BY
     * and no reverse, so results do not follow the shelf's sort order.
     */
    public List<Book> searchByName(String keyword) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", null, "novelName  LIKE ? ", new String[]{"%" + keyword + "%"}, null, null, null);
        List<Book> books = new ArrayList<>();
        while (cursor.moveToNext()) {
            Book book = new Book();
            String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            String className = cursor.getString(cursor.getColumnIndex("className"));
            String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            String novelIntroShort = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            String novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            String readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            String updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
            // When the id column is null the setter is skipped and the Book keeps its own initial
            // id.
            if (novelId != null) {
                book.setNovelId(novelId);
            }
            book.setNovelIntro(novelIntroShort);
            book.setClassName(className);
            book.setAuthorName(authorName);
            book.setNovelName(novelName);
            book.setNovelCover(novelCover);
            book.setNovelStep(novelStep);
            book.setReadProcess(readProcess);
            book.setNovelChapterCount(novelChapterCount);
            book.setUpdateCounts(updateCounts);
            books.add(book);
        }
        cursor.close();
        db.close();
        return books;
    }

    /**
     * Uses the same containing match as searchByName, but on authorName. It fills fewer fields,
     * with no readProcess or updateCounts, so those keep the Book's initial values.
     */
    public List<Book> searchByAuthor(String authorName) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", null, "authorName  LIKE ? ", new String[]{"%" + authorName + "%"}, null, null, null);
        List<Book> books = new ArrayList<>();
        while (cursor.moveToNext()) {
            Book book = new Book();
            String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            String className = cursor.getString(cursor.getColumnIndex("className"));
            String authorName1 = cursor.getString(cursor.getColumnIndex("authorName"));
            String novelIntroShort = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            String novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            if (novelId != null) {
                book.setNovelId(novelId);
            }
            book.setNovelIntro(novelIntroShort);
            book.setClassName(className);
            book.setAuthorName(authorName1);
            book.setNovelName(novelName);
            book.setNovelCover(novelCover);
            book.setNovelStep(novelStep);
            book.setNovelChapterCount(novelChapterCount);
            books.add(book);
        }
        cursor.close();
        db.close();
        return books;
    }

    /**
     * Returns a full Book for the id, or null when no row matches. Each matching row replaces the
     * Book built from the row before, so only the last one counts if several share the id. The id
     * set on the result is the argument itself, not the column. dateTime, colldate, isHandUpdate
     * and isDownload are not read.
     */
    public Book findById(String novelId) {
        Book book = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", null, "novelId=?", new String[]{novelId}, null, null, null);
        while (cursor.moveToNext()) {
            book = new Book();
            String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            String authorId = cursor.getString(cursor.getColumnIndex("authorId"));
            String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            String novelClass = cursor.getString(cursor.getColumnIndex("novelClass"));
            String novelTags = cursor.getString(cursor.getColumnIndex("novelTags"));
            String novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String novelIntro = cursor.getString(cursor.getColumnIndex("novelIntro"));
            String novelIntroShort = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            String isVip = cursor.getString(cursor.getColumnIndex("isVip"));
            String isPackage = cursor.getString(cursor.getColumnIndex("isPackage"));
            String novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            String novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            String renewDate = cursor.getString(cursor.getColumnIndex("renewDate"));
            String renewChapterId = cursor.getString(cursor.getColumnIndex("renewChapterId"));
            String renewChapterName = cursor.getString(cursor.getColumnIndex("renewChapterName"));
            String novelScore = cursor.getString(cursor.getColumnIndex("novelScore"));
            String islock = cursor.getString(cursor.getColumnIndex("islock"));
            String novelStyle = cursor.getString(cursor.getColumnIndex("novelStyle"));
            String series = cursor.getString(cursor.getColumnIndex("series"));
            String isFav = cursor.getString(cursor.getColumnIndex("isFav"));
            String className = cursor.getString(cursor.getColumnIndex("className"));
            String readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            String readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
            String updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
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
            book.setIslock(islock);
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
     * Returns the class of the first row with this exact name, or null. Clearing the field first
     * keeps a miss from returning the class found by an earlier call.
     */
    public String findClassNameByName(String novelName) {
        cachedClassName = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", new String[]{"className"}, "novelName=?", new String[]{novelName}, null, null, null);
        if (cursor.moveToNext()) {
            cachedClassName = cursor.getString(cursor.getColumnIndex("className"));
        }
        cursor.close();
        db.close();
        return cachedClassName;
    }

    /**
     * Reads novelChapterCount from the first row with this id. It returns null both when the id is
     * absent and when the column holds null, so callers cannot tell the two apart.
     */
    public String getChapterCount(String novelId) {
        String chapterCount = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", new String[]{"novelChapterCount"}, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            chapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
        }
        cursor.close();
        db.close();
        return chapterCount;
    }

    /**
     * Works like getChapterCount, for readPosition, which the insert methods start at "0" and
     * updateReadPosition rewrites.
     */
    public String getReadPosition(String novelId) {
        String readPosition = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", new String[]{"readPosition"}, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
        }
        cursor.close();
        db.close();
        return readPosition;
    }

    /**
     * Returns isFav for the id, or null when the book is not on the shelf. insertNovels and
     * addLocalFiles store "yes"; insertNovel stores what it is given.
     */
    public String getIsFav(String novelId) {
        String isFav = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", new String[]{"isFav"}, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            isFav = cursor.getString(cursor.getColumnIndex("isFav"));
        }
        db.close();
        cursor.close();
        return isFav;
    }

    /**
     * Returns readProcess as last written by an insert, saveProgress, updateReadProcess or
     * updateReadProgress, or null when the id is absent.
     */
    public String getReadProcess(String novelId) {
        String readProcess = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", new String[]{"readProcess"}, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
        }
        db.close();
        cursor.close();
        return readProcess;
    }

    /**
     * Lists the whole shelf across classes, using the same sort and filter rules as queryByClass
     * without the class test. When neither filter applies, selection and selectionArgs stay null
     * and every row is returned. novelIntro and novelIntroShort are both filled from the short
     * intro column.
     */
    public List<Book> getBooks(int sortType, boolean onlyDownloaded) {
        String selection = null;
        String[] selectionArgs = null;
        boolean isShowFinish = AppContext.getBoolean("isShowFinishBook");
        String orderBy = "dateTime";
        if (sortType == 0) {
            orderBy = "dateTime";
        } else if (sortType == 1) {
            orderBy = "colldate";
        } else if (sortType == 2) {
            orderBy = "renewDate";
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        // onlyDownloaded adds isDownload = "1" and the isShowFinishBook preference adds novelStep
        // = "2"; with both on, a row must match both.
        if (onlyDownloaded) {
            if (isShowFinish) {
                selection = "isDownload=? and novelStep=?";
                selectionArgs = new String[]{"1", "2"};
            } else {
                selection = "isDownload=?";
                selectionArgs = new String[]{"1"};
            }
        } else if (isShowFinish) {
            selection = "novelStep=?";
            selectionArgs = new String[]{"2"};
        }
        Cursor cursor = db.query("tempBookShelf", null, selection, selectionArgs, null, null, orderBy);
        List<Book> books = new ArrayList<>();
        while (cursor.moveToNext()) {
            Book book = new Book();
            String novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            String className = cursor.getString(cursor.getColumnIndex("className"));
            String authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            String novelIntroShort = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            String novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            String novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            String novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            String readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            String readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
            String updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
            String isHandUpdate = cursor.getString(cursor.getColumnIndex("isHandUpdate"));
            String novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String novelClass = cursor.getString(cursor.getColumnIndex("novelClass"));
            if (novelId != null) {
                book.setNovelId(novelId);
            }
            book.setNovelIntro(novelIntroShort);
            book.setClassName(className);
            book.setAuthorName(authorName);
            book.setNovelName(novelName);
            book.setNovelCover(novelCover);
            book.setNovelStep(novelStep);
            book.setNovelChapterCount(novelChapterCount);
            book.setReadProcess(readProcess);
            book.setReadPosition(readPosition);
            book.setUpdateCounts(updateCounts);
            book.setIsHandUpdate(isHandUpdate);
            book.setNovelSize(novelSize);
            book.setNovelClass(novelClass);
            book.setNovelIntroShort(novelIntroShort);
            books.add(book);
        }
        cursor.close();
        db.close();
        // Reversing the ascending result puts the largest sort value first, the same order
        // queryByClass gives within one class.
        Collections.reverse(books);
        return books;
    }

    /**
     * The books that getBooks lists with the same arguments, each as a record of its id and its
     * readProcess (the chapter read, or for a local file the percent read), in the same order.
     */
    public List<BookRecord> queryBooks(int sortType, boolean onlyDownloaded) {
        List<BookRecord> records = new ArrayList<>();
        // Runs the full getBooks query and keeps two fields from each Book, so its order and
        // filters match getBooks exactly.
        for (Book book : getBooks(sortType, onlyDownloaded)) {
            BookRecord record = new BookRecord();
            record.setBid(book.getNovelId());
            record.setChapterId(book.getReadProcess());
            records.add(record);
        }
        return records;
    }

    /**
     * The names of the books that getBooks lists with the same arguments, in the same order. The
     * import screen shows a file whose name is in this list as already on the shelf.
     */
    public List<String> getBookNames(int sortType, boolean onlyDownloaded) {
        List<String> names = new ArrayList<>();
        // Names come straight from getBooks, so a row with a null name adds a null entry.
        for (Book book : getBooks(sortType, onlyDownloaded)) {
            names.add(book.getNovelName());
        }
        return names;
    }

    /**
     * Moves every row with this exact name into class className1 and returns the number changed.
     * It is keyed by name, not id, so all books sharing the name move together.
     */
    public int updateClassName(String className1, String novelName) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("className", className1);
        int result = db.update("tempBookShelf", values, "novelName=?", new String[]{novelName});
        db.close();
        return result;
    }

    /**
     * Sets readProcess for the id without touching renewDate. Returns the rows changed, 0 when the
     * id is not on the shelf, since update never creates a row.
     */
    public int updateReadProcess(String readProcess, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readProcess", readProcess);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Empties bookCate, then tempBookShelf, through the helper's database rather than
     * databasePath. The two deletes are separate statements outside a transaction, so if the
     * second fails, the category table is already empty.
     */
    public void clearAllTables() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("bookCate", null, null);
        db.delete("tempBookShelf", null, null);
        db.close();
    }

    /**
     * Writes readProcess and renewDate together. renewDate is the sortType 2 key, so saving
     * progress also moves the book in that order.
     */
    public int saveProgress(String readProcess, String novelId, String renewDate) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readProcess", readProcess);
        values.put("renewDate", renewDate);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Does what saveProgress does, and also writes novelChapterCount when one is given; a null
     * count leaves the stored count as it was rather than writing null.
     */
    public int updateReadProgress(String readProcess, String novelId, String renewDate, String novelChapterCount) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readProcess", readProcess);
        values.put("renewDate", renewDate);
        if (novelChapterCount != null) {
            values.put("novelChapterCount", novelChapterCount);
        }
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Stores readPosition for the id, the value getReadPosition returns, and returns the number of
     * rows changed.
     */
    public int updateReadPosition(String readPosition, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readPosition", readPosition);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Writes updateCounts and dateTime. dateTime is the sortType 0 key, so this also moves the
     * book in the default shelf order.
     */
    public int updateUpdateCountsAndDate(String updateCounts, String dateTime, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("updateCounts", updateCounts);
        values.put("dateTime", dateTime);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Applies each update to its book in one transaction. It returns the rows changed by the last
     * update only: 0 for an empty list, and also 0 if the last id is not on the shelf, even when
     * earlier ids matched.
     */
    public int updateNovelUpdates(List<BookUpdate> updates) {
        int result = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        db.beginTransaction();
        for (int i = 0; i < updates.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("updateCounts", updates.get(i).getUpdateCounts());
            values.put("dateTime", updates.get(i).getDateTime());
            // String.valueOf turns whatever getNovelId returns into text for the novelId=?
            // argument.
            result = db.update("tempBookShelf", values, "novelId=?", new String[]{String.valueOf(updates.get(i).getNovelId())});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return result;
    }

    /**
     * The arguments come as chapterCount, novelId, then updateCounts, an order that differs from
     * the column writes below. Passing them in another order writes the wrong columns or matches
     * no row.
     */
    public int updateChapterCount(String chapterCount, String novelId, String updateCounts) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("updateCounts", updateCounts);
        values.put("novelChapterCount", chapterCount);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Queries every column but reads only novelName from the first matching row; returns null when
     * there is none.
     */
    public String getNovelNameById(String novelId) {
        String name = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.query("tempBookShelf", null, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("novelName"));
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Returns the class of the book with this id, or null. Unlike findClassNameByName it keys on
     * id and leaves cachedClassName alone.
     */
    public String getClassNameById(String novelId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String className = null;
        db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        cursor = db.query("tempBookShelf", new String[]{"className"}, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            className = cursor.getString(cursor.getColumnIndex("className"));
        }
        cursor.close();
        db.close();
        return className;
    }

    /**
     * Returns updateCounts for the id, or null when the id is absent; updateUpdateCountsAndDate,
     * updateNovelUpdates and updateChapterCount write this column.
     */
    public String getUpdateCountsById(String novelId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String updateCounts = null;
        db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        cursor = db.query("tempBookShelf", null, "novelId=?", new String[]{novelId}, null, null, null);
        if (cursor.moveToNext()) {
            updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
        }
        cursor.close();
        db.close();
        return updateCounts;
    }

    /**
     * Deletes every book in the class and returns the number removed. Books that insertNovels
     * added with an empty class sit in "尚未分类", and local imports sit in "本地导入".
     */
    public int deleteByClassName(String className) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        int result = db.delete("tempBookShelf", "className=?", new String[]{className});
        db.close();
        return result;
    }

    /**
     * Sets isAutoBuy for the id. No insert in this class writes that column, and a replacing
     * insertNovel returns it to the table default.
     */
    public int updateAutoBuy(String isAutoBuy, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("isAutoBuy", isAutoBuy);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Both insert methods and addLocalFiles start isHandUpdate at "0"; this is the only method
     * here that sets any other value.
     */
    public int updateHandUpdate(String isHandUpdate, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("isHandUpdate", isHandUpdate);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Sets the download mark for one id. addLocalFiles writes "1" at import, and insertNovels
     * writes the result of the storage check.
     */
    public int updateDownload(String isDownload, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("isDownload", isDownload);
        int result = db.update("tempBookShelf", values, "novelId=?", new String[]{novelId});
        db.close();
        return result;
    }

    /**
     * Removes every shelf row but leaves bookCate untouched, unlike clearAllTables.
     */
    public void clearShelf() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("tempBookShelf", null, null);
        db.close();
    }

    /**
     * Deletes rows by each book's name, one statement per book with no transaction, so a failure
     * midway keeps the deletes already done. Returns the count from the last delete only, or 2
     * when the list is empty and no delete runs.
     */
    public int deleteNovels(List<Book> books, String translation) {
        int result = 2;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Iterator<Book> it = books.iterator();
        while (it.hasNext()) {
            Book book = it.next();
            result = db.delete("tempBookShelf", "novelName=?", new String[]{book.getNovelName()});
        }
        db.close();
        return result;
    }

    /**
     * Empties the shelf as clearShelf does and returns 2 regardless of how many rows were removed,
     * including when the shelf was already empty.
     */
    public int clearShelfAndCount() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("tempBookShelf", null, null);
        db.close();
        return 2;
    }
}
