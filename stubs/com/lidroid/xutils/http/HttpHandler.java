/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one request sent by
 * HttpUtils. It runs on a background thread through HttpURLConnection and hands its answer to
 * the RequestCallBack on the main looper. A connection failure or a status outside 2xx goes to
 * onFailure. After cancel the callback hears nothing more.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpHandler<T> implements Runnable {

	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 15 * 1000;

	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params != null ? params : new RequestParams();
		this.callBack = callBack;
	}

	/** Posts onStart to the main looper, then sends the request on a background thread. */
	public void start() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && callBack != null) {
					callBack.onStart();
				}
			}
		});
		EXECUTOR.execute(this);
	}

	/**
	 * Only mutes the callbacks: a request already sent still runs to its end, unlike xUtils, which
	 * aborts the underlying request on cancel.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * The flag is ignored and nothing is interrupted, unlike the task cancel in xUtils, where true
	 * interrupts the thread that is running the request.
	 */
	public void cancel(boolean mayInterruptIfRunning) {
		cancel();
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		try {
			final String body = request();
			mainHandler.post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					if (!cancelled && callBack != null) {
						// No HTTP response is passed on and resultFormCache is always false,
						// unlike xUtils, which fills in the response; the body text is cast to T
						// unchecked, whatever T is.
						callBack.onSuccess(new ResponseInfo<T>(null, (T) body, false));
					}
				}
			});
		} catch (HttpException e) {
			postFailure(e, e.getMessage());
		} catch (IOException e) {
			postFailure(new HttpException(e), e.getMessage());
		}
	}

	private void postFailure(final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && callBack != null) {
					callBack.onFailure(error, msg);
				}
			}
		});
	}

	private String request() throws IOException, HttpException {
		String target = url;
		if (method == HttpRequest.HttpMethod.GET && !params.bodyParams.isEmpty()) {
			target += (target.indexOf('?') < 0 ? "?" : "&") + formEncode(params.bodyParams);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body;
				if (params.fileParams.isEmpty()) {
					body = formEncode(params.bodyParams).getBytes(CHARSET);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				} else {
					String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
					body = multipart(boundary);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				}
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpException(status, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				return new String(readAll(in), charsetOf(conn.getContentType()));
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String formEncode(List<NameValuePair> pairs) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	private byte[] multipart(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (NameValuePair pair : params.bodyParams) {
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
					+ "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
			if (pair.getValue() != null) {
				out.write(pair.getValue().getBytes(CHARSET));
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
			File file = entry.getValue();
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			InputStream in = new FileInputStream(file);
			try {
				out.write(readAll(in));
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return CHARSET;
	}
}
