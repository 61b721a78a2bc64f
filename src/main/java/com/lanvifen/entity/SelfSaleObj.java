/*
 * Holds one reward as text fields plus two lists; isfav is the only field with a setter, so it is
 * the only value that changes on an existing object.
 */
package com.lanvifen.entity;

import java.util.List;

/**
 * A reward's details, with its answers in list and its picture urls in pic.
 */
public class SelfSaleObj extends BaseEntity {
	private String uid;
	private String shareurl;
	private String title;
	private String name;
	/**
	 * click, integral and money are strings, so any arithmetic on them needs parsing first.
	 */
	private String click;
	private String integral;
	private String money;
	private String time;
	private String photo;
	private String isfav;
	private String isme;
	private String isfinish;
	/**
	 * getList and getPic return these same lists, not copies, and either is null if never filled.
	 */
	private List<SelfSaleItemObj> list;
	private List<String> pic;

	public String getUid() {
		return uid;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getClick() {
		return click;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIsfav() {
		return isfav;
	}

	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	public String getIsme() {
		return isme;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public List<SelfSaleItemObj> getList() {
		return list;
	}

	public List<String> getPic() {
		return pic;
	}
}
