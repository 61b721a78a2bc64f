/*
 * Shows the signed-in user's collected items as a paged list with pull-to-refresh. onCreate binds
 * the adapter and sends the first request. getService sends the current page, and requestBack
 * appends the rows it gets back and advances page. A pull-down starts again from page 1, while a
 * pull-up fetches the next page. page is shared state that only moves forward when a reply holds
 * rows, so an empty or unparsed load asks for the same page next time.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.selfsale.SelfSaleActivity;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;


public class MyCollectActivity extends BaseActivity<MyCollectObj> {
    private MyCollectionAdapter adapter;
    private ListView lv_mycollection;
    AbPullToRefreshView pull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initTitleIcon("我的收藏", 1, 0, 0);
        pull = (AbPullToRefreshView) findViewById(R.id.abprfv_my_collect);
        setPullLisnter(pull);

        lv_mycollection= (ListView) findViewById(R.id.lv_mycollection);
        adapter = new MyCollectionAdapter(MyCollectActivity.this, baseList);
        lv_mycollection.setAdapter(adapter);
        lv_mycollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Type "1" opens the literature detail screen and every other type opens the
                // self-sale screen. Both receive the item's pid under the key "id".
                if(adapter.getList().get(position).getType().equals("1")){
                    intent.setClass(MyCollectActivity.this, LiteratureDetailActivity.class);
                }else{
                    intent.setClass(MyCollectActivity.this, SelfSaleActivity.class);
                }
                intent.putExtra("id",adapter.getList().get(position).getPid());
                startActivity(intent);
            }
        });

        getService();
    }
    private void getService() {
        // Starts from the user parameter map and adds the paging values, so each call sends page
        // as it stands at that moment.
        baseMap=getUserBasemap();
        baseMap.put("page",page+"");
        baseMap.put("pageSize",pageSize);
       httpGet("http://api.example/app/dynamic/fav","我的收藏",baseMap);
    }
    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue,pull);
        JsonDataList<MyCollectObj> list1 = gsonUtil.getInstance().json2List(data,new TypeToken<JsonDataList<MyCollectObj>>(){}.getType());
        List<MyCollectObj> list = list1.getList();
        if(list!=null&&list.size()>0){
            // Example: after a pull-down sets page to 1, a reply with rows moves it to 2, so the
            // next pull-up asks for page 2.
            page++;
            adapter.addAll(list);
        }else{
            toast("暂无数据");
            // onHeaderRefresh has just cleared the adapter on the first page, so notifying it
            // makes the emptied list show. On later pages an empty reply leaves the rows already
            // shown in place.
            if (page==1){
                adapter.notifyDataSetChanged();

            }
        }
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        super.onHeaderRefresh(pullView);
        page=1;
        // Clearing before the request keeps the old rows from sitting above the fresh first page.
        adapter.clear();
        getService();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        super.onFooterLoad(pullView);
        getService();
    }
}
