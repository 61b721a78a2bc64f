// Stand-in for the WeChat SDK's API handle (not served by any registry): a payment/sign-in service, not rebuilt.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(com.tencent.mm.sdk.modelpay.PayReq req);
}
