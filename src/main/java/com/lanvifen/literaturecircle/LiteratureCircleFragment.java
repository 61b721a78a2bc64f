/*
 * Lists literature entries page by page, with a sort bar, a stored or newly chosen filter, and
 * pull-to-refresh paging. onCreateView inflates the layout, findview wires the views and the
 * adapter, getFilrteData loads any stored filter, and getService posts the first request. Every
 * reload goes through getService, which reads the shared fields filtrate, sort and page. Sort-tab
 * clicks, a filter returned from DoctorTypeAc and pull-down refresh all reset page to 1 and clear
 * the adapter first, while pull-up load reuses the page advanced after the last non-empty reply.
 */
package com.lanvifen.literaturecircle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.WxyyqAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.BaseFragment;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.LiteratureCircleObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiteratureCircleFragment extends
        BaseFragment<LiteratureCircleObj> implements View.OnClickListener {
    /**
     * Each flag belongs to one sort tab and flips on every click of that tab, choosing which arrow
     * icon it shows next; a flag is never reset when another tab is picked.
     */
    private boolean state1 = true;
    private boolean state2 = true;
    private boolean state3 = true;
    private ListView lv_wxyyq;
    private View view;
    private LinearLayout ll_moren;
    private LinearLayout ll_time;
    private LinearLayout ll_djl;
    private LinearLayout ll_xzl;
    private ImageView iv_time;
    private ImageView iv_djl;
    private ImageView iv_xzl;
    private TextView tv_moren;
    private TextView tv_time;
    private TextView tv_djl;
    private TextView tv_xzl;
    private View view_moren;
    private View view_02;
    private View view_03;
    private View view_04;
    /**
     * JSON filter sent as filtrate; while null or blank it is left out of the request.
     */
    String filtrate;
    /**
     * Server sort key: empty for the default tab, otherwise one of the desc keys set in onClick.
     */
    String sort = "";
    AbPullToRefreshView pull;
    private WxyyqAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_two, null);
        initTitleIcon(view, "文献也有圈", R.drawable.head_sx, 1, 0);
        _SaveData.Filtrate.getFilrate(1);
        // findview must run before getService, because the reply callback uses adapter and pull,
        // which findview creates and looks up.
        findview();
        // The stored filter is loaded before the first request so that this request carries it.
        getFilrteData();
        getService();
        return view;
    }

    private void getFilrteData() {
        String hostory = _SaveData.Filtrate.getFilrate(1);
        // A blank stored value leaves filtrate unchanged instead of overwriting it.
        if (!StringUtil.isBlank(hostory)) {
            filtrate = hostory;
        }
    }

    private void findview() {
        ll_moren = (LinearLayout) view.findViewById(R.id.ll_moren);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_djl = (LinearLayout) view.findViewById(R.id.ll_djl);
        ll_xzl = (LinearLayout) view.findViewById(R.id.ll_xzl);
        lv_wxyyq = (ListView) view.findViewById(R.id.lv_wxyyq);

        view_moren = view.findViewById(R.id.view_moren);
        view_02 = view.findViewById(R.id.view_02);
        view_03 = view.findViewById(R.id.view_03);
        view_04 = view.findViewById(R.id.view_04);

        iv_time = (ImageView) view.findViewById(R.id.iv_time);
        iv_djl = (ImageView) view.findViewById(R.id.iv_djl);
        iv_xzl = (ImageView) view.findViewById(R.id.iv_xzl);

        tv_moren = (TextView) view.findViewById(R.id.tv_moren);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_djl = (TextView) view.findViewById(R.id.tv_djl);
        tv_xzl = (TextView) view.findViewById(R.id.tv_xzl);
        pull = (AbPullToRefreshView) view.findViewById(R.id.abprfv_wxyyq);
        setPullLisnter(pull);

        ll_moren.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_djl.setOnClickListener(this);
        ll_xzl.setOnClickListener(this);

        view.findViewById(R.id.app_title_iv_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                DoctorTypeAc.class);
                        intent.putExtra(DoctorTypeAc.SEARCH_KEY, true);
                        intent.putExtra(DoctorTypeAc.FORM_KEY, 1);
                        // Request code 100 is what onActivityResult checks to pick up the chosen
                        // filter.
                        startActivityForResult(intent, 100);
                    }
                });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startact(WritePublishActivity.class);
            }
        });
        // The adapter is built once here; later reloads clear and refill it rather than replacing
        // it.
        adapter = new WxyyqAdapter((BaseActivity) getActivity(), baseList);
        lv_wxyyq.setAdapter(adapter);
    }

    private void getService() {
        baseMap.clear();
        baseMap.put("uid", getUserId());
        baseMap.put("token", getToken());
        // filtrate is sent only when non-blank, while sort is always sent, even as an empty string
        // for the default order.
        if (!StringUtil.isBlank(filtrate)) {
            baseMap.put("filtrate", filtrate);
        }
        baseMap.put("sort", sort);
        baseMap.put("page", page + "");
        baseMap.put("pagesize", pageSize + "");
        HttpSender sender = new HttpSender("http://api.example/app/document",
                "获取问问圈列表", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info,
                                  int status) {
                // pull is handed to the base doSuccess before the reply is parsed, whatever the
                // reply holds.
                super.doSuccess(pull);
                JsonDataList<LiteratureCircleObj> list = gsonUtil
                        .getInstance()
                        .json2List(
                                data,
                                new TypeToken<JsonDataList<LiteratureCircleObj>>() {
                                }.getType());
                // page is incremented only when the reply has at least one item; for example after
                // page 1 returns results page becomes 2, and an empty reply then leaves it at 2
                // and shows toastPage instead.
                if (list != null && list.getList() != null
                        && list.getList().size() > 0) {
                    page++;
                    adapter.addAll(list.getList());
                } else {
                    toastPage();
                }
            }
        });
        sender.sendPost();
        sender.setContext(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_moren:
                view_moren.setVisibility(View.VISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                iv_time.setBackgroundResource(R.drawable.icon_none);
                iv_djl.setBackgroundResource(R.drawable.icon_none);
                iv_xzl.setBackgroundResource(R.drawable.icon_none);
                tv_moren.setTextColor(getResources().getColor(R.color.font_red));
                tv_time.setTextColor(getResources().getColor(R.color.black));
                tv_djl.setTextColor(getResources().getColor(R.color.black));
                tv_xzl.setTextColor(getResources().getColor(R.color.black));
                sort = "";
                break;
            case R.id.ll_time:
                // The first click on this tab shows icon_on and clears state1, and the next shows
                // icon_down and sets it again; sort is ctimedesc in both cases, so only the arrow
                // changes.
                if (state1) {
                    iv_time.setBackgroundResource(R.drawable.icon_on);
                    iv_djl.setBackgroundResource(R.drawable.icon_none);
                    iv_xzl.setBackgroundResource(R.drawable.icon_none);
                    state1 = false;
                } else {
                    iv_time.setBackgroundResource(R.drawable.icon_down);
                    iv_djl.setBackgroundResource(R.drawable.icon_none);
                    iv_xzl.setBackgroundResource(R.drawable.icon_none);
                    state1 = true;
                }
                sort = "ctimedesc";
                view_moren.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.VISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                tv_moren.setTextColor(getResources().getColor(R.color.black));
                tv_time.setTextColor(getResources().getColor(R.color.font_red));
                tv_djl.setTextColor(getResources().getColor(R.color.black));
                tv_xzl.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ll_djl:
                // Same alternation as the time tab, using state2, with sort viewsdesc each time.
                if (state2) {
                    iv_time.setBackgroundResource(R.drawable.icon_none);
                    iv_djl.setBackgroundResource(R.drawable.icon_on);
                    iv_xzl.setBackgroundResource(R.drawable.icon_none);
                    state2 = false;
                } else {
                    iv_time.setBackgroundResource(R.drawable.icon_none);
                    iv_djl.setBackgroundResource(R.drawable.icon_down);
                    iv_xzl.setBackgroundResource(R.drawable.icon_none);
                    state2 = true;
                }
                sort = "viewsdesc";
                view_moren.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.VISIBLE);
                view_04.setVisibility(View.INVISIBLE);
                tv_moren.setTextColor(getResources().getColor(R.color.black));
                tv_time.setTextColor(getResources().getColor(R.color.black));
                tv_djl.setTextColor(getResources().getColor(R.color.font_red));
                tv_xzl.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ll_xzl:
                // Same alternation using state3, with sort commentnumdesc each time.
                if (state3) {
                    iv_time.setBackgroundResource(R.drawable.icon_none);
                    iv_djl.setBackgroundResource(R.drawable.icon_none);
                    iv_xzl.setBackgroundResource(R.drawable.icon_on);
                    state3 = false;
                } else {
                    iv_time.setBackgroundResource(R.drawable.icon_none);
                    iv_djl.setBackgroundResource(R.drawable.icon_none);
                    iv_xzl.setBackgroundResource(R.drawable.icon_down);
                    state3 = true;
                }
                sort = "commentnumdesc";
                view_moren.setVisibility(View.INVISIBLE);
                view_02.setVisibility(View.INVISIBLE);
                view_03.setVisibility(View.INVISIBLE);
                view_04.setVisibility(View.VISIBLE);
                tv_moren.setTextColor(getResources().getColor(R.color.black));
                tv_time.setTextColor(getResources().getColor(R.color.black));
                tv_djl.setTextColor(getResources().getColor(R.color.black));
                tv_xzl.setTextColor(getResources().getColor(R.color.font_red));
                break;
            default:
                break;
        }
        // Every click, including one on the tab already selected, restarts from page 1 with an
        // emptied list before requesting again.
        page = 1;
        adapter.clearAll();
        // notifyDataSetChanged runs right after clearAll so the list shows empty while the new
        // request is pending.
        adapter.notifyDataSetChanged();
        getService();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Filter chosen on DoctorTypeAc: rebuild the filtrate JSON and reload from page 1.
        if (requestCode == 100 && resultCode == DoctorTypeAc.BACKCODE) {
            String key = data.getStringExtra(DoctorTypeAc.KEY);
            ArrayList<String> smallIds = data
                    .getStringArrayListExtra(DoctorTypeAc.SMALLID_KEY);
            JSONObject jObject = new JSONObject();
            // A null or blank key becomes an empty string so the keys entry is still written.
            if (StringUtil.isBlank(key)) {
                key = "";
            }
            try {
                jObject.put("keys", key);
                // ids is added only for a non-empty list; with no key and no ids the filter is
                // just an object whose keys entry is empty.
                if (smallIds != null && smallIds.size() > 0) {
                    jObject.put("ids", new JSONArray(smallIds));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The new filter replaces any previous one entirely, including one loaded from
            // storage, and is not merged with it.
            filtrate = "";
            page = 1;
            adapter.clearAll();
            // For example key "abc" with ids 3 and 5 gives an object with keys "abc" and ids
            // ["3","5"].
            filtrate = jObject.toString();
            getService();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        super.onFooterLoad(pullView);
        // Requests the current page, which already points past the last non-empty reply, without
        // clearing the list.
        getService();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        super.onHeaderRefresh(pullView);
        // Pull-down refresh resets to page 1 and clears the list so the reply replaces the items
        // instead of appending to them.
        page = 1;
        adapter.clearAll();
        getService();
    }
}
