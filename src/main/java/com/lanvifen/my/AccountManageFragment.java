/*
 * Shows the user's points, an exchange button and two tabs: a record list fed by the integral
 * address and a rules page in a WebView. getService fills the shared adapter from the cached list
 * for the current type or requests it. requestBack updates the points, decides whether exchange is
 * allowed and caches the returned list under the type current when the reply arrives. Returning
 * from AccountExchangeActivity with result 2 clears the adapter and runs getService again.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.adapter.MyAccountAdapter;
import com.lanvifen.base.BaseFragment;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MyzbbObj;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AccountManageFragment extends BaseFragment<MyzbbObj> implements
		View.OnClickListener {
	private LinearLayout ll_account_record, ll_account_rule;
	private TextView tv_account_record, tv_remark,tv_account_rule, tv_point;
	private View view_account_record, view_account_rule;
	private ListView lv_my_zhibenbi;
	private Button btn_exchange;
	private MyAccountAdapter adapter;
	/**
	 * Per-type caches: listRecord for type 1 and listUse for type 2; an empty list counts as not
	 * loaded and makes getService send a request.
	 */
	private List<MyzbbObj> listRecord=new ArrayList<MyzbbObj>();
	private List<MyzbbObj> listUse=new ArrayList<MyzbbObj>();
	private View view;
	WebView wView;
	/**
	 * Selects which list getService and requestBack work with; only the record tab sets it, to
	 * "1".
	 */
	String type="1";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_account_manage, null);
		findview();
	    getService();
	    return view;
	}
	private void findview(){
		wView=(WebView) view.findViewById(R.id.webview);
		
		lv_my_zhibenbi = (ListView) view
		.findViewById(R.id.lv_my_zhibenbi);
		ll_account_record = (LinearLayout) view
		.findViewById(R.id.ll_account_record);
		ll_account_rule = (LinearLayout) view.findViewById(R.id.ll_account_rule);
		tv_account_record = (TextView) view.findViewById(R.id.tv_account_record);
		tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		
		tv_account_rule = (TextView) view.findViewById(R.id.tv_account_rule);
		tv_point = (TextView) view.findViewById(R.id.tv_my_integer);
		view_account_record = view
		.findViewById(R.id.view_account_record);
		view_account_rule = view.findViewById(R.id.view_account_rule);
		btn_exchange = (Button) view.findViewById(R.id.btn_exchange);
		lv_my_zhibenbi.setVisibility(View.VISIBLE);
		// The rules page is loaded once here and afterwards only shown or hidden as the tabs
		// switch.
		wView.loadUrl(uurl.appwap);
		adapter = new MyAccountAdapter(
				activity, listRecord);
		lv_my_zhibenbi.setAdapter(adapter);
		ll_account_record.setOnClickListener(this);
		ll_account_rule.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
	}
	//获取积分记录及使用cell 
	private void getService() {// type=1 积分记录，type=2 使用积分细则
		if(type.equals("2")&&listUse.size()>0){
			adapter.setMlist(listUse);
		}else if(type.equals("1")&&listRecord.size()>0){
			adapter.setMlist(listRecord);
		}else{
		baseMap.clear();
		baseMap.put("uid", getUserId());
		baseMap.put("token", getToken());
		baseMap.put("type", type);
		httpGet(uurl.integral, "积分管理", baseMap);
		}
	}
	@Override
	protected void requestBack(String data, String info, int statue) {
		super.requestBack(data, info, statue);
		
		String point=gsonUtil.getInstance().getValue(data, "point");
		String exchange=gsonUtil.getInstance().getValue(data, "exchange");
		tv_point.setText(point);
		if(StringUtil.isNum(point)){
			// Default ratio used when the reply has no numeric exchange value.
			int rem=10000;
			if(StringUtil.isNum(exchange)){
				rem=Integer.parseInt(exchange);
				tv_remark.setText(rem+"积分=1知本币");
			}
			// Exchange is allowed only when points strictly exceed the ratio: with point 15000 and
			// exchange 5000 the button is enabled and red, while point 10000 with no exchange
			// keeps the default 10000, so it stays disabled and gray.
			btn_exchange.setEnabled(Integer.parseInt(point)>rem);
			btn_exchange.setBackgroundResource(Integer.parseInt(point)>rem?R.drawable.button_shape_red:R.drawable.button_shape_gray);
		}
		
		JsonDataList<MyzbbObj> list_bean = gsonUtil.getInstance()
		.json2List(
				data,
				new TypeToken<JsonDataList<MyzbbObj>>() {
				}.getType());
		
		List<MyzbbObj> list=list_bean.getList();
		// A missing or empty list leaves the adapter and both caches unchanged.
		if(list==null||list.size()==0){
			toast("暂无数据");
		}else{
			if(type.equals("1")){
				listRecord=list;
				adapter.setMlist(listRecord);
			}else{
				listUse=list;
				adapter.setMlist(listUse);
			}
		}	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			String ss=tv_point.getText().toString();
			// Reads the shown points text, so while it is still blank before the first reply the
			// exchange screen does not open.
			if(StringUtil.isBlank(ss)||ss.equals("0")||ss.equals("0.00")){
				toast("暂无积分可兑换");
				return;
			}
          Intent intent=new Intent(getActivity(),AccountExchangeActivity.class);
		  // Request code 1 pairs with the check in onActivityResult.
		  startActivityForResult(intent, 1);
			break;
		case R.id.ll_account_record:
			tv_account_record.setTextColor(getResources().getColor(
					R.color.font_red));
			tv_account_rule.setTextColor(getResources().getColor(
					R.color.black));
			view_account_record.setVisibility(View.VISIBLE);
			view_account_rule.setVisibility(View.INVISIBLE);
			lv_my_zhibenbi.setVisibility(View.VISIBLE);
			wView.setVisibility(View.GONE);
			type="1";
		   getService();
			break;
		case R.id.ll_account_rule:
			tv_account_record.setTextColor(getResources().getColor(
					R.color.black));
			tv_account_rule.setTextColor(getResources().getColor(
					R.color.font_red));
			// The rules tab only swaps visibility; it neither changes type nor requests data.
			view_account_record.setVisibility(View.INVISIBLE);
			view_account_rule.setVisibility(View.VISIBLE);
			wView.setVisibility(View.VISIBLE);
			lv_my_zhibenbi.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AccountExchangeActivity sets result 2 after a save reply, so the points and record
		// reload only after an exchange was sent.
		if (requestCode==1&&resultCode==2) {
			adapter.clear();
			getService();
		}
	}
}
