/*
 * A read-only data holder for one literature entry in a list: the ids id, qid and pmid, the
 * author's photo, the creation time, the title, and counters. download, views and commentnum are
 * Strings, so parse them before comparing or adding.
 */
package com.lanvifen.entity;

/**
 * A literature entry in the literature circle lists.
 */
public class LiteratureCircleObj extends BaseEntity {
	private String id;
	/** The author's user id. */
	private String uid;
	private String photo;
	private String ctime;
	private String qid;
	private String pmid;
	private String title;
	private String download;
	private String views;
	private String commentnum;
	private String original;
	private String slide;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCtime() {
		return ctime;
	}

	public String getQid() {
		return qid;
	}

	public String getPmid() {
		return pmid;
	}

	public String getTitle() {
		return title;
	}

	public String getDownload() {
		return download;
	}

	public String getViews() {
		return views;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public String getOriginal() {
		return original;
	}

	public String getSlide() {
		return slide;
	}
}
