/*
 * Holds one favourite as eight private string fields with getters only and no setters or
 * constructor; the rows built in Social.favourites carry exactly these eight keys, with pqid equal
 * to pid for a reward.
 */
package com.lanvifen.my;

import com.lanvifen.entity.BaseEntity;

/**
 * A favourite: a literature entry (type "1") or a reward, whose id is pid.
 */
public class MyCollectObj extends BaseEntity {
	private String type;
	private String pid;
	private String pqid;
	private String cate;
	private String title;
	private String time;
	private String slide;
	private String pdf;

	public String getType() {
		return type;
	}

	public String getPid() {
		return pid;
	}

	public String getPqid() {
		return pqid;
	}

	public String getCate() {
		return cate;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getSlide() {
		return slide;
	}

	public String getPdf() {
		return pdf;
	}
}
