/*
 * Keeps a shelf of books in its own SQLite file, separate from book_1.db. The inner helper creates
 * the single bookshelf table, and most methods open a connection through it, run one insert,
 * delete or query, and close the connection again. Rows are written from plain strings and read
 * back into BookMeta objects, each column carried by a fixed setter. getAllBooks, deleteBooks and
 * getReadProcess all rely on that same pairing. The database field only holds the connection of
 * the call in progress.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normenix.reader.ui.bean.BookMeta;

import java.util.ArrayList;
import java.util.List;

public class BookShelfDao {
	private Context context;
	public ShelfDbHelper dbHelper;  
	public final String dbName = "xhreader_bookshelf.db";    
	public final String tableName = "bookshelf";                 
	public final int dbVersion = 1;                        
	/**
	 * Reassigned at the start of each method that uses it, so it holds the most recently opened
	 * connection.
	 */
	private   SQLiteDatabase database;  

	public BookShelfDao(Context context) {
		super();
		this.context=context;
		// context must be assigned before this line, because the inner helper hands it to
		// SQLiteOpenHelper from its own constructor.
		dbHelper = new ShelfDbHelper();
	}

	/**
	 * Each call asks the helper for a writable connection. On first use the helper creates the
	 * file and runs onCreate.
	 */
	public SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	public class ShelfDbHelper extends SQLiteOpenHelper {

		public ShelfDbHelper() {
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the file does not exist yet. Every column besides _id is text, and
			// bid has no unique constraint, so the same book can be stored in several rows.
			String sql = "create table " + tableName + "("
					+ "_id Integer primary key autoincrement," 
					+"bid"+" text,"
					+ "bookname"+" text,"
					+ "pic"+" text,"
					+ "cate_id"+" text,"
					+ "chapter_count"+" text,"
					+ "first_chapter_id"+" text,"
					+ "isfinish"+" text,"
					+ "wid"+" text,"
					+ "readprocess"+" text,"
					+ "wname"+" text,"
					+"intro"+ " text)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/** 
	 * 插入书籍
	 */

	public void insertBook(String bid,String bookname,String pic,
			String cateId,String chapterCount,String firstId,
			String isFinish,String wid,String intro,String readprocess,String wname) {
		database = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("bid",bid);          
		cv.put("bookname",bookname); 
		cv.put("pic",pic);          
		cv.put("cate_id",cateId);     
		cv.put("chapter_count",chapterCount);          
		cv.put("first_chapter_id", firstId);      
		cv.put("isfinish", isFinish);                   
		cv.put("wid",wid);   
		cv.put("intro",intro);          
		cv.put("readprocess",readprocess);
		cv.put("wname",wname);        
		// The null-column hack bid lets an empty ContentValues still insert a row. The -1 that
		// insert returns on failure is ignored.
		database.insert(tableName,"bid", cv);     
		closeDatabase(database);                
	}

	/**
	 * Reads each book's bid from getAuthor, where getAllBooks stores it. Returns the count removed
	 * for the last book only, and 0 for an empty list.
	 */
	public int deleteBooks(List<BookMeta> list){
		database=getDatabase();
		int deleteStatus=0;
		String[] args=null;
		for(int i=0;i<list.size();i++){
			args=new String[]{	
					String.valueOf(list.get(i).getAuthor())
			};
			deleteStatus= database.delete(              
					tableName, "bid"+"=?",                 //删除的条件语句中的含有问号时，下面的String[]类型的参数指示了删除的参数
					args                                  //args中的数据的顺序和where语句中的条件号的顺序一致
					);
		}
		closeDatabase(database);
		return deleteStatus;
	}


	/**
	 * Removes every row carrying this bid and returns how many went, 0 if none matched.
	 */
	public int deleteByBookId(String Bid){
		database=getDatabase();
		int deleteStatus=0;
		String[] args=null;

		args=new String[]{Bid};
		deleteStatus= database.delete(
				tableName, "bid"+"=?",                 
				args
				);
		database.close();
		return deleteStatus;
	}

	/**
	 * 删除书籍
	 */
	public void deleteBookIds(ArrayList<String> bookids){
		database=getDatabase(); 
		if(bookids.size()>0){
			for(int i=0;i<bookids.size();i++){
				String id=bookids.get(i);
				database.delete(tableName, "bid"+"=?",new String[]{id});
			}
		}	
		database.close();
	}

	/**
	 * Both the cursor and its connection stay open. The caller closes the cursor, and this method
	 * never closes the database.
	 */
	public Cursor getAllCursor() {
		database = getDatabase();          
		Cursor cursor = database.query(      
				tableName,null,  null, null, null, null, null);
		return cursor;
	}

	// 获取书架上的所有书籍
	public ArrayList<BookMeta> getAllBooks() {
		database = getDatabase();          
		Cursor cursor = database.query(      
				tableName,null,  null, null, null, null, null);     
		ArrayList<BookMeta> list = new ArrayList<BookMeta>();
		while (cursor.moveToNext()) {     
			BookMeta book = new BookMeta();
			// Columns go to setters in a fixed pairing: bid to author, bookname to bookId, pic to
			// bookName, readprocess to rating and so on. Other methods here read values back
			// through the same setters.
			book.setAuthor(cursor.getString(cursor                                        
					.getColumnIndex("bid")));
			book.setBookId(cursor.getString(cursor                                        
					.getColumnIndex("bookname")));
			book.setBookName(cursor.getString(cursor                                      
					.getColumnIndex("pic")));
			book.setPublisher(cursor.getString(cursor                                      
					.getColumnIndex("cate_id")));
			book.setNote(cursor.getString(cursor                                      
					.getColumnIndex("chapter_count")));
			book.setIsbn(cursor.getString(cursor                                      
					.getColumnIndex("isfinish")));
			book.setSource(cursor.getString(cursor                                      
					.getColumnIndex("first_chapter_id")));
			book.setIntro(cursor.getString(cursor                                      
					.getColumnIndex("wid")));
			book.setCover(cursor.getString(cursor                                      
					.getColumnIndex("intro")));
			book.setRating(cursor.getString(cursor                                      
					.getColumnIndex("readprocess")));
			book.setCategory(cursor.getString(cursor                                      
					.getColumnIndex("wname")));
			list.add(book);     
		}
		cursor.close();
		closeDatabase(database);
		return list;
	}
	
	/**
	 * Returns null if no row has this bid; with several rows, the first one read wins. Only rating
	 * is filled, from readprocess, matching getAllBooks.
	 */
	public BookMeta getReadProcess(String bid){
		BookMeta book=null;
		database=getDatabase();
		Cursor cursor=database.query(tableName, 
				new String[]{"readprocess"},
				"bid=?", 
				new String[]{bid}, 
				null, null, 
				null
				);
		if(cursor.moveToNext()){
			book=new BookMeta();
			book.setRating(cursor.getString(cursor.getColumnIndex("readprocess")));
		}
		cursor.close();
		database.close();
		return book;
	}
	

	/**
	 * Empties the bookshelf table but keeps its definition.
	 */
	public void clearAll(){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		db.delete("bookshelf", null, null);
		db.close();
	}


	public void closeDatabase(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * The parameter hides the tableName field, so whichever table is named in this shelf file is
	 * emptied.
	 */
	public void deleteTable(String tableName) {
		database = getDatabase();
		database.delete(tableName, null, null);
		closeDatabase(database);
	}

}
