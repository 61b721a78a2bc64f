/*
 * Generic wrapper whose list stays null when nothing filled it.
 */
package com.lanvifen.tool;

import java.util.List;

/**
 * Gson holder for the "list" of the /app/offer/* replies.
 */
public class HttpBaseList<T> {

	private List<T> list;

	public List<T> getList() {
		return list;
	}
}
