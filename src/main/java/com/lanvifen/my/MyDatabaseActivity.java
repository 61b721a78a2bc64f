/*
 * Shows the user's document library as a paged list split into two tabs, chosen by the type value
 * sent with each request. Tapping a tab restyles the header, stores its type, resets page to 1,
 * clears the list and reloads. A pull-down does the same reset without changing the tab, and a
 * pull-up requests the next page. requestBack appends a reply that has rows and advances page, so
 * page and type together decide what the next request fetches.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.MyDownloadAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MyDatabaseObj;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;


public class MyDatabaseActivity extends BaseActivity<MyDatabaseObj> implements View.OnClickListener {
    private MyDownloadAdapter adapter;
    private ListView lv_my_database;
    AbPullToRefreshView pull;
    private TextView tv_account_manage, tv_my_zbb;
    private View view_account_manage, view_my_zbb;
    private LinearLayout ll_account_manage, ll_my_zbb;
    /**
     * Sent as the request's type. The ll_account_manage tab sets it to "1" and the ll_my_zbb tab
     * sets it to "2". It starts at "1", so the first load matches the ll_account_manage value.
     */
    String type = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_database);
        initTitleIcon("我的资料库", 1, 0, 0);
        init();
        getService();
    }

    private void init() {
        pull = (AbPullToRefreshView) findViewById(R.id.abprfv_my_database);
        setPullLisnter(pull);
        lv_my_database = (ListView) findViewById(R.id.lv_my_database);
        ll_account_manage = (LinearLayout) findViewById(R.id.ll_account_manage);
        ll_my_zbb = (LinearLayout) findViewById(R.id.ll_my_zbb);
        tv_account_manage = (TextView) findViewById(R.id.tv_account_manage);
        tv_my_zbb = (TextView) findViewById(R.id.tv_my_zbb);
        view_account_manage = findViewById(R.id.view_account_manage);
        view_my_zbb = findViewById(R.id.view_my_zbb);
        ll_account_manage.setOnClickListener(this);
        ll_my_zbb.setOnClickListener(this);
        adapter = new MyDownloadAdapter(this, baseList);
        lv_my_database.setAdapter(adapter);
        lv_my_database.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the literature detail screen with the row's id, whichever tab
                // the row came from.
                Intent t = new Intent(MyDatabaseActivity.this, LiteratureDetailActivity.class);
                t.putExtra("id", adapter.getList().get(position).getId());
                startActivity(t);
            }
        });
    }

    private void getService() {
        baseMap = getUserBasemap();
        // type and page are read only when the request is built, so callers must set them before
        // calling getService.
        baseMap.put("type", type);
        baseMap.put("page", page + "");
        baseMap.put("pagesize", pageSize);
        httpGet("http://api.example/app/dynamic/mydatum", "我的资料哭", baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue,pull);
        JsonDataList<MyDatabaseObj> list_bean = gsonUtil.getInstance().json2List(data, new TypeToken<JsonDataList<MyDatabaseObj>>() {
        }.getType());
        // Three cases fall through to the else branch: a null parse result, a body without a list,
        // and an empty list.
        if (list_bean != null && list_bean.getList() != null && list_bean.getList().size() > 0) {
            // page moves forward only when rows arrive. An empty reply leaves it unchanged, so the
            // next pull-up asks for the same page again.
            page++;
            adapter.addAll(list_bean.getList());
        } else {
            toastPage();
            // Nothing was added, so this notify only redraws the current rows. Those rows are
            // empty after a tab switch or pull-down has just cleared them.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_manage:
                tv_account_manage.setTextColor(getResources().getColor(R.color.font_red));
                tv_my_zbb.setTextColor(getResources().getColor(R.color.black));
                view_account_manage.setVisibility(View.VISIBLE);
                view_my_zbb.setVisibility(View.INVISIBLE);
                type = "1";
                break;
            case R.id.ll_my_zbb:
                tv_account_manage.setTextColor(getResources().getColor(R.color.black));
                tv_my_zbb.setTextColor(getResources().getColor(R.color.font_red));
                view_account_manage.setVisibility(View.INVISIBLE);
                view_my_zbb.setVisibility(View.VISIBLE);
                type = "2";
                break;
        }
        // These steps run after either tab case, so tapping the tab that is already selected also
        // reloads from page 1.
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        super.onHeaderRefresh(pullView);
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        super.onFooterLoad(pullView);
        getService();
    }
}
