/*
 * Complaint and suggestion tab that shows the logged-in user's name and posts the typed text to
 * the complaint endpoint, together with uid, token and that name. Only a trimmed, non-blank entry
 * is sent. Success closes the hosting activity, and both success and failure show the server
 * message.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.BaseFragment;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

public class ComplaintSuggestFragment extends BaseFragment<String> implements
		View.OnClickListener {
	private View view;
	private TextView tv_complaint_name;
	private EditText et_complaint_content;
	private Button btn_commit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params on the root of the layout file are not
		// resolved against the container.
		view = inflater.inflate(R.layout.layout_complaint_suggest, null);
		tv_complaint_name = (TextView) view.findViewById(R.id.tv_complaint_name);
		et_complaint_content = (EditText) view.findViewById(R.id.et_complaint_content);
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
		tv_complaint_name.setText("昵称:"+_SaveData.Login.getUserName());
		btn_commit.setOnClickListener(this);
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			sumcomplaint();
			break;

		default:
			break;
		}
	}
private void sumcomplaint(){
		// Trimmed first, so input made only of spaces counts as blank and is never posted.
		String content = et_complaint_content.getText().toString().trim();
		String name = _SaveData.Login.getUserName();
		if(StringUtil.isBlank(content)){
			toast("提交的内容不能为空");
		}else{
			baseMap.put("uid", getUserId());
			baseMap.put("token", getToken());
			baseMap.put("name", name);
			baseMap.put("content", content);
			HttpSender httpSender = new HttpSender(
					"http://app-api.example/app/dynamic/sumcomplaint", "投诉",
					baseMap, new MyOnHttpResListener() {
						@Override
						public void doSuccess(String data, String tag,
								String mess, int status) {
							toast(mess);
							// This closes the whole host activity, not just this fragment, so a
							// successful submit leaves the screen that holds the tabs.
							getActivity().finish();
						}

						@Override
						public void doFailure(String data, String tag,
								String mess, int status) {
							super.doFailure(data, tag, mess, status);
							toast(mess);
						}
					});
			httpSender.send();
			httpSender.setContext(getActivity());
		}
	}
}
