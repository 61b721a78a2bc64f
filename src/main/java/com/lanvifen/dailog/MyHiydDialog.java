/*
 * Dialog with two prompt lines and three buttons: two of the buttons only show a toast and the
 * third closes the dialog. goUrl posts an empty parameter map to the given address, reads a url
 * field from the reply and opens it in BaseWebviewAc, using the given name as the title.
 */
package com.lanvifen.dailog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

import java.util.HashMap;

public class MyHiydDialog extends BaseDialog implements View.OnClickListener {
	TextView tv1, tv2;

	public MyHiydDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dg_my_hiyd);
		init();

	}

	private void init() {
		tv1 = (TextView) findViewById(R.id.tv_prompt);
		tv2 = (TextView) findViewById(R.id.tv_prompt2);
		findViewById(R.id.tv_loadind).setOnClickListener(this);
		findViewById(R.id.tv_get_integar).setOnClickListener(this);
		findViewById(R.id.tv_loadind_pc).setOnClickListener(this);
		// The ll_sdfsd block of the layout is always hidden.
		findViewById(R.id.ll_sdfsd).setVisibility(View.GONE);
		// Width is the screen width less 50, which leaves a margin around the dialog.
		getWindow().getAttributes().width = getScreenWidth() - 50;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_loadind:
			toast("暂无接口");
			break;
		case R.id.tv_get_integar:
			toast("暂无接口");
			break;
		case R.id.tv_loadind_pc:
			dismiss();
			break;
		}
	}

	private void goUrl(String url, final String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		HttpSender sender = new HttpSender(url, name, map,
				new MyOnHttpResListener() {
					@Override
					public void doSuccess(String data, String name,
										  String info, int status) {
						String url = gsonUtil.getInstance()
								.getValue(data, "url");
						// A blank or missing url shows an error toast and keeps the dialog open.
						// Otherwise the dialog is dismissed after the web page is started.
						if (StringUtil.isBlank(url)) {
							toast("服务器器异常");
						} else {
							Intent intent = new Intent(getContext(),
									BaseWebviewAc.class);
							intent.putExtra(BaseWebviewAc.WEBURL, url);
							intent.putExtra(BaseWebviewAc.WEBTITLE, name);
							getContext().startActivity(intent);
							dismiss();
						}

					}
				});
		sender.setContext(getContext());
		sender.send();
	}

}
