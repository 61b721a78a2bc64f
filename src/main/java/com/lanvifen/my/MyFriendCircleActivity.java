/*
 * Shows the user's contacts in three tabs, chosen by tag, as a letter-indexed list with a side bar
 * and a keyword search. getService sends tag and key with no paging. requestBack rebuilds
 * SourceDateList from the reply's groups, sorts it and creates or refreshes the SortAdapter. Row
 * buttons reach the activity through the Handler given to the adapter, which calls isAtten or
 * cilreAddCancle. Those send their own requests and, on success, edit SourceDateList in place at
 * the row index. tag, key, baseMap and SourceDateList are shared by all of these paths.
 */
package com.lanvifen.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.CharacterParser;
import sortlistview.PinyinComparator;
import sortlistview.SideBar;
import sortlistview.SortAdapter;
import sortlistview.SortModel;

public class MyFriendCircleActivity extends BaseActivity<SortModel> implements View.OnClickListener {
    private ListView lv_class_circle;
    private LinearLayout ll_friend, ll_myattention, ll_myclass_circle;
    private TextView tv_friend, tv_myattention, tv_myclass_circle;
    private View view_friend, view_myattention, view_myclass_circle;
    /**
     * "1" is the ll_friend tab, "3" the ll_myattention tab and "2" the ll_myclass_circle tab. It
     * is sent as type, and it also decides how the row actions change the list after they succeed.
     */
    private String tag = "1";
    private int index;
    private TextView dialog;
    private SideBar sideBar;
    private CharacterParser characterParser;
    /**
     * Holds the rows last passed to the adapter. Each load replaces it as a whole, and the row
     * actions edit it in place.
     */
    private List<SortModel> SourceDateList = new ArrayList<SortModel>();
    private SortAdapter adapter;
    private PinyinComparator pinyinComparator;
    EditText et_search;
    /**
     * Search text sent with every load. Each tab switch resets it, so a new tab is not filtered by
     * an earlier search.
     */
    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend_circle);
        initTitleIcon("我的朋友圈", 1, 0, R.drawable.head_add);
        findview();
        initViews();
        getService();
    }

    private void findview() {
        lv_class_circle = (ListView) findViewById(R.id.lv_class_circle);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        ll_myattention = (LinearLayout) findViewById(R.id.ll_myattention);
        ll_myclass_circle = (LinearLayout) findViewById(R.id.ll_myclass_circle);
        tv_friend = (TextView) findViewById(R.id.tv_friend);
        tv_myattention = (TextView) findViewById(R.id.tv_myattention);
        tv_myclass_circle = (TextView) findViewById(R.id.tv_myclass_circle);
        et_search = (EditText) findViewById(R.id.et_search);
        view_friend = findViewById(R.id.view_friend);
        view_myattention = findViewById(R.id.view_myattention);
        view_myclass_circle = findViewById(R.id.view_myclass_circle);
        ll_friend.setOnClickListener(this);
        ll_myattention.setOnClickListener(this);
        ll_myclass_circle.setOnClickListener(this);
        findViewById(R.id.btn_friend_search).setOnClickListener(this);
        add.setOnClickListener(this);
    }

    private void getService() {
        // The adapter only exists after the first reply with rows. Before that, the tag reaches it
        // through the constructor in requestBack instead.
        if (adapter != null) {
            adapter.setTag(tag);
        }
        // baseMap is shared with the row-action requests, so it is cleared first to keep their
        // uid-specific keys out of this request.
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("key", key);
        baseMap.put("type", tag);
        httpGet("http://api.example/app/dynamic/myfans", "我的朋友圈", baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue);
        // The Gson parse only checks whether the reply has rows. The rows that are shown come from
        // filledData reading the raw JSON.
        JsonDataList<SortModel> list1 = gsonUtil.getInstance().json2List(data, new TypeToken<JsonDataList<SortModel>>() {
        }.getType());
        List<SortModel> list = list1.getList();
        if (list != null && list.size() > 0) {
            try {
                // If the raw reply cannot be parsed as a JSONObject, SourceDateList keeps its
                // previous rows, and those are sorted and shown again.
                SourceDateList = filledData(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each load is sorted with PinyinComparator before it reaches the adapter, whether the
            // adapter is new or reused.
            Collections.sort(SourceDateList, pinyinComparator);
            if (adapter == null) {
                // The adapter is created on the first reply with rows and reused after that. The
                // handler is attached here so row buttons can post actions back to this activity.
                adapter = new SortAdapter(MyFriendCircleActivity.this, SourceDateList, tag);
                adapter.setHandle(handler);
                lv_class_circle.setAdapter(adapter);
            } else {
                adapter.updateListView(SourceDateList);
            }
        } else {
            // An empty reply also empties the visible list, so rows from the previous tab or
            // search do not stay on screen.
            SourceDateList.clear();
            if (adapter != null) {
                adapter.updateListView(SourceDateList);
            }
            toast("暂无数据");
        }


    }

    /**
     * Sends the uid of the row at index as otheruid, with the given type, and handles the reply in
     * the listener below. index is the position the handler received and is applied again to
     * SourceDateList when the reply arrives.
     */
    private void cilreAddCancle(final String type, final int index) {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("otheruid", SourceDateList.get(index).getUid());
        baseMap.put("type", type);
        HttpSender sender = new HttpSender("http://api.example/app/dynamic/scircle", "课题权的添加和移除", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast(info);
                // On the ll_myclass_circle tab (tag "2") the row is dropped. On other tabs its
                // circle flag is set instead: type "1" sets "2" and any other type sets "1".
                // Example: a what 5 message sends type "1", so that row's circle becomes "2".
                if (tag.equals("2")) {
                    SourceDateList.remove(index);
                } else {
                    SourceDateList.get(index).setCircle(type.equals("1") ? "2" : "1");
                }
                adapter.updateListView(SourceDateList);
            }
        });
        sender.setContext(MyFriendCircleActivity.this);
        sender.send();
    }

    private void isAtten(final int index, final boolean isAtten) {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        // When isAtten is true, the row's uid goes as id to the attention request. When false, it
        // goes as otheruid to the cancelfriend request.
        baseMap.put(isAtten ? "id" : "otheruid", SourceDateList.get(index).getUid());
        HttpSender sender = new HttpSender(isAtten ? "http://api.example/app/dynamic/attention"
                : "http://api.example/app/dynamic/cancelfriend", "关注或者取消关注", baseMap, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info, int status) {
                toast(info);
                // Only the ll_myattention tab (tag "3") keeps the row, setting is_friend to "1" or
                // "0". Every other tag removes the row. Example: a what 1 message on the ll_friend
                // tab removes that row once the reply succeeds.
                if (tag.equals("1")) {
                    SourceDateList.remove(index);
                } else if (tag.equals("3")) {
                    SourceDateList.get(index).setIs_friend(isAtten ? "1" : "0");
                } else {
                    SourceDateList.remove(index);
                }
                adapter.updateListView(SourceDateList);
            }
        });
        sender.setContext(MyFriendCircleActivity.this);
        sender.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_friend:
                tv_friend.setTextColor(getResources().getColor(R.color.font_red));
                tv_myattention.setTextColor(getResources().getColor(R.color.black));
                tv_myclass_circle.setTextColor(getResources().getColor(R.color.black));
                view_friend.setVisibility(View.VISIBLE);
                view_myattention.setVisibility(View.INVISIBLE);
                view_myclass_circle.setVisibility(View.INVISIBLE);
                // Each tab case resets key and reloads at once, so a search only filters the tab
                // it was made in.
                tag = "1";
                key = "";
                getService();
                break;
            case R.id.btn_friend_search:
                // A blank entry sends nothing. A real keyword first empties the visible list, so
                // stale rows vanish while the filtered load is pending.
                key = et_search.getText().toString();
                if (!StringUtil.isBlank(key)) {
                    SourceDateList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getService();
                }
                break;
            case R.id.ll_myattention:
                tv_friend.setTextColor(getResources().getColor(R.color.black));
                tv_myattention.setTextColor(getResources().getColor(R.color.font_red));
                tv_myclass_circle.setTextColor(getResources().getColor(R.color.black));
                view_friend.setVisibility(View.INVISIBLE);
                view_myattention.setVisibility(View.VISIBLE);
                view_myclass_circle.setVisibility(View.INVISIBLE);
                tag = "3";
                key = "";
                getService();
                break;
            case R.id.ll_myclass_circle:
                tv_friend.setTextColor(getResources().getColor(R.color.black));
                tv_myattention.setTextColor(getResources().getColor(R.color.black));
                tv_myclass_circle.setTextColor(getResources().getColor(R.color.font_red));
                view_friend.setVisibility(View.INVISIBLE);
                view_myattention.setVisibility(View.INVISIBLE);
                view_myclass_circle.setVisibility(View.VISIBLE);
                tag = "2";
                key = "";
                getService();
                break;
            case R.id.app_add_click:
                // Handles the title bar's add button, which findview registers on this listener.
                startact(AddFriendActivity.class);
                break;
        }
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.slide_basr);
        dialog = (TextView) findViewById(R.id.dialog);
        // Hands the dialog overlay to the side bar. The letter listener below makes the overlay
        // visible on each touch.
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new LetterListViewListener());

        lv_class_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("caonima");
                if (index == 0) {
                } else {
                }

            }
        });
    }

    private class LetterListViewListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            dialog.setVisibility(View.VISIBLE);
            // Only the first character of the touched letter is used. A result of -1, which
            // includes the case where no adapter exists yet, skips scrolling.
            int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                lv_class_circle.setSelection(position);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData(JSONObject jObject) {
        List<SortModel> mSortList = new ArrayList<>();
        try {
            if (jObject != null) {
                JSONArray array = jObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jObject2 = array.getJSONObject(i);

                    String pinyin = jObject2.getString("name");
                    JSONArray array2 = jObject2.getJSONArray("cont");
                    for (int j = 0; j < array2.length(); j++) {
                        JSONObject jObject3 = array2.getJSONObject(j);

                        SortModel sortModel = new SortModel();
                        sortModel.setName(jObject3.getString("name"));
                        sortModel.setCircle(jObject3.getString("circle"));
                        sortModel.setId(jObject3.getString("id"));
                        sortModel.setPhoto(jObject3.getString("photo"));
                        sortModel.setIs_friend(jObject3.getString("is_friend"));
                        sortModel.setUid(jObject3.getString("uid"));

                        String sortString = "";
                        // The first character of the group name is upper-cased, and a
                        // one-character name is used whole. Example: group "b" gives "B", while
                        // group "9" fails the A–Z test and gets "#".
                        if (pinyin.length() > 1) {
                            sortString = pinyin.substring(0, 1).toUpperCase();
                        } else {
                            sortString = pinyin.toUpperCase();
                        }
                        if (sortString.matches("[A-Z]")) {
                            sortModel.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                        mSortList.add(sortModel);
                    }
                }
                return mSortList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached when jObject is null, which returns an empty list.
        return mSortList;
    }

    /**
     * Receives row actions that SortAdapter posts after setHandle. msg.obj carries the row index
     * as an Integer, and what selects the action.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = (int) msg.obj;
            // 1 and 4 call isAtten with false and true. 3 and 5 call cilreAddCancle with "0" and
            // "1".
            if (msg.what == 1) {
                isAtten(index, false);
            } else if (msg.what == 2) {
            } else if (msg.what == 3) {
                cilreAddCancle("0", index);
            } else if (msg.what == 4) {
                isAtten(index, true);
            } else if (msg.what == 5) {
                cilreAddCancle("1", index);
            }
        }

    };

}
