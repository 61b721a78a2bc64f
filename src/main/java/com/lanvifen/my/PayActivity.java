/*
 * Lets the user top up a friend's account and then pay for it. A friend picked in MyFriendListAc
 * supplies userId. goMoney sends that id, the typed amount and the method chosen in the radio
 * group to the recharge endpoint. requestBack reads the reply and starts either Alipay or WeChat
 * payment. The payment branch follows the pay_way value echoed by the server, not the local
 * isAlipay flag.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.pay.AlipayUtil;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.lanvifen.yidabang.wxapitool.WxPay;
import com.lanvifen.yidabang.wxapitool.WxPayBean;

import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_pay_money;
	private RadioGroup rg_pay_way;

	/**
	 * Starts true, so Alipay is used when the user never touches the radio group; any checked id
	 * other than rb_zfb switches to WeChat.
	 */
	boolean isAlipay = true;

	TextView tv_name;

	/**
	 * Stays empty until a friend is picked in onActivityResult, and goMoney sends it as fuid
	 * whatever it holds.
	 */
	String userId = "";
	private Button btn_pay_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initTitleIcon("充值", 1, 0, 0);
		findview();
	}

	private void findview() {
		et_pay_money = (EditText) findViewById(R.id.et_pay_money);
		rg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way);
		tv_name = (TextView) findViewById(R.id.tv_pay_who);
		btn_pay_submit = (Button) findViewById(R.id.btn_pay_submit);
		findViewById(R.id.ll_pay_who).setOnClickListener(this);
		btn_pay_submit.setOnClickListener(this);
		rg_pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checksId) {
				if (checksId == R.id.rb_zfb) {
					isAlipay = true;
				} else {
					isAlipay = false;
				}

			}
		});
	}

	/**
	 * 判断是否有支付宝
	 */
	public boolean isAlipayInstalled() {
		// Walks every installed package looking for the Alipay client's package name, ignoring
		// case, and stops at the first match; returns false when none matches.
		PackageManager manager = getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		boolean flag = false;
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.alipay.android.app")) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 充值
	 */
	private void goMoney() {
		String price = et_pay_money.getText().toString();
		// Only a blank amount is rejected here; the text goes to the server unparsed, so number
		// format and range are left for the server to judge.
		if (StringUtil.isBlank(price)) {
			toast("请填写充值金额");
		} else {
			// baseMap is reassigned from getUserBasemap before fuid, money and pay_way are added
			// to it.
			baseMap = getUserBasemap();
			baseMap.put("fuid", userId);
			baseMap.put("money", price);
			// "1" means Alipay and "2" means WeChat; requestBack compares against the same "1".
			baseMap.put("pay_way", isAlipay ? "1" : "2");
			httpGet("http://api.example/app/myaccount/onlinerecharge", "充值", baseMap);
		}
	}

	@Override
	protected void requestBack(String result, String info, int status) {
		super.requestBack(result, info, status);
		String orderid = gsonUtil.getInstance().getValue(result, "orderid");
		String money = gsonUtil.getInstance().getValue(result, "money");
		String pay_way = gsonUtil.getInstance().getValue(result, "pay_way");
		String backUrl = gsonUtil.getInstance().getValue(result, "callbackUrl");
		// Any pay_way other than "1", including WeChat's "2", takes the WeChat branch.
		if (pay_way.equals("1")) {
			// 去支付
			pay(orderid, money, backUrl);
		} else {
			WxPayBean bean = gsonUtil.getInstance().json2Bean(
					gsonUtil.getInstance().getValue(result, "wxconfig"),
					WxPayBean.class);
			// WeChat payment starts only when wxconfig parses and carries an appid; otherwise the
			// reply is dropped without a message.
			if (bean != null && !StringUtil.isBlank(bean.getAppid())) {
				wxpay(orderid, money, backUrl, bean);
			}
		}

	}

	/**
	 * 支付宝
	 */
	private void pay(String orderId, String price, String backurl) {
		AlipayUtil pay = new AlipayUtil(this, new AlipayUtil.PayCallBack() {

			@Override
			public void succee() {
				// 支付成功
				toast("支付成功");
				// Result code 3 tells the caller the top-up succeeded; the paying and failure
				// callbacks only toast and leave the screen open for another try.
				setResult(3);
				finish();
			}

			@Override
			public void paying() {
				// 正在支付
				toast("正在支付");
			}

			@Override
			public void failure() {
				// 支付失败
				toast("支付失败");
			}
		});
		pay.pay("微医圈", "给好友充值", price, orderId, backurl);
	}

	private void wxpay(String orderid, String money, String backUrl,
			WxPayBean bean) {
		// 微信支付
		WxPay pay = new WxPay(this);
		// All four fields are assigned before startPay is called.
		pay.orderId = orderid;
		pay.bean = bean;
		pay.backUrl = backUrl;
		pay.price = money;
		pay.startPay(self);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_pay_who:
			// 选择充值好友
			Intent intent = new Intent(this, MyFriendListAc.class);
			// Request code 1 pairs with onActivityResult, which takes the pick only when the
			// result code is 5.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_pay_submit:
			// 去充值
			goMoney();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// 获取朋友列表
			if (resultCode == 5) {
				// A null intent leaves the earlier friend name and userId in place.
				if (data != null) {
					String name = data.getStringExtra("name");
					userId = data.getStringExtra("id");
					tv_name.setText(name);
				}
			}
		}
	}

}
