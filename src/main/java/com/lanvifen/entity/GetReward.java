/*
 * A read-only data holder for a published reward. All fields, including people and status, are
 * Strings with getters only.
 */
package com.lanvifen.entity;

/**
 * A reward the user published.
 */
public class GetReward extends BaseEntity {
	private String id;
	private String title;
	private String time;
	private String people;
	private String status;
	private String name;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getPeople() {
		return people;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}
}
