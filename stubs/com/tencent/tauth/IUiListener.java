/*
 * Stand-in for the Tencent QQ sign-in SDK (com.tencent.tauth), an outside service that no
 * registry serves: the listener a sign-in answers through.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
