/*
 * Fragment that lists frequently asked questions. When its view is created, it binds an adapter to
 * the shared list and requests the issue list from the server. The success callback parses the
 * "list" array into maps with "title" and "url" entries, replaces the list contents in place and
 * notifies the adapter. This way the ListView refreshes without a new adapter being created.
 */
package com.lanvifen.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvifen.adapter.UsualProblemAdapter;
import com.lanvifen.base.BaseWebviewFg;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsualProblemFragment extends BaseWebviewFg {

	private ListView lv;
	private WebView wv;
	/**
	 * Each entry holds "title" and "url". The adapter keeps this same list instance, so the list
	 * must be changed in place and never reassigned.
	 */
	List<Map<String,String>> list=new ArrayList<Map<String,String>>();
	private UsualProblemAdapter adapter;
	/**
	 * A reused field; each loop pass points it at a fresh HashMap, so rows never share one map.
	 */
	Map<String, String> map;
	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_usual_problem, null);
		wv = (WebView) view.findViewById(R.id.wv);
		lv = (ListView) view.findViewById(R.id.lv_usual_problem);
		adapter = new UsualProblemAdapter(activity, list);
		lv.setAdapter(adapter);
		getService();
		return view;
	}
	
	private void getService() {
		baseMap.clear();
		baseMap.put("uid", getUserId());
		baseMap.put("token", getToken());
		HttpSender httpSender=new HttpSender("http://api.example/app/dynamic/issue", "常见问题的", baseMap, new MyOnHttpResListener() {
			@Override
			public void doSuccess(String data, String name, String info, int code) {
				try {
					JSONArray array = new JSONObject(data).getJSONArray("list");
					// An empty array leaves the items already shown in place. A missing "list" key
					// throws a JSONException, which is only logged.
					if (array != null && array.length() > 0) {
						list.clear();
						for (int i = 0; i < array.length(); i++) {
							map = new HashMap<String, String>();
							map.put("title", array.getJSONObject(i).getString("title"));
						    map.put("url", array.getJSONObject(i).getString("url"));
							list.add(map);
						}
						// Called once after the whole list has been rebuilt, not once per row.
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		httpSender.setContext(getActivity());
		httpSender.send();
	}
}
