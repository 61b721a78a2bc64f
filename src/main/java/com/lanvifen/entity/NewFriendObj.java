/*
 * A holder for one user in the new-friends list. Only isattention has a setter, so the follow
 * state can change on the object while id, icon, name and isoneself stay as parsed.
 */
package com.lanvifen.entity;

/**
 * A user in the new-friends list.
 */
public class NewFriendObj extends BaseEntity {
	private String id;
	private String icon;
	private String name;
	private String isattention;
	private String isoneself;

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getIsattention() {
		return isattention;
	}

	public void setIsattention(String isattention) {
		this.isattention = isattention;
	}

	public String getIsoneself() {
		return isoneself;
	}
}
