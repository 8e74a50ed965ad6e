/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves: the error a failed sign-in reports.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
