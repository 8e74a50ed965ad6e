/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves: the picture attached to a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
