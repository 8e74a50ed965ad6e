/*
 * Stores and reads a reader's bookshelf in the SQLite table bookInfo, with one row per book
 * holding its catalogue details, group (className), reading progress and update counters, and Book
 * objects moving in and out through ContentValues and Cursor reads. Almost every method opens its
 * own read-write connection to the file at DATABASE_PATH, runs one statement or one batch, and
 * closes the connection before returning, so calls can come in any order and keep no connection
 * open between them. The instance field where is shared scratch state that most methods overwrite
 * with their own filter. clearAll is the one method that goes through the helper and also empties
 * the bookCate table.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookUpdate;
import com.normenix.reader.util.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every read returns Book beans or single column values as strings. Update and delete methods
 * return the row count the database reports, and that count is 0 when no row matches the given
 * key.
 */
public class BookDao {

    /**
     * Created in the constructor but used only by clearAll. Every other method opens the database
     * file directly through DATABASE_PATH.
     */
    private BookDbHelper dbHelper;
    /**
     * Absolute path of book_1.db inside the app's database directory. It is opened with
     * OPEN_READWRITE and without CREATE_IF_NECESSARY, so the file must already exist on disk
     * before any method that uses this path is called.
     */
    private String DATABASE_PATH;
    /**
     * Selection string overwritten by each keyed method just before its own query, update or
     * delete. It carries no meaning from one call to the next, and searchByName, searchByAuthor
     * and queryBooks use local variables of the same name instead.
     */
    private String where;

    public BookDao(Context context) {
        dbHelper = new BookDbHelper(context);
        // Only the path is resolved here. No connection is opened in the constructor, so building
        // a BookDao does not touch the file.
        DATABASE_PATH = context.getDatabasePath("book_1.db")
                .toString();
    }

