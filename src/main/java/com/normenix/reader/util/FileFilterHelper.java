/*
 * Sorts a list of files in place by name using the default locale's collation rules, and returns
 * that same list, or null when given null.
 */
package com.normenix.reader.util;

import java.io.File;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileFilterHelper {

	public List<File> filterFiles(List<File> files) {
		if (files != null)
			Collections.sort(files, new FileNameComparator());
		return files;
	}

	class FileNameComparator implements Comparator {
		private Collator collator = Collator.getInstance();  
		
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareNames((File) arg0, (File) arg1);
		}

		/**
		 * Comparing CollationKeys orders names by locale rules instead of raw char codes; an
		 * element that is not a File fails the cast in compare.
		 */
		public int compareNames(File file1, File file2) {
			CollationKey key1 = collator.getCollationKey(file1.getName()
					.toString());
			CollationKey key2 = collator.getCollationKey(file2.getName()
					.toString());
			return key1.compareTo(key2);
		}
	}
}
