package com.seltatro.hechuan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of any list the app shows (news, photo galleries, videos, topics, life entries,
 * comments, collections...): each screen fills the fields it reads. Also the table of the
 * local collection (DbUtils), whose columns are the String and int fields.
 */
public class News extends Base {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/**
	 * The item kind: "news", "special", "photo", "gallery", "video", "around", "aroundNews"...;
	 * also sent as the "type" of comments and collections.
	 */
	private String type;
	private String name;
	private String listImg;
	private String listImg1;
	private String listImg2;
	private String guideRead;
	private String sign;
	private String logoImg;
	private String createDate;
	private String address;
	private String phone;
	private String price;
	private String length;
	private String url;
	private String pointLng;
	private String pointLat;
	/** Number of comments. */
	private int comments;
	private int vote;
	/** List row layout: 0 one image, 1 three images. */
	private int photoType;
	/** Kind of a news list item: 0 article, 2 photo gallery, 3 video. */
	private int delflag;
	/** The "type" of a headline. */
	private int biaoshi;
	private int picCount;
	/** The pictures of a gallery or of a life entry. */
	private List<News> photoList = new ArrayList<News>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getListImg() {
		return listImg;
	}

	public void setListImg(String listImg) {
		this.listImg = listImg;
	}

	public String getListImg1() {
		return listImg1;
	}

	public void setListImg1(String listImg1) {
		this.listImg1 = listImg1;
	}

	public String getListImg2() {
		return listImg2;
	}

	public void setListImg2(String listImg2) {
		this.listImg2 = listImg2;
	}

	public String getGuideRead() {
		return guideRead;
	}

	public void setGuideRead(String guideRead) {
		this.guideRead = guideRead;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPointLng() {
		return pointLng;
	}

	public void setPointLng(String pointLng) {
		this.pointLng = pointLng;
	}

	public String getPointLat() {
		return pointLat;
	}

	public void setPointLat(String pointLat) {
		this.pointLat = pointLat;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getVote() {
		return vote;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	public int getPhotoType() {
		return photoType;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}

	public int getDelflag() {
		return delflag;
	}

	public void setDelflag(int delflag) {
		this.delflag = delflag;
	}

	public int getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public List<News> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<News> photoList) {
		this.photoList = photoList;
	}
}
