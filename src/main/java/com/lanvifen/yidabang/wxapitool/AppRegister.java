/*
 * Each broadcast this receiver gets creates a WeChat API object and registers the app id with it;
 * the object is not kept after onReceive returns.
 */
package com.lanvifen.yidabang.wxapitool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
		
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
