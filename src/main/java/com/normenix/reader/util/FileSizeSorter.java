/*
 * Orders file entries from largest to smallest by parsing the size text from getExtension, which
 * holds a number followed by a one-letter unit, with "M" values scaled by 1024 against any other
 * unit. The entries are copied to an array, bubble sorted there, then copied into a new list, so
 * the input list keeps its order.
 */
package com.normenix.reader.util;

import com.normenix.reader.ui.bean.LocalFileInfo;

import java.util.ArrayList;
import java.util.List;

/** 描 述：文件大小排序 */
public class FileSizeSorter {
	
	/** 按文件大小降序排序
	 * 
	 * @param mylist
	 *            排序对象
	 * @return 返回排序结果对象
	 */
	public static List<LocalFileInfo> sortBySize(List<LocalFileInfo> mylist) {
		List<LocalFileInfo> list = new ArrayList<LocalFileInfo>();
		
		// An empty input gives an empty array, skips both loops and returns an empty list; a null
		// input throws here.
		LocalFileInfo[] array = new LocalFileInfo[mylist.size()];
		for (int i=0; i<mylist.size(); i++) {
			 array[i] = mylist.get(i);
		}
		
		int size = mylist.size();
		for (int i = 0; i < size - 1; i++) {
			for (int j = 0; j < size - 1 - i; j++) {
				// Each pass moves the smallest remaining entry to the end; a swap happens only
				// when the left size is strictly smaller, so equal sizes keep their order.
				String before = "";
				String after = "";
				/** 当前的(j==size-1-i)数M，后一个数k，k>M  */
				if (array[j].getExtension().contains("M")
						&& !array[j + 1].getExtension().contains("M")) {
					// Dropping the last character leaves the number, so every size text must end
					// in exactly one unit letter and the rest must parse as a double, or
					// Double.valueOf throws NumberFormatException.
					before = (array[j].getExtension()).substring(0,
							(array[j].getExtension().length()) - 1);
					after = (array[j + 1].getExtension()).substring(0,
							(array[j + 1].getExtension().length()) - 1);
					// For "2M" before "900K", 2 × 1024 = 2048 is not below 900, so the megabyte
					// entry stays in front.
					if ((Double.valueOf(before) * 1024) < Double
							.valueOf(after)) {// 用于降序排序
						LocalFileInfo temp = array[j];
						array[j] = array[j + 1];
						array[j + 1] = temp;
					}
				} else if (array[j + 1].getExtension().contains("M")
						&& !array[j].getExtension().contains("M")) {
					before = (array[j].getExtension()).substring(0,
							(array[j].getExtension().length()) - 1);
					after = (array[j + 1].getExtension()).substring(0,
							(array[j + 1].getExtension().length()) - 1);
					if (Double.valueOf(before) < Double.valueOf(after) * 1024) {// 用于降序排序
						LocalFileInfo temp = array[j];
						array[j] = array[j + 1];
						array[j + 1] = temp;
					}
					/** 当前的(j==size-1-i)数M，后一个数Z，Z>M  */
				} else if (array[j].getExtension().contains("M")
						&& array[j + 1].getExtension().contains("M")) {
					before = (array[j].getExtension()).substring(0,
							(array[j].getExtension().length()) - 1);
					after = (array[j + 1].getExtension()).substring(0,
							(array[j + 1].getExtension().length()) - 1);
					if ((Double.valueOf(before) * 1024) < (Double
							.valueOf(after) * 1024)) {// 用于降序排序
						LocalFileInfo temp = array[j];
						array[j] = array[j + 1];
						array[j + 1] = temp;
					}
				} else {
					/** 当前的(j==size-1-i)数K，后一个数K，K>M */
					before = (array[j].getExtension()).substring(0,
							(array[j].getExtension().length()) - 1);
					after = (array[j + 1].getExtension()).substring(0,
							(array[j + 1].getExtension().length()) - 1);
					if (Double.valueOf(before) < Double.valueOf(after)) {// 用于降序排序
						LocalFileInfo temp = array[j];
						array[j] = array[j + 1];
						array[j + 1] = temp;
					}
				}
			}
		}
		
		for (LocalFileInfo paths : array) {
			list.add(paths);
		}
		return list;
	}
	
}
