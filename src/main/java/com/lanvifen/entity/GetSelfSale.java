/*
 * A read-only data holder for a reward row: the poster's uid, name and photo, plus the integral
 * and money amounts, all kept as Strings. Only getters exist, so a parser must write the fields
 * directly.
 */
package com.lanvifen.entity;

/**
 * A reward in the reward list.
 */
public class GetSelfSale extends BaseEntity {
	private String id;
	private String uid;
	private String name;
	private String photo;
	private String time;
	private String integral;
	private String money;
	private String remark;
	private String title;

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

	public String getTime() {
		return time;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMoney() {
		return money;
	}

	public String getRemark() {
		return remark;
	}

	public String getTitle() {
		return title;
	}
}
