/*
 * Lets the user pick one friend from a list fetched from the friends-list endpoint and hands that
 * friend's uid and name back to the calling screen. onCreate binds an adapter over the inherited
 * baseList and then requests data, and requestBack adds the parsed entries through the adapter.
 * Tapping a row stores its position in checkIndex and marks only that row as checked. The
 * title-bar confirm button then returns the selection with result code 5 and closes the screen.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvifen.adapter.MyFriendAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MyFriendListObj;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

public class MyFriendListAc extends BaseActivity<MyFriendListObj> {

    ListView lv;
    MyFriendAdapter adapter;
    /**
     * -1 means no row has been tapped yet, and the confirm handler refuses to return anything
     * while it stays -1.
     */
    int checkIndex=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pul_listview);
        initTitleIcon("好友", 1, 0, 0);
        initTitleText("", "确定");
        init();
        getService();
    }

    private void init() {
        lv= (ListView) findViewById(R.id.lv_firend);
        adapter=new MyFriendAdapter(this,baseList);
        lv.setAdapter(adapter);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIndex!=-1) {
                    Intent intent=new Intent();
                    // checkIndex is the position reported by onItemClick, used here as an index
                    // into the adapter's list, the same list the item listener flags.
                    intent.putExtra("id",adapter.getList().get(checkIndex).getUid());
                    intent.putExtra("name",adapter.getList().get(checkIndex).getName());
                    setResult(5,intent);
                    finish();
                }else{
                    toast("请选择你要充值的好友");
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                checkIndex=i;
                // Every row's check flag is rewritten, so at most one row is checked; tapping row
                // 2 of 4 leaves only index 2 true.
                for (int j = 0; j < adapter.getList().size(); j++) {
                    adapter.getList().get(j).setCheck(j==i);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void getService() {
        baseMap = getUserBasemap();
        httpGet("http://api.example/app/myaccount/friendslist", "好友列表", baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue);
        JsonDataList<MyFriendListObj> list = gsonUtil.getInstance().json2List(data,new TypeToken<JsonDataList<MyFriendListObj>>() {}.getType());
        // Only a non-empty parsed list is appended; a null result, a null list or an empty list
        // shows the no-friends toast instead.
        if(list!=null&&list.getList()!=null&&list.getList().size()>0){
            adapter.addAll(list.getList());
        }else{
           toast("还么有好友");
        }
    }
}
