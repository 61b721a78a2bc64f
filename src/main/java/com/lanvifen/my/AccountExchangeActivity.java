/*
 * Exchanges points for a money balance. onCreate sends a plain load through submmit, and
 * requestBack fills in the limit, the bound phone number and the points text. Tapping submit sets
 * isSave and calls submmit again, which checks the form and sends the same address with the save
 * fields. After a save reply the screen returns result code 2 and closes, which
 * AccountManageFragment takes as the signal to reload.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.ReGistAc;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class AccountExchangeActivity extends ReGistAc implements View.OnClickListener{
	private TextView tv_atlast_account,tv_atlast_zbb;
	private EditText et_exchange_money;
	private EditText et_account_phone;
	private EditText et_account_yzm;
	private TextView tv_code;
	private Button btn_submit;
	/**
	 * Largest amount allowed, parsed from withdraw; it stays 0.0 if that value is not numeric, and
	 * then any positive amount is refused.
	 */
	Double num=0.0;
	/**
	 * False for the first load and set by the submit button; once true it stays true, so every
	 * later reply is handled as a save reply.
	 */
	boolean isSave=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_exchange);
		initTitleIcon("积分兑换", 1, 0, 0);
		tv_atlast_account=(TextView) findViewById(R.id.tv_atlast_account);
		tv_atlast_zbb=(TextView) findViewById(R.id.tv_atlast_zbb);
	    et_exchange_money=(EditText) findViewById(R.id.et_exchange_money);
	    et_account_phone=(EditText) findViewById(R.id.et_account_phone);
	    et_account_yzm=(EditText) findViewById(R.id.et_account_yzm);
	    btn_submit=(Button) findViewById(R.id.btn_submit);
	    // The phone number is not typed: it comes from the load reply, and the verification code
	    // is sent to it.
	    et_account_phone.setEnabled(false);
	    btn_submit.setOnClickListener(this);
	    tv_code=(TextView) findViewById(R.id.tv_send_code);
		tv_code.setOnClickListener(this);
		submmit();
	}
	@Override
	protected void getCodeBack(String code) {
		super.getCodeBack(code);
		et_account_yzm.setText(code);
	}
	private void submmit(){
	    String tel= et_account_phone.getText().toString();
	    String code=et_account_yzm.getText().toString();
	    String price= et_exchange_money.getText().toString();
	    if(StringUtil.isBlank(price)&&isSave){
	    	toast("兑换的金额不能为空");
	    	return;
	    }
	    if(!StringUtil.isNum(price)&&isSave){
	    	toast("兑换的金额只能为数字");
	    	return;
	    }
	    // Example: with num at 12.5, an amount of 20 is refused and 12.5 passes.
	    if(isSave&&Double.parseDouble(price)>num){
	    	toast("兑换的金额不能大于可兑换最多金额");
	    	return;
	    }
	    
	    if(isSave&&StringUtil.isBlank(tel)){
	    	toast("手机号码不能为空");
	    	return;
	    }
	    if(StringUtil.isBlank(code)&&isSave){
	    	toast("验证码不能为空");
	    	return;
	    }
	    baseMap.clear();
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		if(isSave){
			baseMap.put("submited", "save");
			baseMap.put("withdrawal", price);
			baseMap.put("code", code);
		}
		httpGet(uurl.myaccount, "积分兑换", baseMap);
	}
	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue);
		if(isSave){
			toast(info);
			AccountExchangeActivity.this.setResult(2);
			finish();
		}else{
			String coutn=gsonUtil.getInstance().getValue(data, "withdraw");
			if(StringUtil.isNum(coutn))num=Double.parseDouble(coutn);
			et_account_phone.setText(gsonUtil.getInstance().getValue(data, "mobile"));
			tv_atlast_zbb.setText(coutn+"知本币");
			tv_atlast_account.setText(gsonUtil.getInstance().getValue(data, "point")+"积分最多可兑换");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_code:
			sendcode(et_account_phone.getText().toString(), "exchangepoint", tv_code);
			break;
        case R.id.btn_submit:
        	 isSave=true;
        	submmit();
			break;
		default:
			break;
		}
	}
}
