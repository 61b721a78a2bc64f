/*
 * A holder for one of the user's literature requests. callanswer is the only field with a setter,
 * so a screen can update it on the object in place; url, pmid, title, the two times and tname stay
 * read-only.
 */
package com.lanvifen.entity;

/**
 * A literature request the user made or answered.
 */
public class MyHjydObj extends BaseEntity {
	private String rid;
	private String callanswer;
	private String url;
	private String type;
	private String pmid;
	private String title;
	private String ctime;
	private String ptime;
	private String tname;

	public String getRid() {
		return rid;
	}

	public String getCallanswer() {
		return callanswer;
	}

	public void setCallanswer(String callanswer) {
		this.callanswer = callanswer;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getPmid() {
		return pmid;
	}

	public String getTitle() {
		return title;
	}

	public String getCtime() {
		return ctime;
	}

	public String getPtime() {
		return ptime;
	}

	public String getTname() {
		return tname;
	}
}
