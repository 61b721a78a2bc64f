/*
 * A data holder for a reply under a comment. zan and is_zan have setters, so the shown object can
 * be changed in place after parsing; all other fields stay read-only.
 */
package com.lanvifen.entity;

/**
 * A reply to a comment on a literature entry.
 */
public class LiteratureDetailItem extends BaseEntity {
	private String id;
	private String rid;
	private String uid;
	private String nickname;
	private String photo;
	private String content;
	private String zan;
	private String is_zan;

	public String getId() {
		return id;
	}

	public String getRid() {
		return rid;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getContent() {
		return content;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getIs_zan() {
		return is_zan;
	}

	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
	}
}
