package com.normenix.reader.ui.database;

import android.content.Context;

import com.normenix.reader.ui.bean.ShareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Bookmarks through the real BookmarkDao on Robolectric's SQLite: a bookmark saved for a chapter
 * and position is found again, and removing one leaves the others.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDaoTest {
    private BookmarkDao dao;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("book_1.db");
        new BookDbHelper(context).getWritableDatabase().close();
        dao = new BookmarkDao(context);
    }

    @Test
    public void bookmarkSavedForChapterAndPositionIsFoundAgain() {
        // As BookmarkTask saves it: book, chapter, chapter title, page position, text at the page.
        assertTrue(dao.insertBookmark("42", "3", "Chapter 3", "15", "It was a dark night") > 0);

        assertEquals("It was a dark night", dao.findBookmark("42", "3", "15"));
        assertNull(dao.findBookmark("42", "3", "16"));
        assertNull(dao.findBookmark("42", "4", "15"));
        assertNull(dao.findBookmark("43", "3", "15"));
        assertEquals(Collections.singletonList("15"), dao.getPositions("42", "3"));

        // The bookmark list of the book, in the ShareInfo fields its screens read.
        List<ShareInfo> marks = dao.queryBookmarks("42");
        assertEquals(1, marks.size());
        ShareInfo mark = marks.get(0);
        assertEquals("42", mark.getTitle());
        assertEquals("3", mark.getContent());
        assertEquals("15", mark.getImagePath());
        assertEquals("Chapter 3", mark.getUrl());
        assertEquals("It was a dark night", mark.getPlatform());
        assertTrue(dao.queryBookmarks("43").isEmpty());
    }

    @Test
    public void removingABookmarkLeavesTheOthers() {
        dao.insertBookmark("42", "3", "Chapter 3", "15", "first");
        dao.insertBookmark("42", "3", "Chapter 3", "40", "second");

        // The delete dialog passes back the title, content and image path of the listed bookmark.
        assertEquals(1, dao.remove("42", "3", "15"));
        assertNull(dao.findBookmark("42", "3", "15"));
        assertEquals("second", dao.findBookmark("42", "3", "40"));
        assertEquals(1, dao.queryBookmarks("42").size());

        // The bookmark button removes a bookmark it finds on the page.
        assertEquals(1, dao.getBookmarkCount("42", "3", "40"));
        assertTrue(dao.queryBookmarks("42").isEmpty());
    }
}
