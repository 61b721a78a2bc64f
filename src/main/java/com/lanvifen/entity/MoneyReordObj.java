/*
 * A read-only holder for one withdrawal: amount, creation time and status, all as Strings.
 */
package com.lanvifen.entity;

/**
 * A withdrawal record.
 */
public class MoneyReordObj extends BaseEntity {
	private String money;
	private String ctime;
	private String status;

	public String getMoney() {
		return money;
	}

	public String getCtime() {
		return ctime;
	}

	public String getStatus() {
		return status;
	}
}
