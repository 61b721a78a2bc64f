/*
 * Shows a paged list of call or answer records under two tabs, chosen by tag (1 or 2), which is
 * sent to the server as type and passed to the adapter. findview wires the pull-to-refresh view,
 * the tabs and the adapter, and gives the adapter the handler. getService builds the query from
 * the shared baseMap and the page counter, and requestBack appends each page that comes back. A
 * handler message with what 2 carries a row index and triggers answering, which posts that row's
 * rid and toasts the server's info.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.MyhjydAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MyHjydObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyHjydActivity extends BaseActivity<MyHjydObj> implements View.OnClickListener {


    private ListView lv_hjyd;
    AbPullToRefreshView pull;

    private LinearLayout ll_my_call;
    private LinearLayout ll_my_response;

    private TextView tv_my_call;
    private TextView tv_my_response;

    private View view_my_call;
    private View view_my_response;

    private MyhjydAdapter adapter;
    /**
     * 1 selects the first tab and 2 the second; getService sends any value other than 1 as type
     * "2".
     */
    private int tag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hjyd);
        initTitleIcon("呼叫应答", 1, 0, 0);
        findview();
        getService();
    }

    /**
     * Receives messages from the adapter; only what 2 does any work, and its obj must be an
     * Integer row index into baseList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;
                case 2:

                    answering((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查找控件
     *
     */
    private void findview() {
        lv_hjyd = (ListView) findViewById(R.id.lv_hjyd);
        pull = (AbPullToRefreshView) findViewById(R.id.abprfv_hjyd);
        setPullLisnter(pull);
        ll_my_call = (LinearLayout) findViewById(R.id.ll_my_call);
        ll_my_response = (LinearLayout) findViewById(R.id.ll_my_response);
        tv_my_call = (TextView) findViewById(R.id.tv_my_call);
        tv_my_response = (TextView) findViewById(R.id.tv_my_response);
        view_my_call = findViewById(R.id.view_my_call);
        view_my_response = findViewById(R.id.view_my_response);
        ll_my_call.setOnClickListener(this);
        ll_my_response.setOnClickListener(this);
        adapter = new MyhjydAdapter(this, baseList, tag);
        adapter.setHandler(handler);
        lv_hjyd.setAdapter(adapter);
    }

    /**
     * 访问网络
     *
     */
    private void getService() {
        // Clearing first drops keys such as id that answering may have left in the shared map.
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("type", tag == 1 ? "1" : "2");
        // page is the next page to fetch; it only advances in requestBack when a page returns
        // rows, so after an empty reply the next footer load asks for the same page again.
        baseMap.put("page", page + "");
        baseMap.put("pagesize", pageSize);
        httpGet("http://api.example/app/answer/index", "呼叫应答", baseMap);
    }

    /**
     * 请求网路回调
     *
     */
    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue, pull);
        JsonDataList<MyHjydObj> list1 = gsonUtil.getInstance().json2List(data,
                new TypeToken<JsonDataList<MyHjydObj>>() {
                }.getType());
        List<MyHjydObj> list = list1.getList();
        // A non-empty page advances page and appends its rows. An empty one calls toastPage and
        // redraws the adapter, so a list cleared by a tab switch or a refresh shows as empty when
        // the new tab has no records.
        if (list != null && list.size() > 0) {
            page++;
            adapter.addAll(list);
        } else {
            toastPage();
            adapter.notifyDataSetChanged();
        }
    }

    /* 响应 */
    private void answering(int index) {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        // index comes from the handler message, so it must still be a valid position in baseList
        // when the message arrives.
        baseMap.put("id", baseList.get(index).getRid());
        HttpSender sender = new HttpSender("http://api.example/app/answer/answering", "呼叫应答--应答", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info,
                                  int status) {
                toast(info);
            }
        });
        sender.send();
        sender.setContext(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_call:
                tv_my_call.setTextColor(getResources().getColor(R.color.font_red));
                tv_my_response.setTextColor(getResources().getColor(R.color.black));
                view_my_call.setVisibility(View.VISIBLE);
                view_my_response.setVisibility(View.INVISIBLE);
                tag = 1;
                break;
            case R.id.ll_my_response:
                tv_my_call.setTextColor(getResources().getColor(R.color.black));
                tv_my_response.setTextColor(getResources().getColor(R.color.font_red));
                view_my_call.setVisibility(View.INVISIBLE);
                view_my_response.setVisibility(View.VISIBLE);
                tag = 2;
                break;
            default:
                break;
        }
        // The adapter gets the new tag, page resets to 1 and the old rows are cleared before
        // getService sends the new type, so the new tab starts from an empty list at page 1.
        adapter.setTag(tag);
        page = 1;
        baseList.clear();
        getService();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView arg0) {
        super.onHeaderRefresh(arg0);
        page = 1;
        baseList.clear();
        getService();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView arg0) {
        // Footer load only requests; page was already advanced by the last non-empty reply.
        super.onFooterLoad(arg0);
        getService();
    }
}
