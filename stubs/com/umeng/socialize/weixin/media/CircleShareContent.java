/*
 * Stand-in for Umeng share's com.umeng.socialize.weixin.media.CircleShareContent, written for this
 * project: the content for the WeiXin circle, with the members of BaseShareContent.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
