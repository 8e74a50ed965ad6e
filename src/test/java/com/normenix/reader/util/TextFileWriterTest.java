/*
 * Round-trips text through TextFileWriter in a temporary folder, covering folder creation, UTF-8
 * storage, replace versus append, and how reads and deletes treat missing files.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class TextFileWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeText_createsFolderAndStoresUtf8() throws Exception {
		// 调用处有的目录带结尾的/，有的不带
		String folder = new File(tmp.getRoot(), "novelcache/42").getPath();
		// The folder is written without a trailing slash and read back with one; both must reach
		// the same file.
		TextFileWriter.writeText("第一章\r\n\r\n正文", folder, "7.jct");
		assertEquals("第一章\r\n\r\n正文", TextFileWriter.readText(folder + "/", "7.jct"));
		// The raw bytes are checked too, so the file is stored as UTF-8.
		assertArrayEquals("第一章\r\n\r\n正文".getBytes("UTF-8"), TextFileWriter.readBytes(folder, "7.jct"));
	}

	@Test
	public void writeText_replacesUnlessAppending() {
		String folder = tmp.getRoot().getPath();
		TextFileWriter.writeText("old", folder, "a.nd");
		// A second plain write replaces the old content.
		TextFileWriter.writeText("new", folder, "a.nd");
		assertEquals("new", TextFileWriter.readText(folder, "a.nd"));
		// Passing true appends to the existing content instead.
		TextFileWriter.writeText("+more", folder, "a.nd", true);
		assertEquals("new+more", TextFileWriter.readText(folder, "a.nd"));
	}

	@Test
	public void missingFileReadsEmptyTextAndNullBytes() {
		String folder = tmp.getRoot().getPath();
		// A missing file reads as an empty string, while readBytes returns null.
		assertEquals("", TextFileWriter.readText(folder, "none.cp"));
		assertNull(TextFileWriter.readBytes(folder, "none.cp"));
		TextFileWriter.writeText("x", folder, "gone.cp");
		TextFileWriter.delete(folder, "gone.cp");
		assertFalse(new File(folder, "gone.cp").exists());
	}
}
