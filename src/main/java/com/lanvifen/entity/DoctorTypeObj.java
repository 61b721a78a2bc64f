/*
 * A data holder for a doctor department type, with a selection flag that only the client sets.
 */
package com.lanvifen.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A doctor department type; sub is the parent type's id, blank for a top-level type.
 */
public class DoctorTypeObj extends BaseEntity {
	private String id;
	private String name;
	private String sub;
	/**
	 * Both lists start empty and have getters only, so callers add to them in place.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> zlist = new ArrayList<String>();
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public List<String> getList() {
		return list;
	}

	public List<String> getZlist() {
		return zlist;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
