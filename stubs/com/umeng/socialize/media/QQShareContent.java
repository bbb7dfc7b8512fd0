/*
 * Stand-in for Umeng share's com.umeng.socialize.media.QQShareContent, written for this project:
 * the content for QQ, with the members of BaseShareContent.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
