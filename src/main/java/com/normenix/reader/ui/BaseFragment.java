package com.normenix.reader.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.a.b.e_2;
import com.normenix.reader.data.cache.CacheManager;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.StringUtils;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.UrlUtils;

import java.io.File;

public class BaseFragment extends Fragment {

	/**
	 * 缓存cache
	 */
	protected com.a.b.e.c_2 requestWithCache(com.a.b.e.b.c_2.a_2 type, String url, com.a.b.e.e params,
			boolean shouldReadCache, com.a.b.e.a.d<String> callBack) {
		com.a.b.e.c_2 requestHandle = null;
		boolean useNetwork = true;
		e_2 httpRequester = new e_2();
		String cacheName = StringUtils.toCacheName(UrlUtils.appendParamsIfPresent(url, params));
		File dir = new File(StorageManager.getInstance().getFileCacheDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String cacheDir = dir.getPath();

		// 读cache
		if (TextFileWriter.fileExists(cacheDir + "/" + cacheName)) {

			if (shouldReadCache) {
				String cacheResult = CacheManager.getInstance().readCache(cacheDir,
						cacheName);
				com.a.b.e.f mFutureResult = new com.a.b.e.f<>(
						null, cacheResult, true);
				useNetwork = false;
				Runnable myRunnabler = new FragmentCallbackRunnable(BaseFragment.this, callBack, mFutureResult);
				Handler handler = new Handler();
				handler.post(myRunnabler);
			} else {
				// 无需读cache，则删除过时的cache
				CacheManager.getInstance().deleteCache(cacheDir, cacheName);
			}
		}
		// 发送请求
		if (useNetwork) {
			requestHandle = httpRequester.a(com.a.b.e.b.c_2.a_2.POST, url, params,
					new CachedResponseCallback(this, cacheDir, cacheName, callBack));
		}
		return requestHandle;
	}

	protected Boolean isNetworkAvailable() {
		Boolean networkAvailable = false;
		try {
			int networkType = NetworkHelper.getNetworkType(getActivity());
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
