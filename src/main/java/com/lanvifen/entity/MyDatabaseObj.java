/*
 * A read-only holder for one resource in the user's database: title, category name, download
 * count, point price, money price, creation time and type. The prices and counts are Strings.
 */
package com.lanvifen.entity;

/**
 * A resource in the user's database.
 */
public class MyDatabaseObj extends BaseEntity {
	private String id;
	private String pqid;
	private String title;
	private String catename;
	private String download;
	private String pointprice;
	private String money;
	private String ctime;
	private String type;

	public String getId() {
		return id;
	}

	public String getPqid() {
		return pqid;
	}

	public String getTitle() {
		return title;
	}

	public String getCatename() {
		return catename;
	}

	public String getDownload() {
		return download;
	}

	public String getPointprice() {
		return pointprice;
	}

	public String getMoney() {
		return money;
	}

	public String getCtime() {
		return ctime;
	}

	public String getType() {
		return type;
	}
}
