/*
 * Holds the server addresses the app requests, each made by appending a path to HOST. Every
 * address is computed once, when the class is first loaded, so the "hechuan.host" property must be
 * set before anything touches URLS. Changing HOST afterwards changes no address below.
 */
package com.seltatro.hechuan.common;

/**
 * The server's addresses. HOST, the base address, is the setting "hechuan.host" (a system
 * property); it defaults to the server stand-in on this machine.
 */
public class URLS {

	public static String HOST = System.getProperty("hechuan.host", "http://localhost:8089/");

	/** Items per page of every paged list. */
	public static final int PAGESIZE = 10;

	/** Keys for the share stand-in. */
	public static final String WXAPPID = "wx0000000000000000";
	public static final String WXAPPSCRET = "0";

	/**
	 * Static fields are set in the order they are written, so HOST's declaration has to stay above
	 * these lines. If it moved below them, each address would be built while HOST is still null
	 * and would begin with "null". Each path has the form "client_...!....do"; the addresses of
	 * one area share the part before "!", as NEWS_TYPE, NEWS_LIST and NEWS_DETAIL all use
	 * client_news.
	 */
	public static final String WELCOME = HOST + "client_welcome!find.do";
	public static final String NEWS_TYPE = HOST + "client_news!type.do";
	public static final String NEWS_LIST = HOST + "client_news!list.do";
	public static final String NEWS_DETAIL = HOST + "client_news!detail.do";
	public static final String HOME_LIST = HOST + "client_home!list.do";
	public static final String LIFE_TYPE = HOST + "client_life!type.do";
	public static final String LIFE_LIST = HOST + "client_life!list.do";
	public static final String LIFE_DETAIL = HOST + "client_life!detail.do";
	public static final String LIFE_NEWS_LIST = HOST + "client_lifeNews!list.do";
	public static final String LIFE_NEWS_DETAIL = HOST + "client_lifeNews!detail.do";
	public static final String LIFE_WEB = HOST + "client_life!web.do";
	public static final String SPECIAL_TYPE = HOST + "client_special!type.do";
	public static final String SPECIAL_LIST = HOST + "client_special!list.do";
	public static final String SPECIAL_DETAIL = HOST + "client_special!detail.do";
	public static final String PHOTO_LIST = HOST + "client_photo!list.do";
	public static final String PHOTO_DETAIL = HOST + "client_photo!detail.do";
	public static final String PHOTO_WEB = HOST + "client_photo!web.do";
	public static final String VIDEO_TYPE = HOST + "client_video!type.do";
	public static final String VIDEO_LIST = HOST + "client_video!list.do";
	public static final String VIDEO_DETAIL = HOST + "client_video!detail.do";
	public static final String BianMin = HOST + "client_service!list.do";
	public static final String TouPiao = HOST + "client_vote!vote.do";
	public static final String TouPiao_LIST = HOST + "client_vote!list.do";
	public static final String TouPiao_Details = HOST + "client_vote!detail.do";
	public static final String WenJuan_List = HOST + "client_survey!list.do";
	public static final String WenJuan_Details = HOST + "client_survey!detail.do";
	public static final String WenJuan_Question = HOST + "client_survey!question.do";
	public static final String WenJuan_Submit = HOST + "client_survey!submit.do";
	public static final String AREA = HOST + "client_school!area.do";
	public static final String SCHOOL = HOST + "client_school!school.do";
	public static final String CLASSES = HOST + "client_school!classes.do";
	public static final String SAVE_REC = HOST + "client_survey!saveRec.do";
	public static final String CHOUJIANG_LIST = HOST + "client_lottery!list.do";
	public static final String CHOUJIANG_Details = HOST + "client_lottery!detail.do";
	public static final String CHOUJIANG_Activity = HOST + "client_lottery!activity.do";
	public static final String CHOUJIANG_JiLv = HOST + "client_lottery!record.do";
	/**
	 * Comments and collections send a News item's type (News.type) to the server as their "type".
	 */
	public static final String COMMENT_ADD = HOST + "client_comment!add.do";
	public static final String COMMENT_LIST = HOST + "client_comment!list.do";
	public static final String MYCOMMENT_LIST = HOST + "client_comment!myList.do";
	public static final String COLLECT_ADD = HOST + "client_collect!add.do";
	public static final String COLLECT_DEL = HOST + "client_collect!del.do";
	public static final String COLLECT_FIND = HOST + "client_collect!find.do";
	public static final String COLLECT_LIST = HOST + "client_collect!list.do";
	public static final String LOGIN = HOST + "client_member!login.do";
	public static final String REGISTER = HOST + "client_member!register.do";
	public static final String GET_CODE = HOST + "client_member!getCode.do";
	public static final String GET_CODE2 = HOST + "client_member!getCode2.do";
	public static final String FINDPWD02 = HOST + "client_member!updatePwd.do";
	public static final String RESET_PASSWORD = HOST + "client_member!resetPwd.do";
	public static final String FANKUI = HOST + "client_feedback!add.do";
	public static final String ABOUT_US = HOST + "client_about!find.do";
}
