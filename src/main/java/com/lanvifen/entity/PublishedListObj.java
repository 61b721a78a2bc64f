/*
 * Read-only holder of five text fields; time stays raw text, which DateUtil can format when it
 * holds numeric seconds.
 */
package com.lanvifen.entity;

/**
 * A literature entry the user published.
 */
public class PublishedListObj extends BaseEntity {
	private String sn;
	private String cname;
	private String comment;
	private String title;
	private String time;

	public String getSn() {
		return sn;
	}

	public String getCname() {
		return cname;
	}

	public String getComment() {
		return comment;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
