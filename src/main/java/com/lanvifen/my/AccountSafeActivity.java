/*
 * Shows the logged-in name and a masked mobile number read from _SaveData, and opens the screens
 * that change the bound phone or the password.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

public class AccountSafeActivity extends BaseActivity<Object> implements
		View.OnClickListener {
	private EditText et_safe_name, et_safe_phone, et_safe_oldpass,
			et_safe_newpass, et_safe_querypass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		initTitleIcon("账户安全", 1, 0, 0);
		findview();
	}

	private void findview() {
		et_safe_name = (EditText) findViewById(R.id.et_safe_name);
		et_safe_phone = (EditText) findViewById(R.id.et_safe_phone);
		et_safe_oldpass = (EditText) findViewById(R.id.et_safe_oldpass);
		et_safe_newpass = (EditText) findViewById(R.id.et_safe_newpass);
		et_safe_querypass = (EditText) findViewById(R.id.et_safe_querypass);
		// Name and phone are display-only; changes go through the linked screens.
		et_safe_name.setEnabled(false);
		et_safe_phone.setEnabled(false);
		findViewById(R.id.ll_update_phone).setOnClickListener(this);
		findViewById(R.id.ll_update_pwd).setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		// Filled in onResume, so the screen rereads the saved values each time it returns to the
		// front, for example after UpdateBindPhoneActivity.
		super.onResume();
		et_safe_name.setText(_SaveData.Login.getUserName());
		// Masking keeps length/3 characters at each end: an 11-digit number keeps 3 at the front
		// and 3 at the back, with four stars between whatever the number of hidden digits.
		String tel = _SaveData.Login.getMobile();
		// 隐藏手机号中间部分
		et_safe_phone.setText(tel.subSequence(0, tel.length()/3) + "****" + tel.subSequence(tel.length()-tel.length()/3, tel.length()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update_phone:
			startact(UpdateBindPhoneActivity.class);
			break;
		case R.id.ll_update_pwd:
			startact(UpdatePwdAc.class);
			break;
		default:
			break;
		}
	}
}
