/*
 * Shows a paged list of GetSelfSale rows fetched by POST, with a sort popup, a state popup and a
 * keyword/category search that add fields to the request. Every filter change, pull-down refresh
 * and search result takes the same path: set page to 1, empty the adapter, then call selfsale().
 * The success callback of selfsale() appends the rows and advances page. The fields time, remark,
 * pointprice, money, type and filtrate are shared state that each request reads, so a footer load
 * repeats the current filters for the next page. page, baseMap and the pull hooks are inherited
 * from BaseFragment.
 */
package com.lanvifen.selfsale;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.Selfsale;
import com.lanvifen.base.BaseFragment;
import com.lanvifen.entity.GetSelfSale;
import com.lanvifen.literaturecircle.DoctorTypeAc;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.HttpBaseList;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.view.Popuntilsehelp;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfSaleFragment extends BaseFragment<GetSelfSale> implements View.OnClickListener {

    private View view;
    /**
     * Backing list handed to the Selfsale adapter; rows are later read through adapter.getList()
     * instead of this field.
     */
    private List<GetSelfSale> sslist = new ArrayList<GetSelfSale>();
    private ListView lv_selfsale;

    private LinearLayout ll_three_time;
    private LinearLayout ll_three_djl;
    private TextView tv_three_time;
    private TextView tv_three_djl;
    private TextView tv_three_xsf;
    private TextView tv_three_zbb;

    private Selfsale adapter;
    private LinearLayout ll_ztsx;
    private LinearLayout ll_znpx;

    private LinearLayout ll_three_zbb;
    private LinearLayout ll_three_xsf;
    private ImageView iv_three_zbb;
    private ImageView iv_three_xsf;
    private ImageView iv_three_djl;
    private ImageView iv_three_time;

    private List<String> headlist = new ArrayList<String>();
    private List<String> statelist = new ArrayList<String>();

    /**
     * Sort flags, sent only when non-blank; a sort popup choice sets exactly one of these four to
     * "1" and blanks the rest.
     */
    private String time = "";
    private String pointprice = "";
    private String remark = "";
    private String money = "";

    /**
     * State filter sent as "type": blank means no state filter, and the state popup sets "1" for
     * position 0 and "2" for position 1.
     */
    private String type = "";//1未完成 2已完成

    /**
     * Holds either the string saved in filter slot 2 of _SaveData.Filtrate or the JSON built in
     * onActivityResult from a search result.
     */
    private String filtrate = "";//筛选字段
    AbPullToRefreshView pull;





    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_three, null);
            // Cleared first so that a re-created view does not append the labels twice; the
            // headlist order matches the positions handled by the sort popup.
            headlist.clear();
            statelist.clear();
            headlist.add("最新");
            headlist.add("回答量");
            headlist.add("积分值");
            headlist.add("知本币");

            statelist.add("未完成");
            statelist.add("已完成");


        // findview must run before selfsale because the request callback uses adapter and pull;
        // getFilrteData also runs first, so the first request already carries the saved filter.
        findview();
        getFilrteData();

        selfsale();

        return view;
    }

    /**获取保存的筛选字段*/
    private void getFilrteData() {
        // Slot 2 belongs to this screen; a blank result leaves filtrate empty.
        String history = _SaveData.Filtrate.getFilrate(2);
        if (!StringUtil.isBlank(history)) {
            filtrate = history;
        }
    }

    private void findview() {


        lv_selfsale = (ListView) view.findViewById(R.id.lv_selfsale);
        pull = (AbPullToRefreshView) view.findViewById(R.id.abprfv_selfsale);
        setPullLisnter(pull);
        tv_three_time = (TextView) view.findViewById(R.id.tv_three_time);
        tv_three_djl = (TextView) view.findViewById(R.id.tv_three_djl);
        ll_three_time = (LinearLayout) view.findViewById(R.id.ll_three_time);
        ll_three_djl = (LinearLayout) view.findViewById(R.id.ll_three_djl);
        ll_znpx = (LinearLayout) view.findViewById(R.id.ll_znpx);
        ll_ztsx = (LinearLayout) view.findViewById(R.id.ll_ztsx);
        ll_znpx.setOnClickListener(this);
        ll_ztsx.setOnClickListener(this);

        adapter = new Selfsale(activity, sslist);
        lv_selfsale.setAdapter(adapter);
        lv_selfsale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //详情页
                Intent intent = new Intent();
                // The row is read from the adapter's own list, so position matches the row that
                // was tapped.
                intent.putExtra("id", adapter.getList().get(position).getId());
                startact(SelfSaleActivity.class, intent);
            }
        });
        view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IwillRewardActivity.class);
                // Request code 2 pairs with the resultCode 3 branch in onActivityResult, which
                // reloads from page 1.
                startActivityForResult(intent, 2);
            }
        });
        view.findViewById(R.id.app_title_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DoctorTypeAc.class);
                // Opens the search screen with form id 2; request code 100 is matched against
                // DoctorTypeAc.BACKCODE in onActivityResult.
                intent.putExtra(DoctorTypeAc.SEARCH_KEY, true);
                intent.putExtra("hite", "关键词搜索");
                intent.putExtra(DoctorTypeAc.FORM_KEY, 2);
                startActivityForResult(intent, 100);
            }
        });
    }


    private void selfsale() {
        // baseMap is reused for every request, so it is cleared to drop fields from an earlier
        // filter; for example, after switching from time sorting to money sorting, only money=1 is
        // sent.
        baseMap.clear();
        baseMap.put("uid", getUserId());
        baseMap.put("token", getToken());
        baseMap.put("page", page + "");
        baseMap.put("pageSize", "10");
        if (!StringUtil.isBlank(pointprice))
            baseMap.put("pointprice", pointprice);
        if (!StringUtil.isBlank(remark))
            baseMap.put("remark", remark);
        if (!StringUtil.isBlank(money))
            baseMap.put("money", money);
        if (!StringUtil.isBlank(type))
            baseMap.put("type", type);
        if (!StringUtil.isBlank(filtrate))
            baseMap.put("filtrate", filtrate);
        if (!StringUtil.isBlank(time))
            baseMap.put("time", time);
        HttpSender sender = new HttpSender("http://api.example/app/offer/resource", "自贸区", baseMap, new MyOnHttpResListener() {


            @Override
            public void doSuccess(String data, String name, String info, int status) {
                // Ends the header and footer loading states on the pull view before the page is
                // parsed.
                super.doSuccess(pull);
                HttpBaseList<GetSelfSale> baselist = gsonUtil.getInstance().json2List(data, new TypeToken<HttpBaseList<GetSelfSale>>() {
                }.getType());
                List<GetSelfSale> sflist = baselist.getList();
                // page only advances when rows arrive, so after an empty page the next footer load
                // asks for the same page again; for example, if pages 1 and 2 return rows and page
                // 3 is empty, page stays 3.
                if (sflist != null && sflist.size() > 0) {
                    page++;
                    adapter.addAll(sflist);
                } else {
                    toastPage();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        sender.sendPost();
        // The activity is passed only for the first page; later pages pass null.
        sender.setContext(page == 1 ? getActivity() : null);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_znpx://综合排序
                // The popup is as wide as ll_three_time and drops down below it.
                final Popuntilsehelp sortPopup = new Popuntilsehelp(getActivity(), ll_three_time.getWidth());
                sortPopup.changeData(headlist);
                sortPopup.setOnPopupWindowClickListener(new Popuntilsehelp.OnPopupWindowClickListener() {
                    @Override
                    public void onPopupWindowItemClick(int position) {
                        time = "";
                        remark = "";
                        pointprice = "";
                        money = "";
                        // Position 3, and any higher position, falls into the last branch and
                        // selects money.
                        if (position == 0) {
                            time = "1";
                            tv_three_time.setText("最新");
                        } else if (position == 1) {
                            remark = "1";
                            tv_three_time.setText("回答量");
                        } else if (position == 2) {
                            pointprice = "1";
                            tv_three_time.setText("积分值");
                        } else {
                            money = "1";
                            tv_three_time.setText("知本币");
                        }
                        // Paging restarts from an empty list so that rows loaded under the old
                        // sort do not mix with the new ones.
                        page = 1;
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        selfsale();
                        sortPopup.dismiss();

                    }


                });

                sortPopup.showAsDropDown(ll_three_time);

                break;
            // view_three_djl opens the same state popup as ll_ztsx.
            case R.id.view_three_djl:
            case R.id.ll_ztsx://状态筛选
                final Popuntilsehelp statePopup = new Popuntilsehelp(getActivity(), ll_three_djl.getWidth());
                statePopup.changeData(statelist);
                statePopup.setOnPopupWindowClickListener(new Popuntilsehelp.OnPopupWindowClickListener() {
                    @Override
                    public void onPopupWindowItemClick(int position) {
                        if (position == 0) {
                            type = "1";
                        } else if (position == 1) {
                            type = "2";
                        }
                        tv_three_djl.setText(statelist.get(position));
                        page = 1;
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        selfsale();
                        statePopup.dismiss();
                    }
                });

                statePopup.showAsDropDown(ll_three_djl);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == DoctorTypeAc.BACKCODE) {
            String key = data.getStringExtra(DoctorTypeAc.KEY);
            ArrayList<String> smallIds = data.getStringArrayListExtra(DoctorTypeAc.SMALLID_KEY);//多选的ids
            JSONObject jObject = new JSONObject();
            try {
                // A blank or null key is sent as an empty string, and ids are added only when at
                // least one was picked; for example, key "abc" with ids 3 and 7 gives
                // {"keys":"abc","ids":["3","7"]}.
                if (StringUtil.isBlank(key))
                    key = "";
                jObject.put("keys", key);
                if (smallIds != null && smallIds.size() > 0) {
                    jObject.put("ids", new JSONArray(smallIds));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The search result replaces the state filter and any earlier filtrate, while the sort
            // flags are kept.
            page = 1;
            type = "";
            filtrate = "";
            adapter.clear();
            adapter.notifyDataSetChanged();
            // This method does not write the value back to _SaveData, so the filter loaded at
            // start stays as it was saved.
            filtrate = jObject.toString();
            selfsale();
        } else if (requestCode == 2 && resultCode == 3) {
            // Returning from IwillRewardActivity with result 3 drops the state filter and
            // filtrate, keeps the sort, and reloads from page 1.
            page = 1;
            type = "";
            filtrate = "";
            adapter.clear();
            adapter.notifyDataSetChanged();
            selfsale();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        super.onFooterLoad(pullView);
        // Loads the page after the last non-empty one, because selfsale advanced page on success.
        selfsale();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        super.onHeaderRefresh(pullView);
        // A refresh keeps all filters and sort flags and only restarts from page 1.
        page = 1;
        adapter.clear();
        adapter.notifyDataSetChanged();
        selfsale();
    }
}
