package com.seltatro.hechuan.common;

/**
 * Keys of the object cache kept by AppContext.saveObject/readObject.
 */
public class CacheKey {
	/** List<Home>: the home feed. */
	public static final String HOME_DATA = "home_data";
	/** List<News>: the home banner. */
	public static final String MAIN_HEAD = "main_head";
	/** List<News>: the life banner. */
	public static final String LIFE_HEAD = "life_head";
	/** List<News>: a news category's headlines; the category id is appended. */
	public static final String NEWS_HEAD = "news_head_";
	/** List<NewsType>: the news categories. */
	public static final String NEWS_TYPE = "news_type";
	/** List<NewsType>: the video categories. */
	public static final String VIDEO_TYPE = "video_type";
}
