/*
 * Exercises StorageManager under Robolectric. It checks encoding detection on temporary files,
 * both size formatters at each 1024 step, and that a move into a missing nested folder leaves the
 * source file in place.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the bytes to a fresh temporary file and returns what the shared StorageManager
	 * instance detects for it.
	 */
	private String encodingOf(byte[] content) throws IOException {
		File f = tmp.newFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(content);
		out.close();
		return StorageManager.getInstance().detectEncoding(f);
	}

	@Test
	public void detectEncoding_readsByteOrderMarks() throws IOException {
		// Each file starts with a byte order mark followed by one character, so the mark alone
		// decides the answer.
		assertEquals("UTF-8", encodingOf(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a'}));
		assertEquals("UTF-16LE", encodingOf(new byte[] {(byte) 0xFF, (byte) 0xFE, 'a', 0}));
		assertEquals("UTF-16BE", encodingOf(new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 'a'}));
	}

	@Test
	public void detectEncoding_withoutMarkTellsUtf8FromGbk() throws IOException {
		// The same Chinese text without a mark is told apart by its UTF-8 or GBK bytes.
		assertEquals("UTF-8", encodingOf("abc第一章".getBytes("UTF-8")));
		assertEquals("GBK", encodingOf("abc第一章".getBytes("GBK")));
		// 只有ASCII或是空文件时无从判断，按默认的GBK
		assertEquals("GBK", encodingOf("abcdef".getBytes("UTF-8")));
		assertEquals("GBK", encodingOf(new byte[0]));
	}

	@Test
	public void formatSize_stepsBy1024WithUnitNames() {
		// Under 1024 the value keeps one decimal and the "Byte(s)" unit; 1536 / 1024 = 1.5 gives
		// "1.50KB".
		assertEquals("512.0Byte(s)", StorageManager.formatSize(512));
		assertEquals("1.50KB", StorageManager.formatSize(1536));
		assertEquals("1.00MB", StorageManager.formatSize(1024 * 1024));
		assertEquals("2.50GB", StorageManager.formatSize(2.5 * 1024 * 1024 * 1024));
	}

	@Test
	public void formatBytes_usesOneLetterUnits() {
		// Unlike formatSize, even plain bytes get two decimals, and units are single letters.
		assertEquals("100.00B", StorageManager.formatBytes(100));
		assertEquals("1.50K", StorageManager.formatBytes(1536));
		assertEquals("3.00M", StorageManager.formatBytes(3 * 1024 * 1024));
		assertEquals("1.00G", StorageManager.formatBytes(1024L * 1024 * 1024));
	}

	@Test
	public void moveFile_keepsTheSourceWhenTheDestinationCannotBeMade() throws IOException {
		File src = tmp.newFile("a.txt");
		String srcDir = src.getParent() + File.separator;
		// mkdir makes one level only, so ".../missing/dest/" is not created and the rename fails
		String destDir = tmp.getRoot() + File.separator + "missing" + File.separator + "dest" + File.separator;
		StorageManager.getInstance().moveFile(srcDir, "a.txt", destDir, "a.txt");
		// The source file still exists, so a failed move does not delete it.
		org.junit.Assert.assertTrue(src.exists());
	}
}
