/*
 * A read-only data holder for a downloadable resource. Every field is a String with a getter only,
 * so values can come only from a parser that writes fields directly.
 */
package com.lanvifen.entity;

/**
 * A downloadable resource offered for a literature entry.
 */
public class DownloadObj extends BaseEntity {
	private String id;
	private String call_answer;
	private String url;
	private String type;
	private String photo;
	private String nickname;
	private String starlevel;
	private String point;
	private String money;

	public String getId() {
		return id;
	}

	public String getCall_answer() {
		return call_answer;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getPhoto() {
		return photo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getStarlevel() {
		return starlevel;
	}

	public String getPoint() {
		return point;
	}

	public String getMoney() {
		return money;
	}
}
