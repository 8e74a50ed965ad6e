package com.normenix.reader.ui.database;

import android.content.Context;

import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.LocalFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shelves through the real DAOs on Robolectric's SQLite: the local shelf (BookShelfManager),
 * the shelf that a book's detail page adds to (BookDao) and the one that the reader saves to
 * (BookDatabase). A saved book reads back; delete and pin change what the shelf lists.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("book_1.db");
        context.deleteDatabase(new BookDatabase(context).DB_NAME);
        // The DAOs over book_1.db open the file by path, so it is created first, as DaoTestCase's
        // testCreateDatabase does.
        new BookDbHelper(context).getWritableDatabase().close();
    }

    static LocalFileInfo txtFile(String name) {
        LocalFileInfo info = new LocalFileInfo();
        info.name = name;
        info.path = "/sdcard/books/" + name;
        return info;
    }

    private static List<String> ids(List<Book> books) {
        List<String> ids = new ArrayList<>();
        for (Book book : books) {
            ids.add(book.getBookId());
        }
        return ids;
    }

    @Test
    public void importedFilesReadBackFromTheLocalShelf() {
        BookShelfManager shelf = new BookShelfManager(context);
        shelf.addLocalFiles(Arrays.asList(txtFile("a.txt"), txtFile("b.txt")));

        List<Book> books = shelf.getBooks(1, false);
        assertEquals(2, books.size());
        assertTrue(ids(books).containsAll(Arrays.asList("/sdcard/books/a.txt", "/sdcard/books/b.txt")));
        for (Book book : books) {
            assertEquals("local_novel_default_img", book.getCover());
            assertEquals(book.getBookId(), "/sdcard/books/" + book.getBookName());
        }
        // The import screen marks the files already on the shelf by name.
        assertTrue(shelf.getBookNames(1, true).containsAll(Arrays.asList("a.txt", "b.txt")));

        // A file imported again keeps its one row.
        shelf.addLocalFiles(Collections.singletonList(txtFile("a.txt")));
        assertEquals(2, shelf.getBooks(1, false).size());
    }

    @Test
    public void deleteRemovesBooksFromTheLocalShelf() {
        BookShelfManager shelf = new BookShelfManager(context);
        shelf.addLocalFiles(Arrays.asList(txtFile("a.txt"), txtFile("b.txt"), txtFile("c.txt")));

        // MainActivity counts only 1 as a successful delete.
        assertEquals(1, shelf.deleteBook("/sdcard/books/a.txt"));
        assertEquals(0, shelf.deleteBook("/sdcard/books/a.txt"));
        shelf.deleteBooks(Collections.singletonList("/sdcard/books/b.txt"));

        assertEquals(Collections.singletonList("/sdcard/books/c.txt"), ids(shelf.getBooks(0, false)));
        assertEquals(Collections.singletonList("c.txt"), shelf.getBookNames(1, true));
    }

    @Test
    public void pinnedBookComesFirstOnTheLocalShelf() {
        BookShelfManager shelf = new BookShelfManager(context);
        shelf.addLocalFiles(Arrays.asList(txtFile("a.txt"), txtFile("b.txt"), txtFile("c.txt")));

        // Sort 0 lists the newest dateTime first.
        String later = String.valueOf(System.currentTimeMillis() + 60000L);
        shelf.updateUpdateCountsAndDate("0", later, "/sdcard/books/b.txt");

        assertEquals("/sdcard/books/b.txt", shelf.getBooks(0, false).get(0).getBookId());
        assertEquals("/sdcard/books/b.txt", shelf.queryBooks(0, false).get(0).getBid());
        assertEquals(3, shelf.getBooks(0, false).size());
    }

    @Test
    public void bookAddedFromItsDetailPageReadsBackInItsGroup() {
        BookDao dao = new BookDao(context);
        // The arguments in the order AddBookTask passes them.
        long row = dao.insertBookFields("1001", "Book One", "", "Author One", "", "",
                "http://covers/1001.png", "", "An intro", "",
                "", "", "",
                "12", "", "", "", "", "0",
                "", "", "yes", "尚未分类",
                "0", "1700000000000",
                "0", "0",
                "1700000000000", "0");
        assertTrue(row > 0);

        Book book = dao.getBookById("1001");
        assertEquals("Book One", book.getBookName());
        assertEquals("Author One", book.getAuthorName());
        assertEquals("http://covers/1001.png", book.getCover());
        assertEquals("12", book.getChapterCount());
        assertEquals("yes", dao.getFavFlag("1001"));
        assertNull(dao.getFavFlag("9999"));

        // The reader lists the books of the same group to turn to the next one.
        String group = dao.getGroupId("1001");
        assertEquals("尚未分类", group);
        assertEquals(Collections.singletonList("1001"), ids(dao.getBooks(group, 1, false)));

        assertEquals(1, dao.deleteById("1001"));
        assertNull(dao.getBookById("1001"));
        assertTrue(dao.getBooks(group, 1, false).isEmpty());
    }

    @Test
    public void bookSavedFromTheReaderReadsBackAndPinsAndDeletes() {
        BookDatabase database = new BookDatabase(context);
        List<Book> books = new ArrayList<>();
        for (String id : new String[]{"2001", "2002"}) {
            // Filled as NovelPager_Act.saveBookToShelf fills it.
            Book book = new Book();
            book.setBookId(id);
            book.setBookName("Book " + id);
            book.setIntro("Intro " + id);
            book.setCover("http://covers/" + id + ".png");
            book.setRecentTime("");
            book.setPosition("");
            book.setChapterId("");
            book.setChapterCount("30");
            book.setAuthor("Writer " + id);
            books.add(book);
        }
        database.saveBooks(books);

        // The manage screen lists with sort 2: the latest renewDate first.
        List<Book> shelf = database.queryAllSorted(2);
        assertEquals(2, shelf.size());
        assertTrue(ids(shelf).containsAll(Arrays.asList("2001", "2002")));
        Book saved = database.getBookById("2002");
        assertEquals("Book 2002", saved.getBookName());
        assertEquals("Writer 2002", saved.getAuthorName());
        assertEquals("30", saved.getChapterCount());

        database.updateReadProcessAndDate("0", "2002", String.valueOf(System.currentTimeMillis()));
        assertEquals("2002", database.queryAllSorted(2).get(0).getBookId());

        assertEquals(1, database.deleteById("2002"));
        assertEquals(Collections.singletonList("2001"), ids(database.queryAllSorted(2)));
    }

    @Test
    public void autoBuyIsStoredForABookOnTheReadersShelf() {
        BookDatabase database = new BookDatabase(context);
        Book book = new Book();
        book.setBookId("2001");
        book.setBookName("Book 2001");
        database.saveBooks(Collections.singletonList(book));
        assertEquals(1, database.updateAutoBuy("1", "2001"));
    }
}
