/*
 * Holds one reply as text fields. zan and is_zan are the only fields with setters, so the like
 * count and flag are the only values that change on an existing object.
 */
package com.lanvifen.entity;

/**
 * A reply to an answer of a reward.
 */
public class SelfSaleItem extends BaseEntity {
	private String id;
	private String uid;
	private String name;
	private String photo;
	private String content;
	private String zan;
	private String is_zan;

	public String getId() {
		return id;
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

	public String getContent() {
		return content;
	}

	public String getZan() {
		return zan;
	}

	public String getIs_zan() {
		return is_zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
	}
}
