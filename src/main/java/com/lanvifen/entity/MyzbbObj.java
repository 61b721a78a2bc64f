/*
 * A read-only holder for one account record: title, type, the money and point amounts, and time,
 * all as Strings.
 */
package com.lanvifen.entity;

/**
 * One record of the 知本币 or points account.
 */
public class MyzbbObj extends BaseEntity {
	private String title;
	private String type;
	private String money;
	private String point;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String getPoint() {
		return point;
	}

	public String getTime() {
		return time;
	}
}
