/*
 * Reads, writes and deletes text files under a given folder in UTF-8. It also hands out two
 * app-private directories: one for cached API responses and one for local book catalogs. Writing
 * creates missing folders and prints I/O errors without rethrowing them. readText builds on
 * readBytes, which delegates to StorageManager.readFileBytes, and turns a null result into an
 * empty string.
 */
package com.normenix.reader.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 功能：章节正文、目录与接口缓存的文本在存储上的读写。文本一律按UTF-8存取
 */
public class TextFileWriter {

	/**
	 * Used for both reading and writing, so text written here decodes the same way when read back.
	 */
	private static final String CHARSET = "UTF-8";

	/** 把文本写成folder下的fileName，覆盖原有内容；目录不存在时先建出 */
	public static void writeText(String text, String folder, String fileName) {
		// The overload without append truncates the file before writing.
		writeText(text, folder, fileName, false);
	}

	/** append为true时接在原有内容之后 */
	public static void writeText(String text, String folder, String fileName, boolean append) {
		File dir = new File(folder);
		if (!dir.exists()) {
			// The result of mkdirs is not checked. If the folder still does not exist, opening the
			// stream below throws and the error is only printed.
			dir.mkdirs();
		}
		Writer writer = null;
		try {
			// With append false, FileOutputStream truncates an existing file. With append true, it
			// writes after the current end.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), append), CHARSET);
			writer.write(text);
		} catch (IOException e) {
			// Callers get no signal that the write failed, so the file may be missing or partly
			// written.
			e.printStackTrace();
		} finally {
			// writer stays null when the stream could not be opened, so there is nothing to close.
			if (writer != null) {
				try {
					// Closing flushes the characters the writer has buffered. Without it the file
					// could end up shorter than the text.
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 读出整个文件的文本；文件不存在或读不出时返回"" */
	public static String readText(String folder, String fileName) {
		byte[] data = readBytes(folder, fileName);
		if (data == null) {
			// The empty string stands for both a missing file and a read error.
			return "";
		}
		try {
			return new String(data, CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 文件的全部字节；文件不存在或读不出时返回null */
	public static byte[] readBytes(String folder, String fileName) {
		// Joins folder and fileName with File, so folder may or may not end in a separator.
		return StorageManager.readFileBytes(new File(folder, fileName).getPath());
	}

	public static void delete(String folder, String fileName) {
		// The boolean result is ignored, so deleting a missing file is not an error.
		new File(folder, fileName).delete();
	}

	/** 接口返回内容的缓存目录，以分隔符结尾 */
	public static String getCacheDir(Context context) {
		return ensureDir(new File(context.getCacheDir(), "jsoncache"));
	}

	/** 本地书分好的章节目录的存放目录，以分隔符结尾 */
	public static String getCatalogDir(Context context) {
		return ensureDir(new File(context.getFilesDir(), "catalog"));
	}

	private static String ensureDir(File dir) {
		// If a plain file already has this name, mkdirs fails and the path is returned anyway.
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		// The trailing separator lets callers append a file name directly, as in
		// getCacheDir(context) + name.
		return dir.getPath() + File.separator;
	}
}