    /**
     * Inserts each book as a new bookInfo row inside a single transaction, so the whole list is
     * committed at once. The method returns the row id from the last insert, which is -1 if that
     * insert failed, or 0 when the list is empty.
     */
    public long insertBooks(List<Book> bookList) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        long insertId = 0;
        db.beginTransaction();
        for (Book book : bookList) {
            String nameClass = null;
            String className = book.getClassName();
            // An empty className falls back to the default group name. A null className passes the
            // check, because "".equals(null) is false, so in that case null is stored as the
            // group.
            if (!"".equals(className)) {
                nameClass = className;
            } else {
                nameClass = "尚未分类";
            }
            ContentValues values = new ContentValues();
            // The ids are concatenated with "" so that they are stored as strings. The lookups in
            // this class match novelId against string arguments.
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
            // New rows start as favourites, with reading progress, position and update count all
            // at "0" and manual update switched off. Several catalogue flags such as isVip and
            // novelScore are written as empty strings rather than taken from the Book.
            values.put("isFav", "yes");
            values.put("className", nameClass);
            values.put("readProcess", "0");
            // dateTime is seeded with the renew date. It is also the default sort key in getBooks
            // and queryBooks, so a newly inserted book sorts by its renew date until
            // updateCountsAndDate or batchUpdateUpdates overwrites dateTime.
            values.put("dateTime", book.getRenewDate());
            values.put("readPosition", "0");
            values.put("updateCounts", "0");
            values.put("colldate", book.getCollDate());
            values.put("isHandUpdate", "0");
            // Whether the storage layer already holds downloaded chapters for this book decides
            // the isDownload value. That value is what the isTag filter in getBooks and queryBooks
            // later matches against "1".
            values.put("isDownload", StorageManager.getInstance().hasDownloadedChapters(book.getNovelId()));
            // Each insert adds a new row. Unlike insertBookFields, there is no conflict handling,
            // so inserting a book that is already stored adds another row unless the table's
            // schema rejects it.
            insertId = db.insert("bookInfo", "_id", values);
        }
        // Marking the transaction successful before ending it is what commits the inserts. If
        // endTransaction ran without this call, all inserts in the batch would be rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return insertId;
    }

    /**
     * Writes one row from raw string values. Every field except isHandUpdate comes straight from
     * the caller, and isHandUpdate is always reset to "0".
     */
    public long insertBookFields(String novelId, String novelName, String authorId, String authorName, String novelClass,
                                 String novelTags, String novelCover, String novelStep, String novelIntro,
                                 String novelIntroShort, String isVip, String isPackage, String novelSize,
                                 String novelChapterCount, String renewDate, String renewChapterId,
                                 String renewChapterName, String novelScore, String islock, String novelStyle,
                                 String series, String isFav, String className, String readProcess, String dateTime,
                                 String readPosition, String updateCounts, String colldate, String isDownload) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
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
        // With CONFLICT_REPLACE, a row that collides with an existing one on a unique or
        // primary-key constraint replaces the old row instead of failing. The returned value is
        // the new row id, or -1 on error.
        long id = db.insertWithOnConflict("bookInfo", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return id;
    }

    /**
     * Deletes by display name rather than by id, so every row sharing that exact name is removed.
     */
    public int deleteByName(String novelName) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        where = "novelName" + "=?";
        String[] whereArgs = {novelName};
        // The name is bound as a ? argument, so quotes or other SQL characters in it are matched
        // literally rather than parsed.
        int result = db.delete("bookInfo", where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Deletes the row or rows whose novelId equals the given string and returns how many rows were
     * removed.
     */
    public int deleteById(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.delete("bookInfo", where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Removes each listed id inside one transaction, so the deletions are committed together. An
     * empty list commits an empty transaction, and an id with no matching row is passed over
     * without error.
     */
    public void deleteByIds(List<String> ids) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // The selection stays the same for every id, so it is built once outside the loop and only
        // the bound argument changes on each pass.
        db.beginTransaction();
        where = "novelId" + "=?";
        for (int i = 0; i < ids.size(); i++) {
            String[] whereArgs = {ids.get(i)};
            db.delete("bookInfo", where, whereArgs);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Lists the books of one group. collSort picks the sort column: 0 is dateTime, 1 is colldate,
     * 2 is renewDate, and any other value falls back to dateTime. isTag limits the list to
     * downloaded books, and the global isShowFinishBook setting limits it to books whose novelStep
     * is "2".
     */
    public List<Book> getBooks(String className, int collSort, boolean isTag) {
        // This setting is read from app-wide preferences on every call rather than passed in, so
        // the same arguments can return different lists once the setting changes.
        boolean isFinishBook = AppContext.getBoolean("isShowFinishBook");
        int countStep = 0;
        String orderBy = "dateTime";
        if (collSort == 0) {
            orderBy = "dateTime";
        } else if (collSort == 1) {
            orderBy = "colldate";
        } else if (collSort == 2) {
            orderBy = "renewDate";
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] whereArgs = null;
        Cursor cursor = null;
        // The two switches give four filter combinations, and each one adds its own conditions on
        // top of the className match. For example, isTag true with the finish setting on queries
        // className=? and isDownload=1 and novelStep=2.
        if (isTag) {
            if (isFinishBook) {
                countStep = 2;
                // The qualified BookDao.this.where refers to the same instance field that the
                // other methods assign without a qualifier.
                BookDao.this.where = "className=? and isDownload=? and novelStep=?";
                String[] where2 = {className, "1", countStep + "" };
                whereArgs = where2;
                cursor = db.query("bookInfo", (String[]) null, BookDao.this.where, whereArgs, null, null, orderBy);
            } else {
                BookDao.this.where = "className=? and isDownload=?";
                String[] where3 = {className, "1" };
                whereArgs = where3;
                cursor = db.query("bookInfo", (String[]) null, BookDao.this.where, whereArgs, null, null, orderBy);
            }
        } else if (isFinishBook) {
            countStep = 2;
            BookDao.this.where = "className=? and novelStep=?";
            String[] where4 = {className, countStep + ""};
            whereArgs = where4;
            cursor = db.query("bookInfo", (String[]) null, BookDao.this.where, whereArgs, null, null, orderBy);
        } else {
            BookDao.this.where = "className=?";
            String[] where5 = {className };
            whereArgs = where5;
            cursor = db.query("bookInfo", (String[]) null, BookDao.this.where, whereArgs, null, null, orderBy);
        }
        List<Book> books = new ArrayList<Book>();

        Book book = null;
        String novelName, authorName, intro, readProcess, className2, cover, novelId;
        // Fields are read by column name, so the mapping does not depend on the table's column
        // order. Columns not read here, such as authorId or renewDate, stay unset on the returned
        // Book.
        while (cursor.moveToNext()) {
            book = new Book();
            novelName = cursor.getString(cursor
                    .getColumnIndex("novelName"));
            authorName = cursor.getString(cursor
                    .getColumnIndex("authorName"));
            intro = cursor.getString(cursor
                    .getColumnIndex("novelIntroShort"));
            className2 = cursor.getString(cursor
                    .getColumnIndex("className"));
            cover = cursor.getString(cursor.getColumnIndex("novelCover"));
            novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            String chapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            String readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
            String updateCount = cursor.getString(cursor.getColumnIndex("updateCounts"));
            String novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            String novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            String cateClass = cursor.getString(cursor.getColumnIndex("novelClass"));
            String isHandupdate = cursor.getString(cursor.getColumnIndex("isHandUpdate"));
            String isDownload = cursor.getString(cursor.getColumnIndex("isDownload"));
            // hasUpdate is set only by batchUpdateUpdates and saveReadRecord, so rows that neither
            // has touched come back as NULL.
            String hasUpdate = cursor.getString(cursor.getColumnIndex("hasUpdate"));
            // 没有值时视为无更新
            if (hasUpdate == null) {
                hasUpdate = "0";
            }
            book.setHasUpdate(hasUpdate);
            book.setNovelName(novelName);
            book.setAuthorName(authorName);
            // The list view stores the short intro in the Book's novelIntro field. Only
            // getBookById fills novelIntro from the full novelIntro column.
            book.setNovelIntro(intro);
            book.setNovelCover(cover);
            book.setNovelId(novelId);
            book.setReadProcess(readProcess);
            book.setNovelChapterCount(chapterCount);
            book.setReadPosition(readPosition);
            book.setUpdateCounts(updateCount);
            book.setClassName(className2);
            book.setNovelClass(cateClass);
            book.setNovelStep(novelStep);
            book.setNovelSize(novelSize);
            book.setIsHandUpdate(isHandupdate);
            book.setIsDownload(isDownload);
            books.add(book);
        }
        cursor.close();
        db.close();
        // The query sorts in ascending order, and reversing the list makes the order descending.
        // For example, dateTime values "a", "c", "b" are fetched as a, b, c and returned as c, b,
        // a.
        Collections.reverse(books);
        return books;
    }

    /**
     * Looks up books whose name contains the search text anywhere. The results come back in the
     * table's natural order, unsorted and not reversed.
     */
    public List<Book> searchByName(String searchTxt) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String where = "novelName" + "  LIKE ? ";
        // The text is wrapped in % on both sides and not escaped, so a % or _ typed by the user
        // acts as a wildcard. An empty string becomes "%%" and matches every row whose novelName
        // is not NULL.
        String[] whereArgs = {"%" + searchTxt + "%"};
        // SQLite's LIKE ignores case only for ASCII letters. Chinese titles therefore have to
        // match character for character.
        Cursor cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, null);
        List<Book> books = new ArrayList<Book>();

        Book book = null;
        String novelName = null, className = null, authorName = null, intro = null, cover = null, novelId = null, novelStep = null, novelChapterCounts = null, readProcess = null, updateCounts = null;
        while (cursor.moveToNext()) {
            book = new Book();
            novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            className = cursor.getString(cursor.getColumnIndex("className"));
            authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            intro = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            cover = cursor.getString(cursor.getColumnIndex("novelCover"));
            novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            novelChapterCounts = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
            // When the stored id is NULL, the setter is skipped and the Book keeps whatever
            // default novelId it was constructed with.
            if (novelId != null) {
                book.setNovelId(novelId);
            }
            book.setNovelIntro(intro);
            book.setClassName(className);
            book.setAuthorName(authorName);
            book.setNovelName(novelName);
            book.setNovelCover(cover);
            book.setNovelStep(novelStep);
            book.setReadProcess(readProcess);
            book.setNovelChapterCount(novelChapterCounts);
            book.setUpdateCounts(updateCounts);
            books.add(book);
        }
        cursor.close();
        db.close();
        return books;
    }

    /**
     * Same as searchByName, but the LIKE runs on authorName. Reading progress and update counts
     * are not copied into the returned Books.
     */
    public List<Book> searchByAuthor(String searchTxt) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String where = "authorName" + "  LIKE ? ";
        // As in searchByName, an empty search text matches every book with a non-NULL author name.
        String[] whereArgs = {"%" + searchTxt + "%"};
        Cursor cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, null);
        List<Book> books = new ArrayList<Book>();

        Book book = null;
        String novelName = null, className = null, authorName = null, intro = null, cover = null, novelId = null, novelStep = null, novelChapterCounts = null;
        while (cursor.moveToNext()) {
            book = new Book();
            novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            className = cursor.getString(cursor.getColumnIndex("className"));
            authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            intro = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            cover = cursor.getString(cursor.getColumnIndex("novelCover"));
            novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            novelChapterCounts = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            if (novelId != null) {
                book.setNovelId(novelId);
            }
            book.setNovelIntro(intro);
            book.setClassName(className);
            book.setAuthorName(authorName);
            book.setNovelName(novelName);
            book.setNovelCover(cover);
            book.setNovelStep(novelStep);
            book.setNovelChapterCount(novelChapterCounts);
            books.add(book);
        }
        cursor.close();
        db.close();
        return books;
    }

    /**
     * Loads every stored column for one book. The method returns null when no row has this
     * novelId.
     */
    public Book getBookById(String id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        where = "novelId" + "=?";
        String[] whereArgs = {id};
        Cursor cursor = db.query("bookInfo",(String[]) null, where, whereArgs, null, null, null);
        Book book = null;
        String novelName, authorId, authorName, novelClass, novelTags, novelCover, novelStep, novelIntro, novelIntroShort, isVip,
                isPackage, novelSize, novelChapterCount, renewDate, renewChapterId, renewChapterName, novelScore,
                islock, novelStyle, series, isFav, className, readProcess, readPosition, updateCounts;
        // If several rows share the id, each pass builds a fresh Book, so the last row returned is
        // the one that wins.
        while (cursor.moveToNext()) {
            book = new Book();
            novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            authorId = cursor.getString(cursor.getColumnIndex("authorId"));
            authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            novelClass = cursor.getString(cursor.getColumnIndex("novelClass"));
            novelTags = cursor.getString(cursor.getColumnIndex("novelTags"));
            novelCover = cursor.getString(cursor.getColumnIndex("novelCover"));
            novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            novelIntro = cursor.getString(cursor.getColumnIndex("novelIntro"));
            novelIntroShort = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            isVip = cursor.getString(cursor.getColumnIndex("isVip"));
            isPackage = cursor.getString(cursor.getColumnIndex("isPackage"));
            novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            novelChapterCount = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            renewDate = cursor.getString(cursor.getColumnIndex("renewDate"));
            renewChapterId = cursor.getString(cursor.getColumnIndex("renewChapterId"));
            renewChapterName = cursor.getString(cursor.getColumnIndex("renewChapterName"));
            novelScore = cursor.getString(cursor.getColumnIndex("novelScore"));
            islock = cursor.getString(cursor.getColumnIndex("islock"));
            novelStyle = cursor.getString(cursor.getColumnIndex("novelStyle"));
            series = cursor.getString(cursor.getColumnIndex("series"));
            isFav = cursor.getString(cursor.getColumnIndex("isFav"));
            className = cursor.getString(cursor.getColumnIndex("className"));
            readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            readPosition = cursor.getString(cursor.getColumnIndex("readPosition"));
            updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
            // The id is taken from the argument instead of the row. The two are equal anyway,
            // because the row was selected by novelId=?.
            book.setNovelId(id);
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
     * Returns the group of the first row with this exact name, or null when no row matches. When
     * several books share the name, the row the database returns first decides the result.
     */
    public String getClassNameByName(String novelName) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] columns = {"className"};
        where = "novelName" + "=?";
        String className = null;
        String[] whereArgs = {novelName};
        Cursor cursor = db.query("bookInfo", columns, where, whereArgs, null, null, null);

        if (cursor.moveToNext()) {
            className = cursor.getString(cursor.getColumnIndex("className"));
        }
        cursor.close();
        db.close();
        return className;
    }

    /**
     * A book's shelf group is its className; getBooks lists the books of one group.
     */
    public String getGroupId(String novelId) {
        // Reads only the className column for the first row matching the id. A missing book yields
        // null, and so does a row whose group was stored as null.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] columns = {"className"};
        where = "novelId" + "=?";
        String className = null;
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", columns, where, whereArgs, null, null, null);

        if (cursor.moveToNext()) {
            className = cursor.getString(cursor.getColumnIndex("className"));
        }
        cursor.close();
        db.close();
        return className;
    }

    /**
     * Returns the stored chapter count string, or null for an unknown id. The value is whatever
     * was last written by an insert, saveReadRecord or updateChapterCountAndCounts.
     */
    public String getChapterCountById(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] columns = {"novelChapterCount"};
        where = "novelId" + "=?";
        String counts = null;
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", columns, where, whereArgs, null, null, null);

        if (cursor.moveToNext()) {
            counts = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
        }
        cursor.close();
        db.close();
        return counts;
    }

    /**
     * Returns the saved reading position string for the book, or null if the book is not stored.
     * updateReadPosition writes this value, and inserts through insertBooks start it at "0".
     */
    public String getReadPositionById(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] columns = {"readPosition"};
        where = "novelId" + "=?";
        String readPosition = null;
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", columns, where, whereArgs, null, null, null);

        if (cursor.moveToNext()) {
            readPosition = cursor.getString(cursor
                    .getColumnIndex("readPosition"));
        }
        cursor.close();
        db.close();
        return readPosition;
    }

    /**
     * Returns the isFav value, which is "yes" for rows added by insertBooks. A null result means
     * the id was not found or the stored flag is NULL.
     */
    public String getFavFlag(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] columns = {"isFav"};
        where = "novelId" + "=?";
        String isFav = null;
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", columns, where, whereArgs, null, null, null);

        if (cursor.moveToNext()) {
            isFav = cursor.getString(cursor.getColumnIndex("isFav"));
        }
        db.close();
        cursor.close();
        return isFav;
    }

    /**
     * Returns the stored readProcess string for the book, or null when no row has this id.
     */
    public String getReadProcessById(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String[] columns = {"readProcess"};
        where = "novelId" + "=?";
        String process = null;
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", columns, where, whereArgs, null, null, null);

        if (cursor.moveToNext()) {
            process = cursor.getString(cursor.getColumnIndex("readProcess"));
        }
        db.close();
        cursor.close();
        return process;
    }

    /**
     * Lists the whole shelf across all groups, with the same sort choice and the same download and
     * finish filters as getBooks.
     */
    public List<Book> queryBooks(int collSort, boolean isTag) {
        boolean isFinishBook = AppContext.getBoolean("isShowFinishBook");
        String orderBy = "dateTime";
        // The collSort mapping is the same as in getBooks, and an unknown value falls
        // back to dateTime.
        if (collSort == 0) {
            orderBy = "dateTime";
        } else if (collSort == 1) {
            orderBy = "colldate";
        } else if (collSort == 2) {
            orderBy = "renewDate";
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String where = null;
        String[] whereArgs = null;
        Cursor cursor = null;

        int countStep = 0;
        // This is the same filter matrix as getBooks, without the class match. When
        // neither flag is set, where and whereArgs stay null and every row in bookInfo is
        // returned.
        if (isTag) {
            if (isFinishBook) {
                countStep = 2;
                where = "isDownload=? and novelStep=?";
                whereArgs = new String[]{"1", countStep + ""};
                // countStep is always 2 on this branch, so the bound novelStep argument is the
                // string "2".
                cursor = db.query("bookInfo", null, where, whereArgs, null, null, orderBy);
            } else {
                where = "isDownload=?";
                whereArgs = new String[]{"1"};
                cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, orderBy);
            }
        } else if (isFinishBook) {
            countStep = 2;
            where = "novelStep=?";
            whereArgs = new String[]{countStep + ""};
            cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, orderBy);
        } else {
            // A null selection with null arguments makes the query return every row of bookInfo,
            // still sorted by the chosen column.
            cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, orderBy);
        }

        List<Book> books = new ArrayList<Book>();

        Book book = null;
        String novelName = null, className = null, authorName = null, intro = null, cover = null, novelId = null, novelChapterCounts = null,
                readProcess = null, readPosition_position = null, updateCounts = null, isHandupdate = null, isDownload = null,
                novelSize = null, novelStep = null, cateClass = null, hasUpdate = null;
        while (cursor.moveToNext()) {
            book = new Book();
            novelName = cursor.getString(cursor.getColumnIndex("novelName"));
            className = cursor.getString(cursor.getColumnIndex("className"));
            authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            // The short intro is read once and then stored in both novelIntro and novelIntroShort
            // on the Book, at the two setters further down.
            intro = cursor.getString(cursor.getColumnIndex("novelIntroShort"));
            cover = cursor.getString(cursor.getColumnIndex("novelCover"));
            novelId = cursor.getString(cursor.getColumnIndex("novelId"));
            novelChapterCounts = cursor.getString(cursor.getColumnIndex("novelChapterCount"));
            readProcess = cursor.getString(cursor.getColumnIndex("readProcess"));
            readPosition_position = cursor.getString(cursor.getColumnIndex("readPosition"));
            updateCounts = cursor.getString(cursor.getColumnIndex("updateCounts"));
            isHandupdate = cursor.getString(cursor.getColumnIndex("isHandUpdate"));
            isDownload = cursor.getString(cursor.getColumnIndex("isDownload"));
            novelSize = cursor.getString(cursor.getColumnIndex("novelSize"));
            novelStep = cursor.getString(cursor.getColumnIndex("novelStep"));
            cateClass = cursor.getString(cursor.getColumnIndex("novelClass"));
            hasUpdate = cursor.getString(cursor.getColumnIndex("hasUpdate"));
            // 没有值时视为无更新
            if (hasUpdate == null) {
                hasUpdate = "0";
            }
            book.setHasUpdate(hasUpdate);
            if (novelId != null) {
                book.setNovelId(novelId);
            }
            book.setNovelIntro(intro);
            book.setClassName(className);
            book.setAuthorName(authorName);
            book.setNovelName(novelName);
            book.setNovelCover(cover);
            book.setNovelStep(novelStep);
            book.setNovelChapterCount(novelChapterCounts);
            book.setReadProcess(readProcess);
            book.setReadPosition(readPosition_position);
            book.setUpdateCounts(updateCounts);
            book.setIsHandUpdate(isHandupdate);
            book.setNovelSize(novelSize);
            book.setNovelClass(cateClass);
            book.setNovelIntroShort(intro);
            book.setIsDownload(isDownload);
            books.add(book);
        }
        cursor.close();
        db.close();
        // This uses the same ascending-then-reverse step as getBooks, so the list ends up
        // ordered by the sort column from largest to smallest.
        Collections.reverse(books);
        return books;
    }

    /**
     * Moves every book with this exact name into the given group. The return value is the number
     * of rows changed.
     */
    public int updateClassNameByName(String className, String novelName) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("className", className);
        where = "novelName" + "=?";
        String[] whereArgs = {novelName};
        // update writes only the columns put into values, so every other field of the matching
        // rows keeps its value.
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Overwrites readProcess for the book and leaves all other columns as they are. The return
     * value is 0 when the id is not stored.
     */
    public int updateReadProcessById(String readProcess, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readProcess", readProcess);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Empties both bookCate and bookInfo, going through the helper's database rather than the path
     * used by the other methods. Table structure is kept, and only the rows are removed.
     */
    public void clearAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("bookCate", null, null);
        db.delete("bookInfo", null, null);
        db.close();
    }

    /**
     * Sets the reading progress and also stamps renewDate with the given date. renewDate is the
     * sort key that getBooks and queryBooks use when collSort is 2.
     */
    public int updateReadProcessAndDate(String readProcess, String novelId, String date) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readProcess", readProcess);
        values.put("renewDate", date);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Records a reading session by always writing readProcess and renewDate. hasUpdate and
     * novelChapterCount are written only when they are non-null, so passing null for either leaves
     * that column as it was.
     */
    public int saveReadRecord(String readProcess, String novelId, String date, String novelChapterCount, String hasUpdate) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readProcess", readProcess);
        values.put("renewDate", date);
        // Skipping a null hasUpdate keeps any existing "1" written by batchUpdateUpdates, so the
        // book stays marked as updated until a caller passes a value.
        if (hasUpdate != null) {
            values.put("hasUpdate", hasUpdate);
        }
        if (novelChapterCount != null) {
            values.put("novelChapterCount", novelChapterCount);
        }
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Stores the position string for the book as given, without any conversion.
     * getReadPositionById returns exactly this value.
     */
    public int updateReadPosition(String position, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("readPosition", position);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Writes the update counter and dateTime together. Because dateTime is the default sort
     * column, this moves the book in lists sorted with collSort 0.
     */
    public int updateCountsAndDate(String updateCounts, String date, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("updateCounts", updateCounts);
        values.put("dateTime", date);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Applies each BookUpdate in one transaction, so the whole batch commits together. The return
     * value is only the row count from the last update, and it is 0 for an empty list.
     */
    public int batchUpdateUpdates(List<BookUpdate> updateses) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        int result = 0;
        db.beginTransaction();
        where = "novelId" + "=?";
        for (int i = 0; i < updateses.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("updateCounts", updateses.get(i).getUpdateCounts());
            values.put("dateTime", updateses.get(i).getDateTime());
            // Every book in the batch is flagged with hasUpdate "1". The list readers map a NULL
            // hasUpdate to "0", so only books touched here or by saveReadRecord show as
            // updated.
            values.put("hasUpdate", "1");
            // String.valueOf turns the bean's id into the string form that the novelId column is
            // matched against.
            String[] whereArgs = {String.valueOf(updateses.get(i).getNovelId())};
            result = db.update("bookInfo", values, where, whereArgs);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return result;
    }

    /**
     * Sets the new total chapter count and the number of unread updates in a single statement, so
     * the two values cannot be left out of step.
     */
    public int updateChapterCountAndCounts(String chapterCount, String novelId, String updateCount) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("updateCounts", updateCount);
        values.put("novelChapterCount", chapterCount);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Selects every column but reads only novelName from the first matching row. It returns null
     * when the id is unknown.
     */
    public String getNameById(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, null);
        String novelName = null;
        if (cursor.moveToNext()) {
            novelName = cursor.getString(cursor.getColumnIndex("novelName"));
        }
        cursor.close();
        db.close();
        return novelName;
    }

    /**
     * Returns a Book holding only updateCounts and novelChapterCount, with every other field left
     * unset, or null when no row has this id.
     */
    public Book getUpdateInfoById(String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        Cursor cursor = db.query("bookInfo", (String[]) null, where, whereArgs, null, null, null);
        Book book = null;
        if (cursor.moveToNext()) {
            book = new Book();
            book.setUpdateCounts(cursor.getString(cursor.getColumnIndex("updateCounts")));
            book.setNovelChapterCount(cursor.getString(cursor.getColumnIndex("novelChapterCount")));
        }
        cursor.close();
        db.close();
        return book;
    }

    /**
     * Removes every book in the named group from bookInfo. Any bookCate rows for that group are
     * left in place.
     */
    public int deleteByClassName(String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        where = "className" + "=?";
        String[] whereArgs = {name};
        int result = db.delete("bookInfo", where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Writes the isAutoBuy column for the book and returns how many rows were changed.
     */
    public int updateAutoBuy(String isAutoBuy, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("isAutoBuy", isAutoBuy);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Sets isHandUpdate, which insertBooks and insertBookFields always start at "0". The list
     * readers copy this value into the Book.
     */
    public int updateHandUpdate(String handUpdate, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("isHandUpdate", handUpdate);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Sets the isDownload value that the isTag filters in getBooks and queryBooks compare against
     * "1".
     */
    public int updateDownload(String isDownload, String novelId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("isDownload", isDownload);
        where = "novelId" + "=?";
        String[] whereArgs = {novelId};
        int result = db.update("bookInfo", values, where, whereArgs);
        db.close();
        return result;
    }

    /**
     * Deletes every row of bookInfo and leaves bookCate untouched, unlike clearAll.
     */
    public void clearBooks() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("bookInfo", null, null);
        db.close();
    }

    /**
     * Deletes each listed book by its name, so all rows sharing that name are removed.
     */
    public int deleteBooksByList(List<Book> books, String flag) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        int result = 2;
        for (Book book : books) {
            where = "novelName" + "=?";
            String[] whereArgs = {book.getNovelName()};
            // Each delete runs on its own without a transaction, so deletions already made stay in
            // place if a later one fails. Only the count from the last delete is kept in result.
            result = db.delete("bookInfo", where, whereArgs);
        }
        db.close();
        return result;
    }

    /**
     * Deletes every bookInfo row in one statement. bookCate is not touched, so the group table
     * survives.
     */
    public int deleteAll() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        int result = 2;
        db.delete("bookInfo", null, null);
        db.close();
        return result;
    }
}
