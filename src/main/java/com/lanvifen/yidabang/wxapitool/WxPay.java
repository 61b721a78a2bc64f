/*
 * Turns a parsed WxPayBean into a PayReq and sends it through the WeChat SDK. bean must be set
 * before startPay, because both the API registration and every request field come from it.
 */
package com.lanvifen.yidabang.wxapitool;

import android.app.Activity;
import android.content.Context;

import com.lanvifen.tool.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a server-signed order to the WeChat app. The caller fills the public fields first; the
 * payment result would come back to a WXPayEntryActivity, which this app does not have.
 */
public class WxPay {
	private Context context;
	/**
	 * orderId, backUrl and price are the caller's record of the order; the signed bean alone
	 * describes it to WeChat.
	 */
	public String orderId;
	public WxPayBean bean;
	public String backUrl;
	public String price;

	public WxPay(Context context) {
		this.context = context;
	}

	/**
	 * Without WeChat installed this only toasts and nothing is paid.
	 */
	public void startPay(Activity activity) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, bean.getAppid());
		// The app is registered with the order's appid before the request is sent.
		api.registerApp(bean.getAppid());
		if (!api.isWXAppInstalled()) {
			ToastUtil.show(activity, "请先安装微信");
			return;
		}
		PayReq req = new PayReq();
		// The fields are copied unchanged, because sign was computed over these exact values.
		req.appId = bean.getAppid();
		req.partnerId = bean.getPartnerid();
		req.prepayId = bean.getPrepayid();
		req.nonceStr = bean.getNoncestr();
		req.timeStamp = bean.getTimestamp();
		req.packageValue = bean.getPackageValue();
		req.sign = bean.getSign();
		// sendReq hands the request to the WeChat app; this method does not wait for a result.
		api.sendReq(req);
	}
}
