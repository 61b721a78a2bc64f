/*
 * Lets the user type a friend search keyword and then opens NewFriendListActivity with it when the
 * title bar action is tapped. If the input is blank, a toast is shown instead.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class AddFriendActivity  extends BaseActivity{

	private EditText et_search;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_add_friend);
		initTitleIcon("添加好友", 1, 0, 0);
		initTitleText("", "搜索");
		et_search = (EditText) findViewById(R.id.et_friend_search);
		// add is the base-class title view whose label initTitleText just set. The search runs
		// only when it is tapped, not on each keystroke.
		add.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				searchkey();
			}
		});
	}
	/**
	 * 关键字查找
	 */
	private void searchkey()
	{
		String key = et_search.getText().toString();
		if (StringUtil.isBlank(key)) {
			toast("请输入你要搜索内容");
		}else {
			Intent intent = new Intent();
			intent.putExtra("key", key);
			startact(NewFriendListActivity.class, intent);
		}
	}

}
