/*
 * Stand-in for the Tencent QQ sign-in SDK (com.tencent.connect.auth), an outside service that no
 * registry serves. The app only declares a field of this type.
 */
package com.tencent.connect.auth;

public class QQAuth {
}
