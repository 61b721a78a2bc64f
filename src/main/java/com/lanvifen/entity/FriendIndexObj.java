/*
 * A read-only holder for a user's home page: profile fields plus that user's activity entries as
 * DynamicObj items.
 */
package com.lanvifen.entity;

import java.util.List;

/**
 * A user's home page: profile and activity entries in list.
 */
public class FriendIndexObj extends BaseEntity {
	private String uname;
	private String attNum;
	private String fansNum;
	private String signature;
	private String photo;
	private String is_attention;
	/**
	 * This list is null, not empty, when the reply lacks the key, since nothing initialises it.
	 */
	private List<DynamicObj> list;

	public String getUname() {
		return uname;
	}

	public String getAttNum() {
		return attNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getSignature() {
		return signature;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public List<DynamicObj> getList() {
		return list;
	}
}
