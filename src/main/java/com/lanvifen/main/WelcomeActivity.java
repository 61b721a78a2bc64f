/*
 * Decides the first screen at launch. On first use it stores the used-once flag and shows a
 * three-page image guide, whose button opens LoginActivity only from the last page. Later launches
 * hide the guide. With saved credentials it logs in in the background, saves the returned user
 * fields and opens MainTab on success or LoginActivity on failure. Without credentials it opens
 * LoginActivity after one second. Every path to LoginActivity sets the intent type to
 * "WelcomeActivity".
 */
package com.lanvifen.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanvifen.adapter.Guidadapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class WelcomeActivity extends BaseActivity<ImageView> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		if (!_SaveData.getIsFirst()) {// 非首次使用：自动登录或进入登录页
			findViewById(R.id.viewpager_guid).setVisibility(View.GONE);
			String name = _SaveData.Login.getMobile();
			String pwd = _SaveData.Login.getPass();
			if (StringUtil.isBlank(name, pwd)) {
				// The handler is created on the main thread in onCreate and fires once after 1000
				// ms, so the welcome image stays on screen for a second before LoginActivity
				// replaces this activity.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Intent intent = new Intent(WelcomeActivity.this,
								LoginActivity.class);
						intent.setType("WelcomeActivity");
						startActivity(intent);
						finish();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			} else {
				login(name, pwd);
			}
		} else {
			// The flag is stored before the guide is built, so it is already saved even if the
			// user leaves the guide early.
			_SaveData.setFirst();// 存储使用过软件的标记
			findViewById(R.id.iv_welcome_pic).setVisibility(View.GONE);
			final ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager_guid);
			ImageView iv1 = new ImageView(this);
			iv1.setScaleType(ImageView.ScaleType.FIT_XY);
			iv1.setImageResource(R.drawable.welcome1);
			ImageView iv2 = new ImageView(this);
			iv2.setScaleType(ImageView.ScaleType.FIT_XY);
			iv2.setImageResource(R.drawable.welcome2);
			ImageView iv3 = new ImageView(this);
			iv3.setScaleType(ImageView.ScaleType.FIT_XY);
			iv3.setImageResource(R.drawable.welcome3);

			// baseList is the inherited list typed by BaseActivity<ImageView>; the order of these
			// adds is the page order, so iv3 is at index 2, the page btn_ok checks for.
			baseList.add(iv1);
			baseList.add(iv2);
			baseList.add(iv3);

			Guidadapter g = new Guidadapter(this, baseList);
			viewpager.setAdapter(g);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			findViewById(R.id.btn_ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Index 2 is the third and last guide page; taps on earlier pages do
							// nothing.
							if (viewpager.getCurrentItem() == 2) {
								Intent intent = new Intent(WelcomeActivity.this,
										LoginActivity.class);
								intent.setType("WelcomeActivity");
								startActivity(intent);
								finish();
							}
						}
					});
		}
	}

	private void login(String name, String pwd) {
		baseMap.put("mobile", name);
		// Only the MD5 of the password is sent, while the plain pwd is what gets saved below, so
		// the next launch hashes it again before sending.
		baseMap.put("pwd", StringUtil.getMd5Value(pwd));
		HttpSender sender = new HttpSender(uurl.login, "登陆", baseMap, new MyOnHttpResListener() {
			@Override
			public void doSuccess(String data, String name, String info, int statu) {
				// Each field is read from the response JSON by key and stored before MainTab
				// opens, so later screens find the uid and token already saved.
				_SaveData.Login.saveUserName(gsonUtil.getInstance().getValue(data, "realname"));
				_SaveData.Login.saveUserId(gsonUtil.getInstance().getValue(data, "uid"));
				_SaveData.Login.saveToke(gsonUtil.getInstance().getValue(data, "token"));
				_SaveData.Login.saveMobile(gsonUtil.getInstance().getValue(data, "mobile"));
				_SaveData.Login.saveState(gsonUtil.getInstance().getValue(data, "state"));
				_SaveData.Login.savePass(pwd);
				startact(MainTab.class);
				finish();
			}

			@Override
			public void doFailure(String data, String name, String info, int statu) {
				Intent intent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				intent.setType("WelcomeActivity");
				startActivity(intent);
				finish();
			}
		});
		sender.send();
		sender.setContext(this);
	}

}
