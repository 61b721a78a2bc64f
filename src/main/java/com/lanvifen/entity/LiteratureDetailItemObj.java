/*
 * A data holder for one comment on a literature entry: author, content, time, the counters num and
 * zan, the is_zan flag, and its replies. Every field has a getter only, so the comment is
 * read-only once parsed.
 */
package com.lanvifen.entity;

import java.util.List;

/**
 * A comment on a literature entry, with its replies in list.
 */
public class LiteratureDetailItemObj extends BaseEntity {
	private String id;
	private String uid;
	private String is_scia;
	private String content;
	private String time;
	private String num;
	private String zan;
	private String is_zan;
	private String nickname;
	private String photo;
	/**
	 * This list is null when the reply has no key for it, so check it before iterating.
	 */
	private List<LiteratureDetailItem> list;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getIs_scia() {
		return is_scia;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getNum() {
		return num;
	}

	public String getZan() {
		return zan;
	}

	public String getIs_zan() {
		return is_zan;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public List<LiteratureDetailItem> getList() {
		return list;
	}
}
