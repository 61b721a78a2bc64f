/*
 * Searches for friends by the keyword in the "key" extra and lists the matches. Each row can
 * follow or cancel through messages the adapter posts to handler. getService sends one search of
 * up to 100 results, requestBack appends them to baseList, and isAtten sends the follow or cancel
 * request for the row index carried in the message.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.lanvifen.adapter.FriendListAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.NewFriendObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

public class NewFriendListActivity extends BaseActivity<NewFriendObj> {

    private ListView lv_friend_list;

    private FriendListAdapter adapter;
    /**
     * Each message carries the row index in obj; a what value of 1 cancels, and any other value
     * follows.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                isAtten((Integer) msg.obj, false);
            } else {
                isAtten((Integer) msg.obj, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
        initTitleIcon("搜索结果", 1, 0, 0);

        lv_friend_list = (ListView) findViewById(R.id.lv_friend_list);
        adapter = new FriendListAdapter(this, baseList);
        lv_friend_list.setAdapter(adapter);
        adapter.setHandler(handler);
        getService();
    }


    private void isAtten(int index, boolean isAtten) {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        // Follow sends the row's id under "id", and cancel sends it under "otheruid". The index
        // must be valid for the adapter's current list.
        baseMap.put(isAtten ? "id" : "otheruid", adapter.getList().get(index).getId());
        HttpSender sender = new HttpSender(isAtten ? "http://api.example/app/dynamic/attention" : "http://api.example/app/dynamic/cancelfriend", "关注或者取消关注", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info, int status) {
                // Only the server's info text is shown; the list is not refreshed.
                toast(info);
            }
        });

        sender.setContext(this);
        sender.send();
    }

    private void getService() {
        // Replaces baseMap with a fresh user map instead of clearing it, then adds the keyword and
        // paging.
        baseMap = getUserBasemap();
        baseMap.put("keysFriend", getIntent().getStringExtra("key"));
        baseMap.put("page", "1");
        baseMap.put("pagesize", "100");
        httpGet("http://api.example/app/dynamic/keysFriend", "搜索好友", baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int status) {
        super.requestBack(data, info, status);
        JsonDataList<NewFriendObj> list = gsonUtil.getInstance().json2List(data, new TypeToken<JsonDataList<NewFriendObj>>() {
        }.getType());
        if (list != null && list.getList() != null && list.getList().size() > 0) {
            // Results are appended, so the list holds exactly one page as long as getService runs
            // only once, from onCreate.
            baseList.addAll(list.getList());
            adapter.notifyDataSetChanged();
        } else {
            toast("么有搜索到相应的好友");
        }
    }

}
