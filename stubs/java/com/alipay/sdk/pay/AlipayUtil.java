// Stand-in for the project's Alipay helper (not served by any registry): a payment service, not rebuilt.
// pay() answers failure() on the main thread (unpaid), or succee() only when a test has set paidForTest.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AlipayUtil {

	public interface PayCallBack {
		void succee();

		void paying();

		void failure();
	}

	/** Set only by tests, to simulate a paid order; no app code sets it. */
	public static boolean paidForTest;

	private final PayCallBack callBack;

	public AlipayUtil(Activity activity, PayCallBack callBack) {
		this.callBack = callBack;
	}

	public void pay(String subject, String body, String price, String orderId, String notifyUrl) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paidForTest)
					callBack.succee();
				else
					callBack.failure();
			}
		});
	}
}
