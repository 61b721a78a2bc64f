/*
 * A holder for one inbox message. Only isread has a setter, so the read state can be changed on
 * the shown object while the rest stays as parsed.
 */
package com.lanvifen.entity;

/**
 * A message in the user's inbox.
 */
public class MyInformationObj extends BaseEntity {
	private String id;
	private String title;
	private String time;
	private String content;
	private String isread;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
