/*
 * Holds the Weibo OAuth settings: the app key taken from AppContext, the redirect URL, and the
 * comma-separated permission scope to request.
 */
package com.normenix.reader.util;

import com.normenix.reader.AppContext;

public class WeiboConfig {
	public static final String APP_KEY = AppContext.SDK_APP_ID_C;
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE =
	"email,direct_messages_read,direct_messages_write,"+
	"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
	"follow_app_official_microblog," + "invitation_write";
}
