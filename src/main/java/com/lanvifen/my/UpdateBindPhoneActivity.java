/*
 * Lets a logged-in user move the account to a new phone number by proving control of both the old
 * and the new number with SMS codes, then posting both codes to the server. The current number
 * comes from _SaveData.Login and is shown masked and read-only. Each of the two code buttons calls
 * the inherited sendcode and sets isOld, so getCodeBack knows which field should receive a
 * returned code. When the server reports success, the new number is saved locally and the screen
 * closes.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.ReGistAc;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

public class UpdateBindPhoneActivity extends ReGistAc implements View.OnClickListener{

	
	private EditText et_update_phone;
	private EditText et_update_yzcode;
	private EditText et_update_newphone;
	private EditText et_update_code;
	private TextView tv_update_getcode;
	private TextView tv_update_getnewcode;
	private Button btn_update_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_bind_phone);
		initTitleIcon("修改绑定手机号", 1, 0, 0);
		findview();
	}
	private void findview() {
		et_update_phone = (EditText) findViewById(R.id.et_update_phone);
		et_update_yzcode = (EditText) findViewById(R.id.et_update_yzcode);
		et_update_newphone = (EditText) findViewById(R.id.et_update_newphone);
		et_update_code = (EditText) findViewById(R.id.et_update_code);
		tv_update_getcode = (TextView) findViewById(R.id.tv_update_getcode);
		tv_update_getnewcode = (TextView) findViewById(R.id.tv_update_getnewcode);
		btn_update_submit = (Button) findViewById(R.id.btn_update_submit);
		btn_update_submit.setOnClickListener(this);
		tv_update_getcode.setOnClickListener(this);
		tv_update_getnewcode.setOnClickListener(this);
		String tel=_SaveData.Login.getMobile();
		et_update_phone.setEnabled(false);
		// Show the current number with its middle part masked
		et_update_phone.setText(tel.subSequence(0, tel.length()/3)+"****"+tel.subSequence(tel.length()-tel.length()/3, tel.length()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_getcode:
			// The old-number code is always sent to the stored login mobile, not to the masked
			// text in the field.
			isOld=true;
			sendcode(_SaveData.Login.getMobile(), "changeBinding", tv_update_getcode);
			break;
		case R.id.tv_update_getnewcode:
			isOld=false;
			String phonenum=et_update_newphone.getText().toString();
			// A blank new number stops here with a toast, and no code request is made.
			if (StringUtil.isBlank(phonenum)) {
				toast("请输入新的手机号");
				break;
			}
			sendcode(phonenum, "changeBinding", tv_update_getnewcode);
			break;
		case R.id.btn_update_submit:
			updateTel();
			break;

		default:
			break;
		}
	}
	/**
	 * Holds whichever code button was pressed last; getCodeBack reads it when a code arrives, so a
	 * code that returns after the other button has been pressed goes into the other button's
	 * field.
	 */
	boolean isOld=true;
	@Override
	protected void getCodeBack(String code) {
		super.getCodeBack(code);
		if (!isOld) {
			et_update_code.setText(code);
		}else {
			et_update_yzcode.setText(code);
		}
	}
	private void updateTel() {
		String tel=et_update_newphone.getText().toString();
		String oldCode=et_update_yzcode.getText().toString();
		String newCode=et_update_code.getText().toString();
		// All three values must be non-blank; the new number's format is not checked here.
		if (StringUtil.isBlank(tel,newCode,oldCode)) {
			toast("请正确输入手机号和验证码");
			return;
		}
		// baseMap is reused across requests, so it is cleared first to drop keys left over from
		// earlier calls.
		baseMap.clear();
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		baseMap.put("mobile", tel);
		// mcode carries the code for the new number and omcode the code for the old number.
		baseMap.put("mcode", newCode);
		baseMap.put("omcode", oldCode);
		HttpSender httpSender = new HttpSender("http://api.example/app/info/bindtel", "修改绑定手机号", baseMap, new MyOnHttpResListener() {
			@Override
			public void doSuccess(String data, String name, String info, int code) {
				UpdateBindPhoneActivity.this.toast(info);
				// The stored mobile is changed only here, after the server reports success, so the
				// masked number shown next time reflects the new binding.
				_SaveData.Login.saveMobile(tel);
				UpdateBindPhoneActivity.this.finish();
			}
		});
		httpSender.setContext(UpdateBindPhoneActivity.this);
		httpSender.send();
	}
	
}
