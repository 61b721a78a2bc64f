/*
 * Account screen with two tabs, account management and the MyzbbFragment page, which share the
 * fl_content container. Index 0 is AccountManageFragment and index 1 is MyzbbFragment, matching
 * their add order. Each tab click highlights its label in font_red, shows its underline, and
 * switches to that index.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_account_manage;
	private TextView tv_my_zbb;
	private View view_account_manage;
	private View view_my_zbb;
	private LinearLayout ll_account_manage;
	private LinearLayout ll_my_zbb;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_account);
		initTitleIcon("我的账户", 1, 0,
				0);
		findview();
		// The container id is set before the fragments are added. The tab listeners are attached
		// only after findview has located the rows, because before that call the row fields are
		// still null.
		fragmentId=R.id.fl_content;
        addFragment(new AccountManageFragment());
    	addFragment(new MyzbbFragment());
    	ll_account_manage.setOnClickListener(this);
		ll_my_zbb.setOnClickListener(this);
		showFragment(0);
	}
	private void findview(){
		ll_account_manage = (LinearLayout) findViewById(R.id.ll_account_manage);
		ll_my_zbb = (LinearLayout) findViewById(R.id.ll_my_zbb);
		tv_account_manage = (TextView) findViewById(R.id.tv_account_manage);
		tv_my_zbb = (TextView) findViewById(R.id.tv_my_zbb);
		view_account_manage = findViewById(R.id.view_account_manage);
		view_my_zbb = findViewById(R.id.view_my_zbb);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_account_manage:
			tv_account_manage.setTextColor(getResources().getColor(R.color.font_red));
			tv_my_zbb.setTextColor(getResources().getColor(R.color.black));
			view_account_manage.setVisibility(View.VISIBLE);
			view_my_zbb.setVisibility(View.INVISIBLE);
			
			showFragment(0);
			break;
		case R.id.ll_my_zbb:
			tv_account_manage.setTextColor(getResources().getColor(R.color.black));
			tv_my_zbb.setTextColor(getResources().getColor(R.color.font_red));
			// INVISIBLE keeps the underline's space, so both tabs stay aligned when the selection
			// changes.
			view_account_manage.setVisibility(View.INVISIBLE);
			view_my_zbb.setVisibility(View.VISIBLE);
			showFragment(1);
			break;
		default:
			break;
		}
	}
}
