/*
 * Base for fragments, offering a cache-first GET/POST helper and a network check. requestWithCache
 * derives a file name from the URL with its params appended. If that file exists and reading is
 * allowed, it delivers the cached body asynchronously and skips the network. Otherwise it deletes
 * any existing file and sends the request through HttpUtils, with a CachedResponseCallback that
 * receives the same directory and name.
 */
package com.normenix.reader.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.data.cache.CacheManager;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.CacheKeyUtils;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.UrlUtils;

import java.io.File;

public class BaseFragment extends Fragment {

	/**
	 * 缓存cache
	 */
	protected com.lidroid.xutils.http.HttpHandler requestWithCache(com.lidroid.xutils.http.client.HttpRequest.HttpMethod type, String url, com.lidroid.xutils.http.RequestParams params,
			boolean shouldReadCache, com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) {
		// Stays null when the result comes from cache, so callers get no request handle in that
		// case.
		com.lidroid.xutils.http.HttpHandler requestHandle = null;
		boolean useNetwork = true;
		HttpUtils httpRequester = new HttpUtils();
		// The same URL and params always map to the same cache file.
		String cacheName = CacheKeyUtils.toCacheKey(UrlUtils.appendParamsIfPresent(url, params));
		File dir = new File(StorageManager.getInstance().getFileCacheDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String cacheDir = dir.getPath();

		// 读cache
		if (StorageManager.getInstance().isFileExist(cacheDir + "/" + cacheName)) {

			// When reading is disallowed, the existing file is deleted so the network response can
			// replace it.
			if (shouldReadCache) {
				String cacheResult = CacheManager.getInstance().readCache(cacheDir,
						cacheName);
				// Wraps the cached body with no HTTP response object.
				com.lidroid.xutils.http.ResponseInfo mFutureResult = new com.lidroid.xutils.http.ResponseInfo<>(
						null, cacheResult, true);
				useNetwork = false;
				Runnable myRunnabler = new FragmentCallbackRunnable(BaseFragment.this, callBack, mFutureResult);
				// Posting to a Handler on the calling thread delivers the callback after
				// requestWithCache returns, just as a network reply would arrive later.
				Handler handler = new Handler();
				handler.post(myRunnabler);
			} else {
				// 无需读cache，则删除过时的cache
				CacheManager.getInstance().deleteCache(cacheDir, cacheName);
			}
		}
		// 发送请求
		if (useNetwork) {
			requestHandle = httpRequester.send(type, url, params,
					new CachedResponseCallback(this, cacheDir, cacheName, callBack));
		}
		return requestHandle;
	}

	protected Boolean isNetworkAvailable() {
		Boolean networkAvailable = false;
		try {
			int networkType = NetworkHelper.getNetworkType(getActivity());
			// A network type of 0 is treated as no connection.
			if (networkType != 0) {
				networkAvailable = true;
			} else {
				isAdded();
			}
		} catch (Resources.NotFoundException e) {
			networkAvailable = false;
		}
		return networkAvailable;
	}

}
