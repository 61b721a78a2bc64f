/*
 * Withdrawal screen for the account balance, using one endpoint in two modes selected by isSave.
 * On create, submmit runs with isSave false and sends only the user's base parameters; requestBack
 * then fills in the bound mobile, the balance and the withdrawable amount, and stores that amount
 * in num. Pressing submit sets isSave, checks the form against num and resends with the withdrawal
 * fields plus submited=save. The reply to that request shows the server message, sets result code
 * 3 and finishes the activity.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.ReGistAc;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class WithdrawActivity extends ReGistAc implements View.OnClickListener{

	private EditText et_withdraw_getmoney;
	private EditText et_withdraw_zh;
	private EditText et_withdraw_phonenum;
	private EditText et_withdraw_yzm;
	private EditText et_aplay_name;

	private TextView tv_withdraw_money;
	private TextView tv_cuuren_price;
	private TextView tv_send_code;
	private Button btn_withdraw_submit;
	/**
	 * Upper limit for a withdrawal, kept as text. It stays "0" until the server returns a numeric
	 * withdraw value, so before that any positive amount fails the limit check.
	 */
	String num="0";
	/**
	 * Once the submit button sets this to true it is never reset, so every later response is
	 * handled as the reply to a save.
	 */
	boolean isSave=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initTitleIcon("提现", 1, 0, 0);
		findview();
		submmit();
	}
	private void findview() {
		et_withdraw_getmoney = (EditText) findViewById(R.id.et_withdraw_getmoney);
		et_withdraw_zh = (EditText) findViewById(R.id.et_withdraw_zh);
		et_withdraw_phonenum = (EditText) findViewById(R.id.et_withdraw_phonenum);
		et_withdraw_yzm = (EditText) findViewById(R.id.et_withdraw_yzm);
		et_aplay_name = (EditText) findViewById(R.id.et_withdraw_name);
		tv_withdraw_money = (TextView) findViewById(R.id.tv_withdraw_money);
		btn_withdraw_submit = (Button) findViewById(R.id.btn_withdraw_submit);
		tv_cuuren_price = (TextView) findViewById(R.id.tv_cuurn_price);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		// Read-only because it is filled from the server reply and used as the target of the
		// verification code.
		et_withdraw_phonenum.setEnabled(false);
		btn_withdraw_submit.setOnClickListener(this);
		tv_send_code.setOnClickListener(this);
	}
	@Override
	protected void getCodeBack(String code) {
		super.getCodeBack(code);
		et_withdraw_yzm.setText(code);
	}
	// Without isSave this only loads the account info; with it the withdrawal is submitted
	private void submmit() {
		String money=et_withdraw_getmoney.getText().toString();
		String code=et_withdraw_yzm.getText().toString();
		String phoneNum=et_withdraw_phonenum.getText().toString();
		String zh=et_withdraw_zh.getText().toString();
		String yhname=et_aplay_name.getText().toString();
		// Validation applies only in save mode; the first load sends no form fields.
		if (isSave&&StringUtil.isBlank(money,code,phoneNum,zh,yhname)) {
			toast("请完善的信息");
			return;
		}
		// The isNum check comes first so that parseDouble on the next line only sees numeric text.
		if (isSave&&!StringUtil.isNum(money)) {
			toast("提现金额必须为数字");
			return;
		}
		// Example: with num "100", an amount of "150" gives 100 < 150, so the request is refused;
		// an amount of exactly "100" passes.
		if (isSave&&Double.parseDouble(num)<Double.parseDouble(money)) {
			toast("提现金额不能大于当前金额");
			return;
		}
		baseMap=getUserBasemap();
		if (isSave) {
			baseMap.put("submited", "save");
			baseMap.put("withdrawal", money);
			baseMap.put("alitruename", yhname);
			baseMap.put("aliaccount", zh);
			baseMap.put("code", code);
		}
		httpGet("http://api.example/app/myaccount/exchangeRmb", "知本币提现",baseMap);
	}
	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue);
		if (isSave) {
			toast(info);
			setResult(3);
			this.finish();
		}else {
			et_withdraw_phonenum.setText(gsonUtil.getInstance().getValue(data, "mobile"));
			tv_cuuren_price.setText("当前账户"+gsonUtil.getInstance().getValue(data, "money")+"知本币\t\t最多提现");
			String count= gsonUtil.getInstance().getValue(data, "withdraw");
			// A non-numeric withdraw value leaves num unchanged but is still displayed.
			if (StringUtil.isNum(count)) {
				num=count;
			}
			tv_withdraw_money.setText("￥"+count);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_code:
			// sendcode receives whatever the read-only mobile field holds; that value is set only
			// by the first server reply.
			sendcode(et_withdraw_phonenum.getText().toString(), "exchangemoney", tv_send_code);
			break;
		case R.id.btn_withdraw_submit:
			isSave=true;
			submmit();
			break;

		default:
			break;
		}
	}
}
