/*
 * Shows a paged list of literature entries that can be sorted by a default order, by time or by
 * view count, and filtered by a keyword and a set of ids. The filter starts from a saved history
 * record, read before the first request, and is replaced when DoctorTypeAc returns for request
 * code 100. getService posts the current sort, key, ids and page, and its success callback appends
 * the items and advances page. Sort tab clicks, header refresh and a new filter all reset page to
 * 1 and clear the adapter before fetching again, while footer loading just requests the next page.
 */
package com.lanvifen.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.UpdateLiteratureAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.LiteratureCircleObj;
import com.lanvifen.literaturecircle.DoctorTypeAc;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLiteratureActivity extends BaseActivity<LiteratureCircleObj> implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private LinearLayout ll_moren;
    private LinearLayout ll_time;
    private LinearLayout ll_djl;
    private View view_moren;
    private View view_02;
    private View view_03;
    private ImageView iv_time;
    private ImageView iv_djl;
    private ListView lv_wx;
    private UpdateLiteratureAdapter adapter;
    private AbPullToRefreshView ab;

    private TextView tv_moren;
    private TextView tv_time;
    private TextView tv_djl;

    /**
     * 加载界面
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_update_literature);
        initTitleIcon("文献更新", 1, 0, R.drawable.head_sx);
        findview();
        // getFilrteData runs before getService so the first request already carries the saved key
        // and ids.
        getFilrteData();
        getService();
    }

    /**
     * state1 and state2 only alternate the arrow icons of the time and view-count tabs; each tap
     * on that tab flips its flag.
     */
    private boolean state1 = true;
    private boolean state2 = true;
    /**
     * Sent as "sort"; it stays empty until a sort tab is tapped.
     */
    String sort = "";
    String key = "";
    /**
     * Either empty or the JSON array text of the selected ids.
     */
    String ids = "";

    /**
     * 获取筛选数据历史记录
     */
    private void getFilrteData() {
        String hostory = _SaveData.Filtrate.getFilrate(0);//0是文献
        if (!StringUtil.isBlank(hostory)) {
            try {
                JSONObject jsonObject = new JSONObject(hostory);
                // Each field is optional: a missing "keys" leaves key empty, and a missing or
                // empty "ids" array leaves ids empty.
                if (jsonObject.has("keys")) {
                    key = jsonObject.getString("keys");
                }
                if (jsonObject.has("ids")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ids");
                    if (jsonArray.length() > 0) {
                        //得到数据
                        ids = jsonArray.toString();
                    }
                }
            } catch (JSONException e) {
                // A malformed record is only logged, so any key parsed before the failure is kept
                // and the screen loads with whatever was read.
                e.printStackTrace();
            }
        }
    }

    private void findview() {
        ll_moren = (LinearLayout) findViewById(R.id.ll_moren);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_djl = (LinearLayout) findViewById(R.id.ll_djl);
        view_moren = findViewById(R.id.view_moren);
        view_02 = findViewById(R.id.view_02);
        view_03 = findViewById(R.id.view_03);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        iv_djl = (ImageView) findViewById(R.id.iv_djl);
        tv_moren = (TextView) findViewById(R.id.tv_moren);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_djl = (TextView) findViewById(R.id.tv_djl);
        ab = (AbPullToRefreshView) findViewById(R.id.abpub_ab);
        ab.setOnHeaderRefreshListener(this);
        ab.setOnFooterLoadListener(this);
        lv_wx = (ListView) findViewById(R.id.lv_wx);
        ll_moren.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_djl.setOnClickListener(this);
        adapter = new UpdateLiteratureAdapter(this, baseList);
        lv_wx.setAdapter(adapter);

        // The click opens DoctorTypeAc in search mode with request code 100, which
        // onActivityResult matches together with DoctorTypeAc.BACKCODE.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateLiteratureActivity.this, DoctorTypeAc.class);
                intent.putExtra(DoctorTypeAc.SEARCH_KEY, true);
                intent.putExtra("hite", "关键词搜索");
                intent.putExtra(DoctorTypeAc.FORM_KEY, 0);
                startActivityForResult(intent, 100);
            }
        });
    }

    private void getService() {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("uid", getUserId_2());
        baseMap.put("key", key);
        baseMap.put("ids", ids);
        baseMap.put("token", getToken());
        baseMap.put("sort", sort);
        baseMap.put("page", page + "");
        baseMap.put("pagesize", pageSize + "");
        HttpSender httpSender = new HttpSender(uurl.article, "文献", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String result, String method, String info, int status) {
                super.doSuccess(ab);
                JsonDataList<LiteratureCircleObj> liteList = gsonUtil.getInstance().json2List(result,
                        new TypeToken<JsonDataList<LiteratureCircleObj>>() {
                        }.getType());
                List<LiteratureCircleObj> list = liteList.getList();
                // page grows only when items arrive, so after an empty reply the next footer load
                // asks for the same page again.
                if (list != null && list.size() > 0) {
                    page++;
                    adapter.addAll(list);
                } else {
                    toastPage();
                }
            }
        });
        httpSender.sendPost();
        httpSender.setContext(page != 1 ? null : this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_moren:
                view_moren.setVisibility(View.VISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                // Both arrow icons are reset to icon_none, but state1 and state2 are not, so the
                // next time or view-count tap continues its alternation from where it stopped.
                iv_time.setBackgroundResource(R.drawable.icon_none);
                iv_djl.setBackgroundResource(R.drawable.icon_none);
                tv_moren.setTextColor(getResources().getColor(R.color.font_red));
                tv_time.setTextColor(getResources().getColor(R.color.black));
                tv_djl.setTextColor(getResources().getColor(R.color.black));
                sort = "commentnumdesc";
                break;
            case R.id.ll_time:
                if (state1) {
                    iv_time.setBackgroundResource(R.drawable.icon_on);
                    iv_djl.setBackgroundResource(R.drawable.icon_none);
                    state1 = false;
                } else {
                    iv_time.setBackgroundResource(R.drawable.icon_down);
                    iv_djl.setBackgroundResource(R.drawable.icon_none);
                    state1 = true;
                }
                // The sort value is "ctimedesc" whichever arrow icon state1 selected, so repeated
                // taps change the icon but send the same order.
                sort = "ctimedesc";
                view_moren.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.VISIBLE);

                view_03.setVisibility(View.INVISIBLE);
                tv_moren.setTextColor(getResources().getColor(R.color.black));
                tv_time.setTextColor(getResources().getColor(R.color.font_red));
                tv_djl.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.ll_djl:
                if (state2) {
                    iv_time.setBackgroundResource(R.drawable.icon_none);
                    iv_djl.setBackgroundResource(R.drawable.icon_on);
                    state2 = false;
                } else {
                    iv_time.setBackgroundResource(R.drawable.icon_none);
                    iv_djl.setBackgroundResource(R.drawable.icon_down);
                    state2 = true;
                }
                // Likewise, "viewsdesc" is sent regardless of the state2 icon.
                sort = "viewsdesc";
                view_moren.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.VISIBLE);
                tv_moren.setTextColor(getResources().getColor(R.color.black));
                tv_time.setTextColor(getResources().getColor(R.color.black));
                tv_djl.setTextColor(getResources().getColor(R.color.font_red));
                break;
        }
        // Every tab click, including a repeat tap on the current tab, reloads from page 1.
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Header refresh keeps the current sort, key and ids and only restarts paging.
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        getService();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == DoctorTypeAc.BACKCODE) {
            // ids is cleared first, so a result with no selected ids removes the previous id
            // filter instead of keeping it.
            ids = "";
            // The returned keyword replaces the old one outright.
            key = data.getStringExtra(DoctorTypeAc.KEY);
            ArrayList<String> smallIds = data.getStringArrayListExtra(DoctorTypeAc.SMALLID_KEY);
            if (smallIds != null) {
                if (smallIds.size() > 0) {
                    // A non-empty id list is stored as JSON array text; for example, a list
                    // holding "3" and "7" becomes ["3","7"].
                    ids = new JSONArray(smallIds).toString();
                }
            }
            page = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            getService();
        }
    }
}
