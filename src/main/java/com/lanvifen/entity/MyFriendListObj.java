/*
 * A holder for a friend row. uid, name and pic are read-only, and check is the only field that can
 * change; it starts false.
 */
package com.lanvifen.entity;

/**
 * A friend in the pick-a-friend list; check is a client-only selection flag.
 */
public class MyFriendListObj extends BaseEntity {
	private String uid;
	private String name;
	private String pic;
	private boolean check;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
