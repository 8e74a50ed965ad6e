/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves: the entity a finished share reports.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
