/*
 * Shows the user's reward offers in a list backed by its own rewlist instead of the inherited
 * baseList. reward sends a GET request through HttpSender with uid and token. Its success listener
 * appends the parsed entries and redraws the adapter, or calls toastPage when none come back. When
 * a screen started with request code 1 returns result code 2, the list is emptied and fetched
 * again.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanvifen.adapter.MyRewardAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.GetReward;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.HttpBaseList;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyRewardActivity extends BaseActivity<GetReward> {

    private ListView lv_my_reward;
    private MyRewardAdapter adapter;
    /**
     * Passed to the adapter in onCreate; reward appends to it and onActivityResult clears it
     * before reloading.
     */
    private List<GetReward> rewlist = new ArrayList<GetReward>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward);
        initTitleIcon("我的悬赏", 1, 0, 0);
        lv_my_reward = (ListView) findViewById(R.id.lv_my_reward);
        adapter = new MyRewardAdapter(MyRewardActivity.this, rewlist);
        lv_my_reward.setAdapter(adapter);
        reward();
    }

    private void reward() {
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        HttpSender sender = new HttpSender("http://api.example/app/offer/index", "悬赏", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info, int status) {
                HttpBaseList<GetReward> baselist = gsonUtil.getInstance().json2List(data, new TypeToken<HttpBaseList<GetReward>>() {
                }.getType());
                List<GetReward> rewardlist = baselist.getList();
                if (rewardlist != null && rewardlist.size() > 0) {
                    rewlist.addAll(rewardlist);
                    adapter.notifyDataSetChanged();
                } else {
                    toastPage();
                }
            }
        });
        sender.send(uurl.get);
        sender.setContext(self);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            // Clearing first stops the reloaded entries from being appended after the old ones.
            rewlist.clear();
            reward();
        }
    }
}
