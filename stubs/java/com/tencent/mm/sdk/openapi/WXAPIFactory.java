// Stand-in for the WeChat SDK's factory (not served by any registry): a payment/sign-in service, not rebuilt.
// Its handle accepts the app id and reports that WeChat is not installed, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(com.tencent.mm.sdk.modelpay.PayReq req) {
				return false;
			}
		};
	}
}
