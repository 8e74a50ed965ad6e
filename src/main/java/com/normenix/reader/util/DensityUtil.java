/*
 * Converts dp to pixels for the current display; the other two methods just forward to dip2px.
 */
package com.normenix.reader.util;

import android.content.Context;

/**
 * 功能：dp转px
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values: 3dp at density 1.5 gives 4.5, then 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
