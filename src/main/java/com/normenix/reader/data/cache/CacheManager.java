/*
 * A lazily created singleton whose getInstance is synchronized, so all callers share one instance.
 * It keeps no state of its own: each call passes the directory and name straight to
 * TextFileWriter.
 */
package com.normenix.reader.data.cache;

import com.normenix.reader.util.TextFileWriter;

/**
 * 功能：接口返回内容的文件缓存，一个名字一个文件
 */
public class CacheManager {

	private static CacheManager instance;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/** 存入缓存；append为false时覆盖同名的旧缓存 */
	public void put(String content, String cacheDir, String cacheName, boolean append) {
		TextFileWriter.writeText(content, cacheDir, cacheName, append);
	}

	/** 读出缓存；没有时返回"" */
	public String readCache(String cacheDir, String cacheName) {
		return TextFileWriter.readText(cacheDir, cacheName);
	}

	public void deleteCache(String cacheDir, String cacheName) {
		TextFileWriter.delete(cacheDir, cacheName);
	}
}
