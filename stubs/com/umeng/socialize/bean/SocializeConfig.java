/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves: the single-sign-on settings. The stand-in never opens a sign-on screen, so no
 * activity result belongs to a handler: none is kept, and getSsoHandler finds none.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
