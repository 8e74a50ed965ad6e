/*
 * Prepares sharing through one Umeng social service that lives for the whole process. init
 * registers the WeChat friend handler, the WeChat Moments handler and a Sina SSO handler.
 * shareToAllPlatforms puts one text and one image on that service. getShareService hands the same
 * object to the code that opens the share board. Call init and shareToAllPlatforms before the
 * board is shown, so that the platforms and the content are in place.
 */
package com.normenix.reader.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.normenix.reader.AppContext;

/**
 * 功能：分享。与ShareDialog用同一个友盟分享服务：这里登记平台、设好内容，ShareDialog再发出
 */
public class ShareHelper {

	/**
	 * Created once when the class loads; every method here works on this one object.
	 */
	private static final UMSocialService shareService = UMServiceFactory.getUMSocialService("");

	/** 登记分享面板上的平台：微信、微信朋友圈、新浪微博 */
	public static void init(Activity activity) {
		// Two handlers use the same app id and secret. This first one stays a friend share, and
		// the second one becomes the Moments share.
		new UMWXHandler(activity, AppContext.WX_APP_ID, AppContext.WX_APP_SECRET).addToSocialSDK();
		UMWXHandler circleHandler = new UMWXHandler(activity, AppContext.WX_APP_ID, AppContext.WX_APP_SECRET);
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		// Sina is set up as an SSO handler on the service config rather than as a separate handler
		// object.
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	public static UMSocialService getShareService() {
		return shareService;
	}

	/**
	 * 给所有平台设好同一份分享内容。imageUrl为配图，content为简介，target为书的id
	 * （shareBook）或应用的网址（shareApp），title为书名或应用名。缺了任何一项都不设，返回false
	 */
	public static boolean shareToAllPlatforms(String imageUrl, String content, String target,
			String title, String shareType) {
		// On failure nothing on the service changes, so the content from an earlier successful
		// call stays in place.
		if (isEmpty(imageUrl) || isEmpty(content) || isEmpty(target) || isEmpty(title)) {
			return false;
		}
		// With title "A" and content "B", a book share gives "A\nB". An app share also appends the
		// target, giving "A\nB\n" followed by the URL.
		String text = title + "\n" + content;
		if ("shareApp".equals(shareType)) {
			text = text + "\n" + target;
		}
		shareService.setShareContent(text);
		// The image is built with AppContext.appContext because this method is given no context of
		// its own.
		shareService.setShareMedia(new UMImage(AppContext.appContext, imageUrl));
		return true;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
