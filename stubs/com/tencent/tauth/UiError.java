/*
 * Stand-in for the Tencent QQ sign-in SDK (com.tencent.tauth), an outside service that no
 * registry serves: the error a failed sign-in reports. The stand-in never fails.
 */
package com.tencent.tauth;

public class UiError {
}
