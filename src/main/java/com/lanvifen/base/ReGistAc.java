/*
 * Sends a verification code request for a phone number and runs a 120-second resend countdown on
 * the tapped view. The code returned by the server is kept in a field and passed to getCodeBack,
 * which subclasses override. The stored code is cleared when the countdown finishes.
 */
package com.lanvifen.base;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.gsonUtil;

/**
 * 注册账号Activity
 * 
 */
public class ReGistAc extends BaseActivity {
	/**
	 * Last code returned by the server. It is emptied on each new request and when the countdown
	 * ends, so it is non-empty only inside the countdown window.
	 */
	String code="";
	/**
	 *
	 * @param tel
	 *            注册手机号
	 * @param type
	 *            发送验证码的类型
	 * @param tv_code
	 *            点击发送验证码的控件
	 *
	 */
	protected void sendcode(String tel, String type, final TextView tv_code) {
		code="";
		if (StringUtil.isBlank(tel)) {
			toast("请输入正确的手机号码!");
		} else {
			baseMap.put("action", type);
			baseMap.put("mobile", tel);

			// The countdown starts before the request is sent and runs whether or not the request
			// succeeds.
			getCode(tv_code);
			HttpSender sender = new HttpSender(uurl.sendcode,
					"发送验证码", baseMap, new MyOnHttpResListener() {

				@Override
				public void doSuccess(String data, String name, String info,
									  int status) {
					if (status==200) {
						code=gsonUtil.getInstance().getValue(data, "code");
						getCodeBack(code);
					}else
						toast(info);
				}


			});
			sender.send();
			sender.setContext(this);
		}
	}

	protected void getCodeBack(String code) {

	}

	/**
	 * 验证码重发倒计时
	 *
	 */
	private void getCode(final TextView tv_code) {
		CountDownTimer count = new CountDownTimer(120000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (isDestroyed()) {// 页面已关闭
					cancel();
					return;
				}
				tv_code.setText("距离重发还有" + millisUntilFinished / 1000 + "秒");
				tv_code.setClickable(false);
				// With 1 second left the label is restored early, so it already shows the request
				// prompt when onFinish makes the view clickable again.
				if (millisUntilFinished / 1000 == 1) {
					tv_code.setText("获取验证码");
				}
			}

			@Override
			public void onFinish() {
				code="";
				tv_code.setClickable(true);
			}
		};
		count.start();
	}

}
