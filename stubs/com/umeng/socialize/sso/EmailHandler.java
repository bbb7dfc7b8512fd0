/*
 * Stand-in for Umeng share's com.umeng.socialize.sso.EmailHandler, written for this project: only
 * the members the app calls.
 */
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
