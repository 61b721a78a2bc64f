/*
 * Shows a paged feed of dynamic posts in a list. Two tabs send type "1" or "0", and the list
 * supports pull-to-refresh, footer loading and a keyword filter supplied by SearchActivity. Every
 * fetch goes through getService, which builds the request from the shared page, type and key
 * fields; requestBack appends the parsed items and advances page. Tab clicks, header refresh and a
 * returned search all reset page to 1 and clear the adapter before fetching, so results from
 * different filters never mix.
 */
package com.lanvifen.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.DynamicAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.BaseFragment;
import com.lanvifen.entity.DynamicObj;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.main.uurl;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 动态
 *
 */
public class DynamicFragment extends BaseFragment<DynamicObj> implements View.OnClickListener {
	/**
	 * Root of the inflated layout; findview looks up every child through it, so it must be
	 * assigned before findview runs.
	 */
	private View view;
	private ListView lv_dynamic;
	private DynamicAdapter adapter;
	private LinearLayout ll_friend;
	private LinearLayout ll_my;
	private TextView tv_friend;
	private TextView tv_my;
	/**
	 * Tab filter sent as the "type" parameter: "1" for the ll_friend tab, which is selected at
	 * start, and "0" for ll_my.
	 */
	String type = "1";
	private View view_friend;
	private View view_my;
	AbPullToRefreshView pull;
	/**
	 * Search keyword returned by SearchActivity; empty means unfiltered, and tab switches clear it
	 * again.
	 */
	String key = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_four, null);
		view.findViewById(R.id.app_add_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// Request code 38 is matched in onActivityResult together with result code 36,
				// which SearchActivity sets only for a non-blank search.
				startActivityForResult(intent, 38);
			}
		});
		// findview must run before getService because requestBack writes into the adapter that
		// findview creates.
		findview();
		getService();
		return view;
	}

	/**
	 * 获取数据
	 */
	private void getService() {
		baseMap.clear();
		baseMap.put("uid",getUserId());
		baseMap.put("token",getToken());
		baseMap.put("keys",key);
		baseMap.put("page", page + "");
		baseMap.put("pageSize", "10");
		baseMap.put("type", type);
		// Only first-page requests set the loading dialog flag, so footer loads run without it.
		isShowLoadingDialog = page == 1;
		httpGet(uurl.dynamicIndex, "动态", baseMap);
	}

	@Override
	protected void requestBack(String result, String info, int code) {
		super.requestBack(result, info, code, pull);
		JsonDataList<DynamicObj> moduleObj = gsonUtil.getInstance().json2List(result,
				new TypeToken<JsonDataList<DynamicObj>>() {
				}.getType());
		if (moduleObj != null && moduleObj.getList() != null
				&& moduleObj.getList().size() > 0) {
			// page advances only when items came back. For example, page 1 returning 10 items
			// makes the next footer load ask for page 2, while an empty reply leaves page
			// unchanged so another footer load repeats the same page.
			page++;
			adapter.addAll(moduleObj.getList());
		} else {
			toastPage();
			adapter.notifyDataSetChanged();
		}

	}

	private void findview() {
		lv_dynamic = (ListView) view.findViewById(R.id.lv_dynamic);
		pull = (AbPullToRefreshView) view.findViewById(R.id.abprfv_dynamic);
		ll_friend = (LinearLayout) view.findViewById(R.id.ll_friend);
		ll_my = (LinearLayout) view.findViewById(R.id.ll_my);
		tv_friend = (TextView) view.findViewById(R.id.tv_friend);
		tv_my = (TextView) view.findViewById(R.id.tv_my);
		view_friend = view.findViewById(R.id.view_friend);
		view_my = view.findViewById(R.id.view_my);
		setPullLisnter(pull);
		ll_friend.setOnClickListener(this);
		ll_my.setOnClickListener(this);
		// The adapter is built on the inherited baseList, so adapter clear and addAll act on that
		// shared list.
		adapter = new DynamicAdapter((BaseActivity) getActivity(), baseList);
		lv_dynamic.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_friend:
				tv_friend
						.setTextColor(getResources().getColor(R.color.font_red));
				tv_my.setTextColor(getResources().getColor(R.color.black));
				view_friend.setVisibility(View.VISIBLE);
				view_my.setVisibility(View.INVISIBLE);
				type = "1";
				break;
			case R.id.ll_my:
				tv_my.setTextColor(getResources().getColor(R.color.font_red));
				tv_friend
						.setTextColor(getResources().getColor(R.color.black));
				view_my.setVisibility(View.VISIBLE);
				view_friend.setVisibility(View.INVISIBLE);
				type = "0";
				break;
		}
		// Runs for either tab. Resetting page and key and clearing the list before getService
		// makes the new tab start from its first page with no keyword.
		page = 1;
		key = "";
		adapter.clear();
		adapter.notifyDataSetChanged();
		getService();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		super.onFooterLoad(view);
		getService();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Unlike a tab switch, a header refresh keeps the current keyword and type and only
		// restarts from page 1.
		page = 1;
		adapter.clear();
		getService();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==38&&resultCode==36){
			page=1;
			// The keyword comes from the "data" extra that SearchActivity puts in its result.
			key=data.getStringExtra("data");
			adapter.clear();
			adapter.notifyDataSetChanged();
			getService();
		}
	}
}
