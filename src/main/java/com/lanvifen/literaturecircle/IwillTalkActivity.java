/*
 * Collects a text comment and an optional type chosen by two checkboxes, sends them with the id
 * from the launching intent, and closes with result 1 once a reply arrives.
 */
package com.lanvifen.literaturecircle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class IwillTalkActivity extends BaseActivity<Object> implements
		CompoundButton.OnCheckedChangeListener {
	CheckBox cb_my;
	CheckBox cb_share;
	private Button btn_talk_submit;
	private EditText et_talk_content;
	String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwill_talk);
		initTitleIcon("我有话说", 1, 0, 0);

		cb_my = (CheckBox) findViewById(R.id.cb_my);
		cb_share = (CheckBox) findViewById(R.id.cb_share);
		cb_my.setOnCheckedChangeListener(this);
		cb_share.setOnCheckedChangeListener(this);
		et_talk_content = (EditText) findViewById(R.id.et_talk_content);
		btn_talk_submit = (Button) findViewById(R.id.btn_talk_submit);
		btn_talk_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String content = et_talk_content.getText().toString();
		// Blank content is rejected with a toast before any request is built.
		if (StringUtil.isBlank(content)) {
			toast("内容不能为空");
			return;
		}
		// This guard rejects both boxes being checked; the listener below normally unchecks one of
		// them first.
		if (cb_my.isChecked() && cb_share.isChecked()) {
			toast("只能有一个类型");
			return;
		}
		// baseMap is replaced by whatever getUserBasemap returns, and id, content and type are
		// added on top of it.
		baseMap = this.getUserBasemap();
		baseMap.put("id", this.getIntent().getStringExtra("id"));
		baseMap.put("content", content);
		baseMap.put("type", type);
		httpGet("http://api.example/app/document/comment", "手写发布文献", baseMap);
	}

	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue);
		toast(info);
		// The result is set and the screen finishes for every reply, whatever the statue value,
		// after the base class has handled it.
		setResult(1);
		finish();
	}

	// The two checkboxes are mutually exclusive; type is "1", "2" or "".
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_my) {
			if (isChecked&&cb_share.isChecked()) {
				cb_share.setChecked(false);
			}
			type = cb_my.isChecked()?"1":"";
		} else {
			if (isChecked&&cb_my.isChecked()) {
				cb_my.setChecked(false);
			}
			type = cb_share.isChecked()?"2":"";
		}

	}

}
