/*
 * Loads, edits and submits the user's profile. getService fetches the profile, and requestBack
 * fills the form and keeps the parsed PersonInfoObj in obj. Dialogs update gender, category (cid),
 * birthday and location; birthday and location are stored in obj rather than read back from the
 * views. The title-bar add button runs editUserInfo, which checks the required fields and a head
 * image, then posts everything, attaching a newly picked image file. A successful save finishes
 * the screen with result code 3.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.dailog.CityWheelDialog;
import com.lanvifen.dailog.SexDialog;
import com.lanvifen.dailog.TwoWheelDialog;
import com.lanvifen.entity.PersonInfoObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.BitmapUtil;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.view.RoundImageView;
import com.lanvifen.view.TimePickerDialog;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity<PersonInfoObj> implements
		View.OnClickListener {

	/**
	 * et_personal_waike is a TextView despite its prefix; it is filled by the category dialog or
	 * the server reply, never typed into.
	 */
	private TextView tv_personal_birthday, tv_area, et_personal_waike;

	private EditText et_personal_name, et_personal_realname,
			et_personal_company, et_person_phone, et_personal_email,
			et_personal_address, et_personal_sign;
	private LinearLayout ll_sex;

	private View view_temporary;

	private ImageView iv_temporary;

	private LinearLayout ll_head;
	private RoundImageView iv_fj_head;
	/**
	 * Head image chosen in onActivityResult; when set, it is uploaded as pic and on its own meets
	 * the head-image requirement.
	 */
	File file;

	private TextView tv_personal_sex;
	private List<String> liststrtype = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initTitleIcon("我的资料", 1, 0, 0);
		initTitleText("", "提交");
		// The profile request goes out before the views are looked up, so requestBack depends on
		// the reply arriving after findview has run.
		getService();
		findview();
	}

	private void findview() {
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		iv_fj_head = (RoundImageView) findViewById(R.id.iv_fj_head);

		ll_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chooseHeadImage();

			}
		});

		// add comes from BaseActivity and is the title-bar button labelled by initTitleText;
		// tapping it submits the form.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				editUserInfo();
			}
		});

		et_personal_name = (EditText) findViewById(R.id.et_personal_name);
		et_personal_realname = (EditText) findViewById(R.id.et_personal_realname);
		et_person_phone = (EditText) findViewById(R.id.et_person_phone);
		tv_personal_sex = (TextView) findViewById(R.id.tv_personal_sex);
		et_personal_company = (EditText) findViewById(R.id.et_personal_company);
		et_personal_waike = (TextView) findViewById(R.id.et_personal_waike);
		tv_personal_birthday = (TextView) findViewById(R.id.tv_personal_birthday);
		et_personal_email = (EditText) findViewById(R.id.et_personal_email);
		et_personal_address = (EditText) findViewById(R.id.et_personal_address);
		et_personal_sign = (EditText) findViewById(R.id.et_personal_sign);
		tv_area = (TextView) findViewById(R.id.tv_personal_area);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		tv_personal_birthday.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		findViewById(R.id.ll_waike).setOnClickListener(this);
		findViewById(R.id.ll_city).setOnClickListener(this);

	}

	/**
	 * Holds the last parsed profile plus any local birthday and location picks; when it is null,
	 * editUserInfo sends no birthday, province, city or area.
	 */
	PersonInfoObj obj;

	/**
	 * 完成
	 */
	private void editUserInfo() {
		String nickname = et_personal_name.getText().toString();
		String truename = et_personal_realname.getText().toString();
		String sex = tv_personal_sex.getText().toString();
		// Nickname, real name and gender are the required fields; gender is the text set by
		// SexDialog or the server.
		if (StringUtil.isBlank(nickname, truename, sex)) {
			toast("用户昵称,名字,性别为必填项");
		} else {
			baseMap.put("uid", getUserId_2());
			baseMap.put("token", getToken());
			baseMap.put("nickname", nickname);
			baseMap.put("truename", truename);
			baseMap.put("gender", sex);
			// cid stays null unless the server reply or the category dialog has set it.
			baseMap.put("cid", cid);
			baseMap.put("hospital", et_personal_company.getText().toString());
			if (obj != null) {
				baseMap.put("birthday", obj.getBirthday());
				baseMap.put("province", obj.getProvince());
				baseMap.put("city", obj.getCity());
				baseMap.put("area", obj.getArea());
			}
			baseMap.put("email", et_personal_email.getText().toString());
			baseMap.put("signature", et_personal_sign.getText().toString());
			baseMap.put("address", et_personal_address.getText().toString());
			// The sender is built before the head-image check so the optional file can be
			// attached, but it is sent only when a head image exists.
			HttpSender httpSender = new HttpSender(
					"http://api.example/app/info/editinfo", "编辑个人信息", baseMap,
					new MyOnHttpResListener() {
						@Override
						public void doSuccess(String result, String method,
								String msg, int errorCode) {
							toast(msg);
							setResult(3);
							finish();
						}
					});
			// A head image must exist, either already on the server (a non-blank obj.getHead) or
			// newly picked; only a picked file is uploaded, so a new pick replaces the old image.
			if ((obj == null || StringUtil.isBlank(obj.getHead())) && file == null) {
				toast("请上传个人头像");
			} else {
				if (file != null) {
					httpSender.addFile("pic", file);
				}
				httpSender.setContext(this);
				httpSender.sendPost();
			}

		}
	}

	/**
	 * 获取信息
	 */
	private void getService() {
		httpGet("http://api.example/app/info/getinfo", "获取个人信息", getUserBasemap());
	}

	String cid;

	@Override
	protected void requestBack(String result, String info, int status) {
		super.requestBack(result, info, status);

		// Replaces obj with the parsed reply, discarding any birthday or location picked before
		// the reply arrived.
		obj = gsonUtil.getInstance().json2Bean(result, PersonInfoObj.class);
		if (obj != null) {
			ImageLoaderUtil.getInstance().setImagebyurl(obj.getHead(),
					iv_fj_head);
			et_personal_name.setText(obj.getNickname());
			et_personal_realname.setText(obj.getTruename());
			et_person_phone.setText(obj.getMobile());
			tv_personal_sex.setText(obj.getGender());
			et_personal_company.setText(obj.getHospital());
			// obj keeps the birthday in the form DateUtil.stringTolong produces, and it is
			// converted back for display here.
			tv_personal_birthday.setText(DateUtil.dateToString(obj.getBirthday()));
			et_personal_email.setText(obj.getEmail());
			et_personal_address.setText(obj.getAddress());
			tv_area.setText(obj.getProvince() + " " + obj.getCity() + " "
					+ obj.getArea());
			et_personal_sign.setText(obj.getSignature());

			// Category text shows the subcate name with the cate name appended directly after it;
			// cid takes the cate id when cate exists, otherwise the subcate id.
			if (obj.getSubcate() != null
					&& !StringUtil.isBlank(obj.getSubcate().getName())) {
				et_personal_waike.setText(obj.getSubcate().getName());
				if (obj.getCate() != null) {
					et_personal_waike.append(obj.getCate().getName());
					cid = obj.getCate().getId();
				} else {
					cid = obj.getSubcate().getId();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returned result goes to BitmapUtil.getpicture whatever the request code; a null
		// file keeps the current head image.
		file = BitmapUtil.getpicture(self, requestCode, data);
		if (file != null) {
			Bitmap b = BitmapFactory.decodeFile(file.getPath());// 将图片添加到界面上
			view_temporary = LayoutInflater.from(self).inflate(
					R.layout.imageview1, null);
			iv_temporary = (ImageView) view_temporary.findViewById(R.id.iv_six);
			iv_temporary.setImageBitmap(b);
			// The decoded bitmap is shown in the round head view at once, before it is uploaded.
			iv_fj_head.setImageBitmap(b);
		}
	}

	private void chooseHeadImage() {
		BitmapUtil.chosepicture(self);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sex:
			new SexDialog(this, new SexDialog.SexDialogCickBack() {
				@Override
				public void clickBack(boolean isMan) {
					tv_personal_sex.setText(isMan ? "男" : "女");
				}

			}).show();
			break;
		case R.id.ll_waike:
			new TwoWheelDialog(self, new TwoWheelDialog.TwoWheelBack() {
				@Override
				public void back(String[] name, String[] id) {
					// A blank id[1] means no second-level pick, so the first level is used; for
					// example, id {"3", ""} sets cid to "3" and shows name[0] only. If both are
					// blank, nothing changes.
					if (StringUtil.isBlank(id[1])) {
						// 没有二级分类
						if (StringUtil.isBlank(id[0])) {
							// 什么都没选
						} else {
							cid = id[0];
							et_personal_waike.setText(name[0]);
						}
					} else {
						cid = id[1];
						et_personal_waike.setText(name[0] + " " + name[1]);
					}

				}
			}).show();
			break;
		case R.id.tv_personal_birthday:
			TimePickerDialog birthdayDialog = new TimePickerDialog(self, false,
					new TimePickerDialog.TimePickerDismissCallback() {
						@Override
						public void finish(String date) {
							tv_personal_birthday.setText(date);
							// Creates obj when no profile has been parsed, so the pick still
							// reaches editUserInfo.
							if (obj == null) obj = new PersonInfoObj();
							obj.setBirthday(DateUtil.stringTolong(date));
						}
					});
			birthdayDialog.setBirthday();
			birthdayDialog.show();
			break;
		case R.id.ll_city:
			new CityWheelDialog(self, new CityWheelDialog.CityWheelBack() {
				@Override
				public void back(String[] names) {
					// Only a full province, city and area triple is accepted; any other length is
					// ignored.
					if (names.length == 3) {
						if (obj == null) obj = new PersonInfoObj();
						obj.setProvince(names[0]);
						obj.setCity(names[1]);
						obj.setArea(names[2]);
						tv_area.setText(obj.getProvince() + " " + obj.getCity()
								+ " " + obj.getArea());
					}
				}
			}).show();
			break;

		}

	}
}
