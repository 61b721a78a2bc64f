/*
 * A generic wrapper for a reply's list. T is fixed by the type token the caller passes when
 * parsing.
 */
package com.lanvifen.entity;

import java.util.List;

/**
 * Gson holder for a reply's data {"list":[...]}. getList() is null when the key is absent.
 */
public class JsonDataList<T> extends BaseEntity {

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
