/*
 * A data holder for one answer to a reward. Only isTrue can change after parsing, and it starts
 * false.
 */
package com.lanvifen.entity;

/**
 * An answer to a reward; isTrue is a client-only flag for the chosen best answer.
 */
public class GetRewardContent extends BaseEntity {
	private String id;
	private String photo;
	private String name;
	private String time;
	private String content;
	private boolean isTrue;

	public String getId() {
		return id;
	}

	public String getPhoto() {
		return photo;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public boolean isTrue() {
		return isTrue;
	}

	/**
	 * This changes only this object; nothing here contacts the server.
	 */
	public void setTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}
}
