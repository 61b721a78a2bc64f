/*
 * Shows a paged list of download resources for the item whose id arrives in the launching intent,
 * split into two tabs that differ only in the type value sent to the server. onCreate reads the
 * id, findview wires the views and adapter, and getService sends the first request. requestBack
 * appends each returned page to the adapter and advances page. Tab clicks and pull-down refresh
 * reset page to 1 and clear the adapter before requesting again, while pull-up load asks for the
 * next page without clearing.
 */
package com.lanvifen.literaturecircle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.DownloadSourceAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.DownloadObj;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Download resources list with two tabs.
 */
public class DownloadActivity extends BaseActivity<DownloadObj> implements
		View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	// resource type sent to the server: 2 for the ll_friend tab, 1 for the ll_my tab
	private int tag = 2;
	String id;
	private ListView lv_dynamic;
	DownloadSourceAdapter adapter;
	private LinearLayout ll_friend;
	private LinearLayout ll_my;
	private TextView tv_friend;
	private TextView tv_my;
	private View view_friend;
	private View view_my;
	AbPullToRefreshView pull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		initTitleIcon("下载资源", 1, 0, 0);
		// The id extra is read before getService runs, because every request sends it unchanged.
		id = getIntent().getStringExtra("id");
		findview();
		getService();
	}

	private void findview() {
		lv_dynamic = (ListView) findViewById(R.id.lv_dynamic);
		ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
		ll_my = (LinearLayout) findViewById(R.id.ll_my);
		tv_friend = (TextView) findViewById(R.id.tv_friend);
		tv_my = (TextView) findViewById(R.id.tv_my);
		view_friend = findViewById(R.id.view_friend);
		view_my = findViewById(R.id.view_my);
		pull = (AbPullToRefreshView) findViewById(R.id.abprfv_download);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterLoadListener(this);
		findViewById(R.id.btn_white_publish).setOnClickListener(this);
		// The adapter gets tag here and again through setTag on each tab switch, so it follows the
		// type being requested.
		adapter = new DownloadSourceAdapter(DownloadActivity.this, baseList,
				tag);
		lv_dynamic.setAdapter(adapter);
		ll_friend.setOnClickListener(this);
		ll_my.setOnClickListener(this);
	}

	private void getService() {
		baseMap.clear();
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		baseMap.put("id", id);
		// The query uses tag and page as they are at call time, so callers set them first; for
		// example a click on ll_my sets tag to 1 and page to 1 before this runs.
		baseMap.put("type", tag + "");
		baseMap.put("page", page + "");
		baseMap.put("pagesize", pageSize);
		httpGet("http://api.example/app/document/getresource", "获取问问圈下载资源", baseMap);
	}

	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue, pull);
		JsonDataList<DownloadObj> list = gsonUtil.getInstance().json2List(data,
				new TypeToken<JsonDataList<DownloadObj>>() {
				}.getType());
		// A null parse result, a null list and an empty list are all treated as no more data.
		if (list != null && list.getList() != null && list.getList().size() > 0) {
			adapter.addAll(list.getList());
			if (page==1) {
				pull.setVisibility(View.VISIBLE);
			}
			// page advances only after a non-empty reply, so the next footer load asks for the
			// following page and an empty reply leaves page unchanged.
			page++;
		}else {
			toastPage();
			// An empty first page hides the whole pull view; a later non-empty first page shows it
			// again.
			if (page==1) {
				pull.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend:
			tv_friend.setTextColor(getResources().getColor(R.color.font_red));
			tv_my.setTextColor(getResources().getColor(R.color.black));
			view_friend.setVisibility(View.VISIBLE);
			view_my.setVisibility(View.INVISIBLE);
			tag = 2;
			break;
		case R.id.ll_my:
			tv_my.setTextColor(getResources().getColor(R.color.font_red));
			tv_friend.setTextColor(getResources().getColor(R.color.black));
			view_my.setVisibility(View.VISIBLE);
			view_friend.setVisibility(View.INVISIBLE);
			tag = 1;
			break;
		case R.id.btn_white_publish:
			startact(WritePublishActivity.class);
			// Returns instead of breaking, so opening the publish screen does not reset or reload
			// the list.
			return;
		default:
			break;
		}
		page = 1;
		adapter.clear();
		adapter.setTag(tag);
		getService();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView pullView) {
		getService();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView pullView) {
		page = 1;
		adapter.clear();
		getService();
	}
}
