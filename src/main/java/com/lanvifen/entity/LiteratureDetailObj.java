/*
 * A read-only holder for a literature entry's detail reply: ids, title and description, share
 * link, the isfav flag, counters, and the comments. The result is a three-level tree: this entry
 * holds LiteratureDetailItemObj comments, and each comment holds its LiteratureDetailItem replies.
 */
package com.lanvifen.entity;

import java.util.List;

/**
 * A literature entry's details, with its comments in list.
 */
public class LiteratureDetailObj extends BaseEntity {
	private String pmid;
	private String qid;
	private String slide;
	private String original;
	private String shareurl;
	private String isfav;
	private String title;
	private String descr;
	private String ctime;
	private String views;
	private String commentnum;
	private String download;
	/**
	 * This list is null when the key is missing, so check it before iterating.
	 */
	private List<LiteratureDetailItemObj> list;

	public String getPmid() {
		return pmid;
	}

	public String getQid() {
		return qid;
	}

	public String getSlide() {
		return slide;
	}

	public String getOriginal() {
		return original;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getIsfav() {
		return isfav;
	}

	public String getTitle() {
		return title;
	}

	public String getDescr() {
		return descr;
	}

	public String getCtime() {
		return ctime;
	}

	public String getViews() {
		return views;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public String getDownload() {
		return download;
	}

	public List<LiteratureDetailItemObj> getList() {
		return list;
	}
}
