/*
 * Shows a title bar and loads one page in a WebView, taking title and address from the WEBTITLE
 * and WEBURL extras; a blank title falls back to a fixed one.
 */
package com.lanvifen.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.lanvifen.main.uurl;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class BaseWebviewAc extends BaseActivity {
	WebView wv;
	String url;
	public static final String WEBTITLE="webTitle";
	public static final String WEBURL="webUrl";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_webview);
		String tile = getIntent().getStringExtra(WEBTITLE);
		url = getIntent().getStringExtra(WEBURL);
		if(StringUtil.isBlank(tile)){
			initTitleIcon("web页");
		}else{
			initTitleIcon(tile);
		}
		init();
	}
	private void init(){
		wv = (WebView)findViewById(R.id.webview);
		if(!StringUtil.isBlank(url)){
			wv.getSettings().setJavaScriptEnabled(true);
			// Any address not starting with "http" is joined to uurl.server, so "/a.html" becomes
			// uurl.server + "/a.html".
			url = url.startsWith("http")?url:uurl.server+url;
			wv.loadUrl(url);
		}
	}
}
