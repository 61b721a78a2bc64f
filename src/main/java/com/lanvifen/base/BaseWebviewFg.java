/*
 * Loads a page into a given WebView with JavaScript on, prefixing uurl.server when the address
 * lacks "http"; a blank address or a null view does nothing.
 */
package com.lanvifen.base;

import android.webkit.WebView;

import com.lanvifen.main.uurl;
import com.lanvifen.tool.StringUtil;

public class BaseWebviewFg extends BaseFragment<Object> {

	protected void setWebView(String url,WebView wv) {
		if (!StringUtil.isBlank(url) && wv!=null) {
			url = url.startsWith("http") ? url : uurl.server + url;
			wv.getSettings().setJavaScriptEnabled(true);
			wv.loadUrl(url);
		}
	}
}
