/*
 * A read-only holder for one of the user's comments, with the item's picture and title, the author
 * name, the content and the time. Compare type as a String, as in "1".equals(getType()), because
 * it may be null.
 */
package com.lanvifen.entity;

/**
 * A comment the user made on a literature entry (type "1") or a reward.
 */
public class MyAssessmentObj extends BaseEntity {
	private String id;
	private String vid;
	private String type;
	private String pic;
	private String title;
	private String uname;
	private String content;
	private String ctime;

	public String getId() {
		return id;
	}

	public String getVid() {
		return vid;
	}

	public String getType() {
		return type;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getUname() {
		return uname;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}
}
