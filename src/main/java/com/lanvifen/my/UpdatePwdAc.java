/*
 * Changes the account password. The three entered passwords are first checked against each other
 * and against the password cached in _SaveData.Login, then sent MD5-hashed through the inherited
 * httpGet. The reply arrives in requestBack, which stores the new plain password locally, shows
 * the server message and closes the screen.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

public class UpdatePwdAc extends BaseActivity<Object> {
	private EditText et_safe_oldpass;
	private EditText et_safe_newpass;
	private EditText et_safe_querypass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update_pwd);
		initTitleIcon("修改密码", 1, 0, 0);
		init();
	}

	private void init() {
		et_safe_oldpass = (EditText) findViewById(R.id.et_safe_oldpass);
		et_safe_newpass = (EditText) findViewById(R.id.et_safe_newpass);
		et_safe_querypass = (EditText) findViewById(R.id.et_safe_querypass);
		findViewById(R.id.btn_qurey_update).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updataPwd();
					}
				});
	}

	private void updataPwd() {
		// All three values are trimmed, so leading and trailing spaces never become part of a
		// password.
		String oldP = et_safe_oldpass.getText().toString().trim();
		String newP = et_safe_newpass.getText().toString().trim();
		String queryP = et_safe_querypass.getText().toString().trim();
		if (StringUtil.isBlank(queryP, newP, oldP)) {
			toast("请填写密码");
			return;
		}
		// The old password is checked against the locally cached copy before any request is sent.
		if (!oldP.equals(_SaveData.Login.getPass())) {
			toast("旧密码不对");
			return;
		}

		if (!newP.equals(queryP)) {
			toast("两次新密码不正确");
			return;
		}
		baseMap.clear();
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		// Every password field in the request is hashed with StringUtil.getMd5Value; none is sent
		// as plain text.
		baseMap.put("npw", StringUtil.getMd5Value(newP));
		baseMap.put("opw", StringUtil.getMd5Value(queryP));
		baseMap.put("pwd", StringUtil.getMd5Value(oldP));
		httpGet("http://api.example/app/info/eidtuser", "修改密码", baseMap);

	}

	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue);
		// The new password is read back from its field rather than from a saved copy, so the field
		// must still hold the value that was sent.
		_SaveData.Login.savePass(et_safe_newpass.getText().toString().trim());
		toast(info);
		finish();
	}
	
	
}
