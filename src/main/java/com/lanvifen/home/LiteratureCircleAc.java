/*
 * Shows search results for a keyword passed in the launching Intent, as a paged list whose order
 * the user picks with four sort tabs. getService puts the keyword, the current sort value and the
 * page into baseMap and issues a GET, and requestBack appends each returned page to the adapter.
 * page advances only when a page comes back non-empty, and a sort-tab click or a pull-down refresh
 * clears the adapter and restarts at page 1. An empty or failed first page swaps the list for the
 * ll_no_data panel, and after that tab clicks stop reloading.
 */
package com.lanvifen.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.lanvifen.adapter.WxyyqAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.LiteratureCircleObj;
import com.lanvifen.literaturecircle.WritePublishActivity;
import com.lanvifen.view.AreaPopuWindows;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 文献页面
 */
public class LiteratureCircleAc extends BaseActivity<LiteratureCircleObj>
		implements OnClickListener, OnFooterLoadListener, OnHeaderRefreshListener {
	private ListView lv_wxyyq;
	private LinearLayout ll_moren, ll_time, ll_djl, ll_xzl,ll_no_data;
	private TextView tv_moren, tv_time, tv_djl, tv_xzl;
	private View view_moren, view_02, view_03, view_04;
	private ImageView iv_time, iv_djl, iv_xzl;
	/**
	 * The three flags only choose between the up and down arrow icons of their own tab, starting
	 * at true; they do not change the sort value sent.
	 */
	private boolean state1 = true;
	private boolean state2 = true;
	private AreaPopuWindows popu;
	private boolean state3 = true;
	private WxyyqAdapter adapter;
	AbPullToRefreshView pull;
	String sort = "";
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_two);
		initTitleIcon("搜索结果", 1, 1, 1);
		findview();
		// key must be read before getService, which puts it into the request as "keys".
		key = getIntent().getStringExtra("key");
		getService();
	};

	private void findview() {
		ll_moren = (LinearLayout) findViewById(R.id.ll_moren);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll_djl = (LinearLayout) findViewById(R.id.ll_djl);
		ll_xzl = (LinearLayout) findViewById(R.id.ll_xzl);
		ll_no_data=(LinearLayout) findViewById(R.id.ll_no_data);
		lv_wxyyq = (ListView) findViewById(R.id.lv_wxyyq);
		view_moren = findViewById(R.id.view_moren);
		view_02 = findViewById(R.id.view_02);
		view_03 = findViewById(R.id.view_03);
		view_04 = findViewById(R.id.view_04);
		iv_time = (ImageView) findViewById(R.id.iv_time);
		iv_djl = (ImageView) findViewById(R.id.iv_djl);
		iv_xzl = (ImageView) findViewById(R.id.iv_xzl);
		tv_moren = (TextView) findViewById(R.id.tv_moren);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_djl = (TextView) findViewById(R.id.tv_djl);
		tv_xzl = (TextView) findViewById(R.id.tv_xzl);
		// The adapter is built over baseList, so addAll and clearAll on the adapter are the only
		// route by which results reach and leave the screen.
		adapter = new WxyyqAdapter(LiteratureCircleAc.this, baseList);
		lv_wxyyq.setAdapter(adapter);
		pull = (AbPullToRefreshView) findViewById(R.id.abprfv_wxyyq);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterLoadListener(this);
		// 加号
		findViewById(R.id.btn_white_publish).setOnClickListener(this);
		ll_moren.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		ll_djl.setOnClickListener(this);
		ll_xzl.setOnClickListener(this);
		popu = new AreaPopuWindows(LiteratureCircleAc.this,
				findViewById(R.id.app_title_iv_left), tv_moren);
		findViewById(R.id.app_title_iv_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void getService() {
		baseMap.clear();
		baseMap.put("uid", getUserId_2());
		baseMap.put("token", getToken());
		baseMap.put("keys", key);// 搜索内容
		baseMap.put("sort", sort);// 排序方式，空为默认
		// page is sent as it stands; requestBack moves it on only after a non-empty reply, so a
		// footer load after an empty reply asks for the same page again.
		baseMap.put("page", page + "");
		baseMap.put("pagesize", pageSize + "");
		httpGet("https://app.example/app/index/search", "文献", baseMap);
	};

	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue,pull);
		JsonDataList<LiteratureCircleObj> list1 = gsonUtil.getInstance()
				.json2List(data,
						new TypeToken<JsonDataList<LiteratureCircleObj>>() {
						}.getType());
		// Example: page 1 brings 10 items, so page becomes 2 and the next footer load asks for
		// page 2. If page 2 is empty, page stays 2, a toast is shown and the list keeps its 10
		// items.
		List<LiteratureCircleObj> list = list1.getList();
		if (list != null && list.size() > 0) {
			page++;
			adapter.addAll(list);
		}else{
			// Only an empty first page hides the list; an empty later page just toasts, so results
			// already loaded stay visible.
			if(page==1){
				ll_no_data.setVisibility(View.VISIBLE);
				pull.setVisibility(View.GONE);
			}
			toastPage();
		}
	};
	
	/**
	 * A failure on the first page hides the list. After this, sort clicks no longer reload, because
	 * onClick only refetches while ll_no_data is GONE. A later page keeps the list.
	 */
	@Override
	protected void requestBackFailure(String data, String info, int statue) {
		super.requestBackFailure(data, info, statue);
		if(page==1){
			ll_no_data.setVisibility(View.VISIBLE);
			pull.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_moren:
			sort = "";
			view_moren.setVisibility(View.VISIBLE);
			view_02.setVisibility(View.INVISIBLE);
			view_03.setVisibility(View.INVISIBLE);
			view_04.setVisibility(View.INVISIBLE);
			iv_time.setBackgroundResource(R.drawable.icon_none);
			iv_djl.setBackgroundResource(R.drawable.icon_none);
			iv_xzl.setBackgroundResource(R.drawable.icon_none);
			tv_moren.setTextColor(getResources().getColor(R.color.font_red));
			tv_time.setTextColor(getResources().getColor(R.color.black));
			tv_djl.setTextColor(getResources().getColor(R.color.black));
			tv_xzl.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.ll_time:
			// Each click on the active time tab flips the arrow between icon_on and icon_down, but
			// sort is "ctimedesc" in both branches.
			if (state1) {
				iv_time.setBackgroundResource(R.drawable.icon_on);
				iv_djl.setBackgroundResource(R.drawable.icon_none);
				iv_xzl.setBackgroundResource(R.drawable.icon_none);
				state1 = false;
			} else {
				iv_time.setBackgroundResource(R.drawable.icon_down);
				iv_djl.setBackgroundResource(R.drawable.icon_none);
				iv_xzl.setBackgroundResource(R.drawable.icon_none);
				state1 = true;
			}
			sort = "ctimedesc";
			view_moren.setVisibility(View.INVISIBLE);
			view_02.setVisibility(View.VISIBLE);
			view_03.setVisibility(View.INVISIBLE);
			view_04.setVisibility(View.INVISIBLE);
			tv_moren.setTextColor(getResources().getColor(R.color.black));
			tv_time.setTextColor(getResources().getColor(R.color.font_red));
			tv_djl.setTextColor(getResources().getColor(R.color.black));
			tv_xzl.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.ll_djl:
			if (state2) {
				iv_time.setBackgroundResource(R.drawable.icon_none);
				iv_djl.setBackgroundResource(R.drawable.icon_on);
				iv_xzl.setBackgroundResource(R.drawable.icon_none);
				state2 = false;
			} else {
				iv_time.setBackgroundResource(R.drawable.icon_none);
				iv_djl.setBackgroundResource(R.drawable.icon_down);
				iv_xzl.setBackgroundResource(R.drawable.icon_none);
				state2 = true;
			}
			sort = "viewsdesc";
			view_moren.setVisibility(View.INVISIBLE);
			view_02.setVisibility(View.INVISIBLE);
			view_03.setVisibility(View.VISIBLE);
			view_04.setVisibility(View.INVISIBLE);
			tv_moren.setTextColor(getResources().getColor(R.color.black));
			tv_time.setTextColor(getResources().getColor(R.color.black));
			tv_djl.setTextColor(getResources().getColor(R.color.font_red));
			tv_xzl.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.ll_xzl:
			if (state3) {
				iv_time.setBackgroundResource(R.drawable.icon_none);
				iv_djl.setBackgroundResource(R.drawable.icon_none);
				iv_xzl.setBackgroundResource(R.drawable.icon_on);
				state3 = false;
			} else {
				iv_time.setBackgroundResource(R.drawable.icon_none);
				iv_djl.setBackgroundResource(R.drawable.icon_none);
				iv_xzl.setBackgroundResource(R.drawable.icon_down);
				state3 = true;
			}
			sort = "commentnumdesc";
			view_moren.setVisibility(View.INVISIBLE);
			view_02.setVisibility(View.INVISIBLE);
			view_03.setVisibility(View.INVISIBLE);
			view_04.setVisibility(View.VISIBLE);
			tv_moren.setTextColor(getResources().getColor(R.color.black));
			tv_time.setTextColor(getResources().getColor(R.color.black));
			tv_djl.setTextColor(getResources().getColor(R.color.black));
			tv_xzl.setTextColor(getResources().getColor(R.color.font_red));
			break;
		case R.id.btn_white_publish:
			startact(WritePublishActivity.class);
			finish();
			break;
		default:
			break;
		}
		// Runs after every click, including the publish button and the default case. While
		// ll_no_data is visible nothing reloads, because the list view is already hidden.
		if(ll_no_data.getVisibility()==View.GONE){
			adapter.clearAll();
			page=1;
			getService();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The adapter is cleared and page reset before fetching, so requestBack's addAll starts
		// over from an empty list instead of appending to old results.
		adapter.clearAll();
		page = 1;
		getService();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getService();
	}
}
