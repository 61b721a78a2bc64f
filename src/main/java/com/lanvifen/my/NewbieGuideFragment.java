/*
 * Shows the newcomer guide. On view creation it requests the guide endpoint with the user's id and
 * token, reads the url field from the reply, and hands the URL with the WebView to the base
 * class's setWebView for loading.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvifen.base.BaseWebviewFg;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

/**
 * @描述 新手帮助
 */
public class NewbieGuideFragment extends BaseWebviewFg {

    private WebView wv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_mynewbie_guide, null);
        wv=(WebView)view.findViewById(R.id.wv);
        getService();
        return view;
    }


    private void getService() {
        // The shared baseMap is cleared first, so only uid and token go with this request.
        baseMap.clear();
        baseMap.put("uid", getUserId());
        baseMap.put("token", getToken());
        HttpSender sender = new HttpSender("http://api.example/app/dynamic/guide", "新手指南",
                baseMap,
                new MyOnHttpResListener() {

                    @Override
                    public void doSuccess(String data, String name, String info, int status) {
                        String url=gsonUtil.getInstance().getValue(data,"url");
                        // wv is assigned before getService runs in onCreateView, so the callback
                        // always has a view to load into.
                        setWebView(url,wv);
                    }

                });
        sender.setContext(getActivity());
        sender.send();
    }

}
