/*
 * Stand-in for Umeng share's com.umeng.socialize.weixin.media.WeiXinShareContent, written for this
 * project: the content for WeiXin, with the members of BaseShareContent.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
