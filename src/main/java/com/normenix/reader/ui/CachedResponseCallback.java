/*
 * Wraps another request callback so that a successful response body is written to CacheManager
 * under the given key and cache name, then the same response is passed to the wrapped callback.
 * Failures go straight through and never touch the cache.
 */
package com.normenix.reader.ui;

import com.normenix.reader.data.cache.CacheManager;
import com.normenix.reader.util.StorageManager;

class CachedResponseCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final String cacheKey;
    final String cacheName;
    final com.lidroid.xutils.http.callback.RequestCallBack delegate;

    final BaseFragment fragment;

    CachedResponseCallback(BaseFragment fragment,String cacheKey, String cacheName, com.lidroid.xutils.http.callback.RequestCallBack delegate) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
        this.cacheName = cacheName;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        // When storage is not mounted, caching is skipped, but the delegate still receives the
        // response.
        if(StorageManager.getInstance().isStorageMounted()) {
            CacheManager.getInstance().put(result, cacheKey, cacheName, false);
        }
        delegate.onSuccess(responseInfo);
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
        delegate.onFailure(e, s);
    }
}
