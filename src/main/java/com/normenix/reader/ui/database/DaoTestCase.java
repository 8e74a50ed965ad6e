/*
 * Runs the DAOs against the real database on the device and prints what they return instead of
 * asserting on it. JUnit calls setUp before each test method, so every test gets a new NovelDao
 * and BookDao. Several tests update or delete stored rows, so running them changes app data and
 * some results depend on which tests ran earlier.
 */
package com.normenix.reader.ui.database;

import android.test.AndroidTestCase;

public class DaoTestCase extends AndroidTestCase {
	private NovelDao novelDao;
	private BookDao locationDao;

	@Override
	protected void setUp() throws Exception {
		System.out.println("setUp");
		novelDao = new NovelDao(getContext());
		locationDao = new BookDao(getContext());
	}
	
	public void testCreateDatabase(){
		// The test passes as long as opening the writable database does not throw.
		BookDbHelper dbHelper = new BookDbHelper(getContext());
		dbHelper.getWritableDatabase();
	}

	public void testInsertBookSet(){
		
	}

	public void testNovelLookupByName(){
		System.out.println(novelDao.getCategoryByName("哈哈"));
	}

	public void testDeleteBookSet(){
		
	}

	public void testLocationLookup(){
		// Despite the test name, this deletes the BookDao rows for this name and prints the
		// result, so it changes stored data.
		System.out.println(locationDao.deleteByName("水浒传"));
	}

	public void testListNovelNames(){
		for(String s : novelDao.getClassNames())
			System.out.println(s);
	}

	public void testReadRecordLookup(){
		System.out.println(locationDao.getClassNameByName("三国演义"));
	}

	public void testQueryWithLimit(){
		// Renames the category whose _id is 4, changing stored data.
		System.out.println(novelDao.updateClassName("言情", 4));
	}

	public void testInsertLocation(){
		// Changes the stored class name of the book named 红楼梦1 and prints what
		// updateClassNameByName returns.
		System.out.println(locationDao.updateClassNameByName("言情", "红楼梦1"));
	}

	public void testClearNovels(){
		// Empties the category table (bookCate) on the test device.
		novelDao.clearCategories();
	}

	/**
	 * 测试书签插入
	 */
	public void testInsertHistory(){
		BookmarkDao dao = new BookmarkDao(getContext());
		// The arguments are the same ids that testCountHistory passes to remove, so the two tests
		// pair up.
		long res = dao.insertBookmark("111", "1", "哈哈", "1", "hahahahaha");
		System.out.println(res);
	}

	/**
	 * 测试书签更新
	 */
	public void testCountHistory(){
		BookmarkDao dao = new BookmarkDao(getContext());
		// Removes the bookmark that testInsertHistory stores and prints the count removed.
		int res = dao.remove("111", "1", "1");
		System.out.println(res);
	}

	/**
	 * 测试书签查询
	 */
	public void testBookmark(){
		BookmarkDao dao = new BookmarkDao(getContext());
		// String concatenation prints "bookmark:null" when findBookmark returns null.
		System.out.println("bookmark:"+dao.findBookmark("2140380", "1", "15"));
	}

	/**
	 * 测试自动购买查询
	 */
	public void testShareNovel(){
		BookAutoBuyDao dao = new BookAutoBuyDao(getContext());
		// Prints "null" when sharebooks has no row for this id, because getShareInfo then returns
		// null.
		System.out.println(dao.getShareInfo("2076133"));
	}
}
