/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), an outside payment service that no registry
 * serves: the WeChat client as the app sees it (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(PayReq req);
}
