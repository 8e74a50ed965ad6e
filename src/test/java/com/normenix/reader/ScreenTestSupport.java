package com.normenix.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ContentServer;

/** What the screen tests share: the content server on a free port, and waiting for its answers. */
public final class ScreenTestSupport {

	private ScreenTestSupport() {
	}

	/** Starts the content server on a free port and points AppConfig at it. */
	public static ContentServer startServer() throws IOException {
		ContentServer server = ContentServer.start(0);
		AppConfig.setBaseUrl(server.baseUrl());
		return server;
	}

	/**
	 * Stops the server, then runs the main looper a little longer, until no request, image load or
	 * worker thread is still under way: each posts to it, and must land in this test, not in the
	 * next one's start (where a late post lays out this test's window with no application).
	 */
	public static void stop(ContentServer server) {
		server.stop();
		long end = System.currentTimeMillis() + 300;
		idleUntil(() -> System.currentTimeMillis() > end && !running("com.normenix.reader.ui.", "com.lidroid.xutils.",
				"com.nostra13.universalimageloader."));
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads), at most 10 s. */
	public static boolean idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			runDueTasks();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Runs the step with no active network, as the app's isNetworkConnected sees it, then restores the network. */
	public static void offline(Runnable step) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			step.run();
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
		}
	}

	/** Row i of a list or grid, once the main looper has laid it out. */
	public static View rowAt(ViewGroup list, int i) {
		if (!idleUntil(() -> list.getChildCount() > i)) {
			throw new AssertionError("no row " + i + " in " + shownTexts(list));
		}
		return list.getChildAt(i);
	}

	/** Posts a form ("key", "value", ...) to one of the server's endpoints and returns its JSON answer, to check server state. */
	public static JSONObject ask(ContentServer server, String path, String... keyValues) throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Runs the main looper's due tasks one at a time, each once the app's own worker threads are done.
	 * Those workers (the loaders that rebuild a screen's list and then message the main thread)
	 * change lists that the views show, and a task such as a click or an answer may start one: the
	 * next task, a layout among them, finds the list as the worker's message would, never half rebuilt.
	 */
	private static void runDueTasks() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		awaitAppWorkers();
		while (!main.isIdle()) {
			main.runOneTask();
			awaitAppWorkers();
		}
	}

	private static void awaitAppWorkers() {
		long end = System.currentTimeMillis() + 2000;
		while (running("com.normenix.reader.ui.") && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Whether a thread other than this one is running the run() of a class in one of these packages, or
	 * is one that the app has just started (new Thread(...), named Thread-N) and that has not yet run.
	 */
	private static boolean running(String... packages) {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == Thread.currentThread()) {
				continue;
			}
			if (entry.getValue().length == 0 && entry.getKey().getName().startsWith("Thread-")) {
				return true;
			}
			for (StackTraceElement frame : entry.getValue()) {
				for (String prefix : packages) {
					if (frame.getClassName().startsWith(prefix) && "run".equals(frame.getMethodName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Every text that a shown TextView under the view holds. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
