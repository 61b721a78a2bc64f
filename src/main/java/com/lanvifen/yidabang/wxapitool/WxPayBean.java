/*
 * Gson fills these fields by name from the server's JSON; with only getters, they are read-only
 * once parsed.
 */
package com.lanvifen.yidabang.wxapitool;

import com.google.gson.annotations.SerializedName;

/**
 * The server's signed WeChat pay order ("wxconfig" of the recharge answer).
 */
public class WxPayBean {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;
	/**
	 * package is a Java keyword, so the JSON key "package" maps to packageValue.
	 */
	@SerializedName("package")
	private String packageValue;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getPackageValue() {
		return packageValue;
	}
}
