/*
 * Holds one answer as text fields plus its list of replies. Only zan and is_zan can change after
 * the object is filled.
 */
package com.lanvifen.entity;

import java.util.List;

/**
 * An answer to a reward, with its replies in secondary.
 */
public class SelfSaleItemObj extends BaseEntity {
	private String id;
	private String uid;
	private String name;
	private String photo;
	private String content;
	private String time;
	private String zan;
	private String comment;
	private String is_zan;
	private String is_adopt;
	/**
	 * getSecondary hands out this same list, not a copy, so changes made through it alter the
	 * answer. It is null if never filled.
	 */
	private List<SelfSaleItem> secondary;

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

	public String getTime() {
		return time;
	}

	public String getZan() {
		return zan;
	}

	public String getComment() {
		return comment;
	}

	public String getIs_zan() {
		return is_zan;
	}

	public String getIs_adopt() {
		return is_adopt;
	}

	public List<SelfSaleItem> getSecondary() {
		return secondary;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
	}
}
