/*
 * Paged list of comments the user has received, with pull-to-refresh and load-more, and a tap that
 * opens the commented item. The adapter is given the handler. A message with what 1 carrying a
 * MyAssessmentObj opens a reply dialog for that comment. baseMap is shared between the list
 * request and the reply, and page holds the next page to fetch.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.MyAssessAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MyAssessmentObj;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.main.HttpSender;
import com.lanvifen.selfsale.SelfSaleActivity;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.view.ReplayDialog;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyAssessmentActivity extends BaseActivity<MyAssessmentObj>
{
	AbPullToRefreshView pull;
	private ListView lv_myassess;
	private MyAssessAdapter adapter;

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				replayInfo((MyAssessmentObj) msg.obj);
			}
		};
	};

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_assessment);
		initTitleIcon("我收到的评价", 1, 0, 0);
		init();
		getService();
	}

	private void init()
	{
		pull = (AbPullToRefreshView) findViewById(R.id.pull);
		lv_myassess = (ListView) findViewById(R.id.lv_myassess);
		adapter = new MyAssessAdapter(MyAssessmentActivity.this,baseList);
		adapter.setHandler(handler);
		lv_myassess.setAdapter(adapter);
		setPullLisnter(pull);
		lv_myassess.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				MyAssessmentObj obj = adapter.getList().get(position);
				Intent intent=new Intent();
				// Type "1" opens LiteratureDetailActivity and any other type opens
				// SelfSaleActivity. Both receive the item's vid as "id".
				if (obj.getType().equals("1")) {
					intent.setClass(MyAssessmentActivity.this, LiteratureDetailActivity.class);
					intent.putExtra("id", obj.getVid());
				}else {
					intent.setClass(MyAssessmentActivity.this, SelfSaleActivity.class);
					intent.putExtra("id", obj.getVid());
				}
				
				startActivity(intent);
				
			}
		});
	}

	private void getService()
	{
		// Cleared first because replayInfo replaces baseMap and adds type, id and cont. Without
		// the clear, those keys would ride along on the next list request.
		baseMap.clear();
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		baseMap.put("page", page + "");
		baseMap.put("pagesize", "10");
		httpGet("http://app-api.example/app/dynamic/receivemessage", "我收到的评论", baseMap);
	}

	private void replayInfo(final MyAssessmentObj obj)
	{
		final ReplayDialog dialog = new ReplayDialog(this);
		dialog.setListener(new ReplayDialog.OnReplayListener()
		{

			@Override
			public void OnReplay(String comment)
			{
				// Replaces the shared baseMap with getUserBasemap() before adding the reply
				// fields. The reply posts to the same endpoint as the list.
				baseMap = getUserBasemap();
				baseMap.put("type", obj.getType());
				baseMap.put("id", obj.getId());
				baseMap.put("cont", comment);
				HttpSender httpSender = new HttpSender(
						"http://app-api.example/app/dynamic/receivemessage", "回复-我收到的评论",
						baseMap, new MyOnHttpResListener()
						{
							@Override
							public void doSuccess(String data, String tag,
									String mess, int status)
							{
								toast(mess);
							}
						});
				httpSender.send();
				httpSender.setContext(MyAssessmentActivity.this);
			}
		});
		dialog.show();
	}

	@Override
	protected void requestBack(String data, String info,
			int statue)
	{
		super.requestBack(data, info, statue, pull);
		JsonDataList<MyAssessmentObj> list1 = gsonUtil
				.getInstance().json2List(data,
						new TypeToken<JsonDataList<MyAssessmentObj>>()
						{
						}.getType());
		List<MyAssessmentObj> list = list1.getList();
		if (null != list && list.size() > 0)
		{
			// page advances only on a non-empty page, so after an empty response the next footer
			// load asks for the same page again. For example, after pages 1 and 2 load, page is 3,
			// and an empty reply keeps it at 3.
			page++;
			adapter.addAll(list);
		} else
		{
			toastPage();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		super.onHeaderRefresh(view);
		// Pull-down resets to page 1 and empties the adapter before refetching, so the list is
		// rebuilt from the top instead of appended to.
		page = 1;
		adapter.clear();
		getService();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// Load-more reuses the current page value, which requestBack already advanced.
		super.onFooterLoad(view);
		getService();
	}
}
