package com.normenix.reader.ui.database;

import android.content.Context;

import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Read positions through the real DAOs on Robolectric's SQLite: the reading history keeps the last
 * chapter and position of each book, and the shelves keep each book's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPositionDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("book_1.db");
        new BookDbHelper(context).getWritableDatabase().close();
    }

    @Test
    public void lastReadPositionIsKeptPerBook() {
        ReadHistoryDao history = new ReadHistoryDao(context);
        // As NovelPager_Act saves it: id, name, author, cover, intro, chapter, chapter count, time,
        // position.
        history.saveHistory("1001", "Book One", "Author", "c1.png", "intro", "3", "12", "1700000000000", "120");
        history.saveHistory("2002", "Book Two", "Writer", "c2.png", "intro", "7", "30", "1700000000100", "5");
        history.saveHistory("1001", "Book One", "Author", "c1.png", "intro", "4", "12", "1700000000200", "30");

        Book one = history.getBook("1001");
        assertEquals("4", one.getChapterId());
        assertEquals("30", one.getPosition());
        assertEquals("12", one.getChapterCount());
        Book two = history.getBook("2002");
        assertEquals("7", two.getChapterId());
        assertEquals("5", two.getPosition());
        assertNull(history.getBook("3003"));

        // MainActivity opens a shelf book at the chapter of its record.
        List<BookRecord> records = history.queryAll();
        assertEquals(2, records.size());
        Map<String, String> chapters = new HashMap<>();
        for (BookRecord record : records) {
            chapters.put(record.getBid(), record.getChapterId());
        }
        assertEquals("4", chapters.get("1001"));
        assertEquals("7", chapters.get("2002"));
    }

    @Test
    public void shelvesKeepEachBooksProgress() {
        BookShelfManager local = new BookShelfManager(context);
        local.addLocalFiles(Arrays.asList(BookShelfDaoTest.txtFile("a.txt"), BookShelfDaoTest.txtFile("b.txt")));
        // The reader saves the percent read of a local book.
        local.saveProgress("42.5", "/sdcard/books/a.txt", "1700000000300");
        assertEquals("42.5", local.getReadProcess("/sdcard/books/a.txt"));
        assertEquals("0", local.getReadProcess("/sdcard/books/b.txt"));

        BookDao online = new BookDao(context);
        for (String id : new String[]{"1001", "2002"}) {
            online.insertBookFields(id, "Book " + id, "", "Author", "", "", "", "", "", "",
                    "", "", "", "12", "", "", "", "", "0", "", "", "yes", "尚未分类",
                    "0", "1700000000000", "0", "0", "1700000000000", "0");
        }
        // The reader records the chapter read of an online book.
        online.saveReadRecord("5", "1001", "1700000000400", "12", "0");
        online.updateReadPosition("300", "1001");
        assertEquals("5", online.getReadProcessById("1001"));
        assertEquals("300", online.getReadPositionById("1001"));
        assertEquals("0", online.getReadProcessById("2002"));
        assertEquals("0", online.getReadPositionById("2002"));
    }

    @Test
    public void bothTablesOfTheSharedLocationFileAreMade() {
        // whichever DAO opens the shared file first, the other one's table is there too
        context.deleteDatabase("xhreader_loaction.db");
        new ReadLocationDao(context).insertLocation("1001", "c.png", "Book One", "0", 4);
        new ReadRecordDao(context).insertRecord("1001", "3", "120", "25", "0");
        assertEquals(1, new ReadRecordDao(context).getAllRecords().size());

        context.deleteDatabase("xhreader_loaction.db");
        new ReadRecordDao(context).insertRecord("1001", "3", "120", "25", "0");
        new ReadLocationDao(context).insertLocation("1001", "c.png", "Book One", "0", 4);
        assertEquals(1, new ReadLocationDao(context).getLocations(1).size());
    }
}
