/*
 * Manages book categories in the bookCate table of book_1.db, each row a display name, a category
 * id and a backup time, all stored as text. Writes and lookups by name open the file by path with
 * openDatabase, while the list reads go through BookDbHelper. Either way, each method closes its
 * connection before returning. The list methods come in pairs: one returns stored rows only, and
 * the other also appends two fixed entries that are never stored in the table. resetCategories
 * puts the table back to a single default row.
 */
package com.normenix.reader.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.reader.ui.bean.ReaderTheme;

import java.util.ArrayList;
import java.util.List;

public class NovelDao {
	private String dbPath;
	private BookDbHelper dbHelper;

	public NovelDao(Context context) {
		dbHelper = new BookDbHelper(context);
		// Path of the file BookDbHelper creates. openDatabase without the create flag needs that
		// file to exist already.
		dbPath=context.getDatabasePath("book_1.db")+"";
	}

	/**
	 * 生成默认分类数据
	 * 
	 * @param list
	 */
	public long insertCategories(List<ReaderTheme> list) {
		// Each row is a separate insert with no transaction, so a failure partway leaves the
		// earlier rows in place.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Returns 1 when list is null or empty; otherwise only the last insert's result, a row id
		// or -1. For example, two categories added to a table that never held rows return 2.
		long flag=1;
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				ContentValues cv = new ContentValues();
				cv.put("className", list.get(i).getClassName());
				cv.put("classId", list.get(i).getClassId());
				cv.put("backuptime", list.get(i).getBackupTime());
				flag=database.insert("bookCate", "_id", cv);
			}
		}
		database.close();
		return flag;
	}

	/** 添加新分类 */
	public long insertCategory(String className, String classId, String backuptime) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("className", className);
		cv.put("classId", classId);
		cv.put("backuptime", backuptime);
		long insert = database.insert("bookCate", "_id", cv);
		database.close();
		return insert;
	}
	
	/**
	 * 删除指定分类
	 * @param className
	 */
	public int deleteByClassName(String className) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		// className is not unique, so every row with this name is deleted; the count is returned.
		int delete = database.delete("bookCate", "className=?",
				new String[] {className });
		database.close();
		return delete;
	}
	
	/**
	 * 获取分类名称(包括临时书架，本地导入)
	 */
	public List<String> getClassNamesWithDefaults(){
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("bookCate", null, null, null, null, null,
				null);
		List<String> list = new ArrayList<String>();
		while(cursor.moveToNext()){
			// Index 1 is className, given the column order _id, className, classId, backuptime.
			list.add(cursor.getString(1));
		}
		// The two fixed names always come last, after the stored names, even when the table is
		// empty.
		list.add("临时书架");
		list.add("本地导入");
		cursor.close();
		database.close();
		return list;
	}
	/**
	 * 获取分类名称
	 */
	public List<String> getClassNames(){
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("bookCate", null, null, null, null, null,
				null);
		List<String> list = new ArrayList<String>();
		while(cursor.moveToNext()){
			list.add(cursor.getString(1));
		}
		cursor.close();
		database.close();
		return list;
	}
	/** 获取所有分类(包括临时书架，本地导入) */
	public List<ReaderTheme> getCategoriesWithDefaults() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("bookCate", null, null, null, null, null,
				null); 
		List<ReaderTheme> list=new ArrayList<ReaderTheme>();
		while(cursor.moveToNext()){
			ReaderTheme rt = new ReaderTheme();
			// Positions 3, 2 and 1 are backuptime, classId and className.
			rt.setBackupTime(cursor.getString(3));
			rt.setClassId(cursor.getString(2));
			rt.setClassName(cursor.getString(1));
			list.add(rt);
		}
		//临时书架
		ReaderTheme rt = new ReaderTheme();
		rt.setBackupTime("1431501186");
		rt.setClassId("-2");
		rt.setClassName("临时书架");
		list.add(rt);
		//本地导入
		ReaderTheme rt2 = new ReaderTheme();
		rt2.setBackupTime("1431501186");
		rt2.setClassId("-1");
		rt2.setClassName("本地导入");
		list.add(rt2);
		cursor.close();
		database.close();
		return list;
	}
	
	/** 获取所有分类(不包括临时书架，本地导入) */
	public List<ReaderTheme> getCategories() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("bookCate", null, null, null, null, null,
				null); 
		List<ReaderTheme> list=new ArrayList<ReaderTheme>();
		while(cursor.moveToNext()){
			ReaderTheme rt = new ReaderTheme();
			rt.setBackupTime(cursor.getString(3));
			rt.setClassId(cursor.getString(2));
			rt.setClassName(cursor.getString(1));
			list.add(rt);
		}
		cursor.close();
		database.close();
		return list;
	}

	/** 更新分类名称 */
	public int updateClassName(String className, int classId) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("className", className);
		// Matches the row id _id, not the classId column; the int is turned into a string
		// argument. updateClassNameById matches classId instead.
		int update = database.update("bookCate", cv, "_id=?",
				new String[] { classId + "" });
		database.close();
		return update;
	}
	
	
	/**
	 * Removes every category. Unlike resetCategories, it leaves the table empty.
	 */
	public void clearCategories(){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		db.delete("bookCate", null, null);
		db.close();
	}

	/** 重置分类信息 */
	public int resetCategories() {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Every row is deleted before the single default is inserted, so calling this twice still
		// leaves one row.
		database.delete("bookCate", null, null);
		ContentValues cv = new ContentValues();
		cv.put("className", "尚未分类");
		cv.put("classId", "0");
		cv.put("backuptime", "1041350400");
		database.insert("bookCate", "_id", cv);
		database.close();
		// Returns 2 whatever the delete and insert did.
		return 2;
	}
	
	
	/**
	 * Returns the classId of the first row with this name, or null if no category has it.
	 */
	public String getClassId(String className){
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.query("bookCate", new String[]{"classId"}, "className=?", new String[]{className}, null, null, null);
		String classId=null;
		if(cursor.moveToNext()){
			classId= cursor.getString(cursor.getColumnIndex("classId"));
		}
		cursor.close();
		database.close();
		return classId;
	}
	
	/**
	 * Returns the first row with this name as a full ReaderTheme, or null when none exists.
	 */
	public ReaderTheme getCategoryByName(String className){
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.query("bookCate", null, "className=?", new String[]{className}, null, null, null);
		ReaderTheme rt=null;
		if(cursor.moveToNext()){
			rt=new ReaderTheme();
			rt.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
			rt.setClassName(cursor.getString(cursor.getColumnIndex("className")));
			rt.setBackupTime(cursor.getString(cursor.getColumnIndex("backuptime")));
		}
		cursor.close();
		database.close();
		return rt;
	}
	
	/**
	 * 更新分类名称
	 * @param className
	 * @param classId
	 */
	public int updateClassNameById(String className, String classId) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("className", className);
		// Renames every row sharing this classId and returns the count.
		int update = database.update("bookCate", cv, "classId=?",
				new String[] { classId });
		database.close();
		return update;
	}

	/**
	 * 更新分类备份时间
	 * @param time
	 * @param classId
	 */
	public int updateBackupTime(String time, String classId){
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("backuptime", time);
		int update = database.update("bookCate", cv, "classId=?",
				new String[] { classId });
		database.close();
		return update;
	}

}
