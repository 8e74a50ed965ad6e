/*
 * Shows toasts through several overloads that all end in show(Context, CharSequence, int); the
 * resource-id variants resolve the string first. showSingle keeps the last toast it made in a
 * static field and cancels it before showing a new one, so rapid calls replace the message instead
 * of queueing it. The other variants never touch that field.
 */
package com.normenix.reader.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 功能：弹出提示。各个名字的方法都显示同一种Toast，showSingle只保留最新的一个
 */
public class ToastUtil {

	private static Toast singleToast;

	public static void show(Context context, CharSequence text, int duration) {
		// A new Toast is made on each call, so rapid calls queue one after another.
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, int resId, int duration) {
		// Resolves the resource id to text before showing it.
		show(context, context.getString(resId), duration);
	}

	public static void showText(Context context, CharSequence text, int duration) {
		show(context, text, duration);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		show(context, text, duration);
	}

	public static void showToast(Context context, int resId, int duration) {
		show(context, resId, duration);
	}

	public static void showToast(Context context, int resId) {
		// Without a duration, Toast.LENGTH_SHORT is used.
		showToast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showRes(Context context, int resId, int duration) {
		showToast(context, resId, duration);
	}

	public static void showErrorToast(Context context, int resId) {
		// Shows the error text as an ordinary short toast.
		showToast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showSingle(Context context, CharSequence text, int duration) {
		if (singleToast != null) {
			// Cancels only a toast made by an earlier showSingle call. Toasts made by the other
			// methods keep showing.
			singleToast.cancel();
		}
		// The field keeps this toast until the next showSingle call replaces it.
		singleToast = Toast.makeText(context, text, duration);
		singleToast.show();
	}
}
