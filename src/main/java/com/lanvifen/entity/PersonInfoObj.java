/*
 * Holds one user's profile as plain strings plus two DoctorTypeObj fields, all read through
 * getters. Only birthday, province, city and area have setters, so those are the only values that
 * can change on an existing object. Nothing here parses or checks any value, so birthday and
 * gender stay exactly as the text that was stored.
 */
package com.lanvifen.entity;

/**
 * The user's profile; cate and subcate are the department types (only id and name are sent).
 */
public class PersonInfoObj extends BaseEntity {
	private String head;
	private String nickname;
	private String truename;
	private String mobile;
	private String gender;
	private String hospital;
	private String birthday;
	private String email;
	private String address;
	/**
	 * The three area fields are set independently, and nothing ties a city to its province.
	 */
	private String province;
	private String city;
	private String area;
	private String signature;
	private DoctorTypeObj cate;
	private DoctorTypeObj subcate;

	public String getHead() {
		return head;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTruename() {
		return truename;
	}

	public String getMobile() {
		return mobile;
	}

	public String getGender() {
		return gender;
	}

	public String getHospital() {
		return hospital;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSignature() {
		return signature;
	}

	public DoctorTypeObj getCate() {
		return cate;
	}

	public DoctorTypeObj getSubcate() {
		return subcate;
	}
}
