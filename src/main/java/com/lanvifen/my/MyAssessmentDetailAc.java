/*
 * Comment detail screen. It reads the comment id from the "id" intent extra in init, then requests
 * the detail with uid, token and that id through the base class httpGet, whose reply is delivered
 * to requestBack.
 */
package com.lanvifen.my;

import android.os.Bundle;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

public class MyAssessmentDetailAc extends BaseActivity<String>
{

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.ac_mymsg_detail);
		initTitleIcon("评论详情");
		init();
		getService();
	}

	private String id;

	private void init()
	{
		// init must run before getService, because getService sends this id.
		id = getIntent().getStringExtra("id");
	}

	private void getService()
	{
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		baseMap.put("id", id);
		httpGet("", "评论详情", baseMap);
	}

	boolean	isDetial	= true;

	private void repayUser()
	{
		isDetial = false;
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		baseMap.put("id", "");
		baseMap.put("content", "");
		baseMap.put("type", "");
		baseMap.put("pid", "");
		httpGet("http://app-api.example/app/offer/reply", "回复", baseMap);
	}

	@Override
	protected void requestBack(String data, String info, int statue)
	{
		// Only the base class handling runs here, and the response data is not parsed in this
		// class.
		super.requestBack(data, info, statue);
	}

}
