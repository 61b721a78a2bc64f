/*
 * Loads every answer submitted to one reward question and shows them in a list where one can be
 * checked, then submits the checked answer as the best one. The reward id arrives as the "id"
 * intent extra, and both requests reuse it: as "id" when fetching answers and as "pid" when
 * accepting. The title bar action triggers acceptance, which ends the screen with result code 2 on
 * success.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanvifen.adapter.ChooseBestAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.GetRewardContent;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.HttpBaseList;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseBestAnswerActivity  extends BaseActivity{

	private ListView lv_choose_bestanswer;
	private ChooseBestAdapter adapter;
	private List<GetRewardContent> rewcontent = new ArrayList<GetRewardContent>();
	private String id;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_best_answer);
		initTitleIcon("选择最佳答案", 1, 0, 0);
		initTitleText("", "提交");
		id = getIntent().getStringExtra("id");
		lv_choose_bestanswer = (ListView) findViewById(R.id.lv_choose_bestanswer);
		add.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				acceptbestanswer();
			}
		});
		getRewardContent();
	}
	// 获取该悬赏所有问题
	
		private void getRewardContent()
		{
			baseMap.put("uid", _SaveData.Login.getUserId());
			baseMap.put("token", _SaveData.Login.getToke());
			baseMap.put("id", id);
			HttpSender httpSender = new HttpSender(
					"http://app-api.example/app/offer/info", "悬赏内容", baseMap,
					new MyOnHttpResListener() {
						@Override
						public void doSuccess(String data, String tag,
								String mess, int status) {
							HttpBaseList<GetRewardContent> baselist = gsonUtil
									.getInstance().json2List(
											data,
											new TypeToken<HttpBaseList<GetRewardContent>>() {
											}.getType());
							List<GetRewardContent> contentlist = baselist.getList();
							if (null != contentlist && contentlist.size() > 0) {
								// The adapter is built only on the first non-empty response. Later
								// responses reuse it and just trigger a redraw.
								if (null == adapter) {
									adapter = new ChooseBestAdapter(ChooseBestAnswerActivity.this, contentlist);
									lv_choose_bestanswer.setAdapter(adapter);
									}
								rewcontent.addAll(contentlist);
								adapter.notifyDataSetChanged();
							}else {
								// An empty or missing list goes to the base class notice without
								// touching the adapter, so adapter can stay null and acceptance
								// then does nothing.
								toastPage();
							}
						}

					});
			httpSender.send();
			httpSender.setContext(this);
		}
		// 接受最佳答案
		private void acceptbestanswer()
		{
			// nothing loaded yet, so there is no answer to choose
			if (adapter == null) {
				return;
			}
			// A fresh map is used instead of baseMap. baseMap already holds "id" as the reward id,
			// but this call needs "id" to be the checked answer and the reward id under "pid".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", _SaveData.Login.getUserId());
			map.put("token", _SaveData.Login.getToke());
			map.put("id", adapter.getCheckedId());
			map.put("pid", id);
			HttpSender httpSender = new HttpSender(
					"http://app-api.example/app/offer/accept", "接受悬赏", map,
					new MyOnHttpResListener() {
						@Override
						public void doSuccess(String data, String tag,
								String mess, int status) {
							toast(mess);
							// Result code 2 reaches the opening screen's onActivityResult only
							// when the accept request succeeded, just before this screen closes.
							setResult(2);
							finish();
						}

					});
			httpSender.send();
			httpSender.setContext(this);
		}
		
		
}
