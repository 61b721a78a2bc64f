/*
 * A read-only data holder for one activity entry, with the poster's uid, name and photo, the
 * content, and its counters. All values are Strings with getters only, and a getter returns null
 * when the reply lacked that key.
 */
package com.lanvifen.entity;

/**
 * A friend's activity entry.
 */
public class DynamicObj extends BaseEntity {
	private String type;
	private String vid;
	private String uid;
	private String name;
	private String photo;
	private String title;
	private String time;
	private String literature;
	private String content;
	private String ptype;
	private String pmid;
	private String pdf;
	private String slide;
	/**
	 * click, download, reply and zan are counters kept as Strings, so parse them before doing any
	 * arithmetic.
	 */
	private String click;
	private String download;
	private String reply;
	private String zan;
	private String integral;
	private String money;

	public String getType() {
		return type;
	}

	public String getVid() {
		return vid;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getLiterature() {
		return literature;
	}

	public String getContent() {
		return content;
	}

	public String getPtype() {
		return ptype;
	}

	public String getPmid() {
		return pmid;
	}

	public String getPdf() {
		return pdf;
	}

	public String getSlide() {
		return slide;
	}

	public String getClick() {
		return click;
	}

	public String getDownload() {
		return download;
	}

	public String getReply() {
		return reply;
	}

	public String getZan() {
		return zan;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMoney() {
		return money;
	}
}
