/*
 * Lists the user's messages from the messages endpoint and opens a detail screen for a tapped
 * message. init binds an adapter to the inherited baseList, getServideData requests pages of 20
 * using the inherited page counter, and requestBack appends the parsed rows. Tapping a row sets
 * its isread flag to "1" and starts MyInformationDetailActivity with that row's id.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvifen.adapter.MyInformationAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MyInformationObj;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/* 我的消息类 */
public class MyInformationActivity extends BaseActivity<MyInformationObj> {

    private ListView lv_my_information;
    private MyInformationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        initTitleIcon("我的消息", 1, 0, 0);
        init();
        // 访问网络
        getServideData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws when the user returns from the detail screen, so a row marked read in
        // onItemClick shows its new state.
        adapter.notifyDataSetChanged();
    }

    /**
     * 数据处理
     *
     */
    private void init() {
        lv_my_information = (ListView) findViewById(R.id.lv_my_information);
        adapter = new MyInformationAdapter(this, baseList);
        lv_my_information.setAdapter(adapter);
        lv_my_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                MyInformationObj item = baseList.get(position);
                // The read flag is changed only in memory here; the list shows the change when
                // onResume redraws it.
                item.setIsread("1");
                Intent t = new Intent(MyInformationActivity.this,
                        MyInformationDetailActivity.class);
                t.putExtra("id", baseList.get(position).getId());
                startActivity(t);
            }
        });
    }

    // 访问网络，获取数据
    private void getServideData() {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        // page is not changed anywhere in this class, so the request uses whatever value the base
        // class holds.
        baseMap.put("page", page + "");
        baseMap.put("pagesize", 20 + "");
        httpGet("http://api.example/app/dynamic/massage", "我的消息", baseMap);
    }

    // 请求网路回调
    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue);
        JsonDataList<MyInformationObj> list1 = gsonUtil.getInstance().json2List(
                data, new TypeToken<JsonDataList<MyInformationObj>>() {
                }.getType());
        List<MyInformationObj> list = list1.getList();
        // Non-empty results are appended through the adapter; an empty or missing list only
        // triggers toastPage.
        if (list != null && list.size() > 0) {
            adapter.addAll(list);
        } else {
            toastPage();
        }
    }
}
