/*
 * Shows the user's 知本币 balance with two record tabs that share one ListView. getService posts to
 * one of two endpoints depending on isMoney. The account tab (false) reads the balance and a
 * MyzbbObj list into adapter. The use-record tab (true) reads a MoneyReordObj list into
 * adapter_price and swaps that adapter onto the list. Tab clicks set isMoney before calling
 * getService, and result code 3 from the top-up or withdraw screen clears the account adapter and
 * reloads the current tab.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.adapter.GetMoneyReordAdapter;
import com.lanvifen.adapter.MyZbbAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.BaseFragment;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.MoneyReordObj;
import com.lanvifen.entity.MyzbbObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 我的知本币
 */
public class MyzbbFragment extends BaseFragment<MyzbbObj> implements
        View.OnClickListener {
    private View view;
    private LinearLayout ll_myzbb_account_record;
    private LinearLayout ll_myzbb_use_record;
    private Button btn_withdraw, btn_givemoney;
    private TextView tv_integer;
    private TextView tv_myzbb_account_record;
    private TextView tv_myzbb_use_record;
    private View view_myzbb_account_record;
    private View view_myzbb_use_record;
    private ListView lv_my_zhibenbi;
    private MyZbbAdapter adapter;

    private GetMoneyReordAdapter adapter_price;
    /**
     * Selects the tab: false for account records and balance, true for use records. It is read by
     * getService and by its callback.
     */
    boolean isMoney = false;
    /**
     * Backs adapter_price. The callback reassigns it when a new list arrives, and setMlist keeps
     * the adapter pointed at the current list.
     */
    List<MoneyReordObj> list_price = new ArrayList<MoneyReordObj>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_my_zbb, null);
        findview();
        getService();
        return view;
    }

    private void findview() {
        ll_myzbb_account_record = (LinearLayout) view
                .findViewById(R.id.ll_myzbb_account_record);
        ll_myzbb_use_record = (LinearLayout) view
                .findViewById(R.id.ll_myzbb_use_record);
        tv_myzbb_account_record = (TextView) view
                .findViewById(R.id.tv_myzbb_account_record);
        tv_myzbb_use_record = (TextView) view
                .findViewById(R.id.tv_myzbb_use_record);
        tv_integer = (TextView) view.findViewById(R.id.tv_integer);
        view_myzbb_account_record = view
                .findViewById(R.id.view_myzbb_account_record);
        view_myzbb_use_record = view.findViewById(R.id.view_myzbb_use_record);
        btn_withdraw = (Button) view.findViewById(R.id.btn_withdraw);
        btn_givemoney = (Button) view.findViewById(R.id.btn_givemoney);

        lv_my_zhibenbi = (ListView) view.findViewById(R.id.lv_my_zhibenbi);

        ll_myzbb_account_record.setOnClickListener(this);
        ll_myzbb_use_record.setOnClickListener(this);
        btn_givemoney.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);

        // Both adapters are created once here, but only the account adapter is attached at first.
        // The use-record adapter is attached after its first reply.
        adapter = new MyZbbAdapter((BaseActivity) getActivity(),
                baseList);
        adapter_price = new GetMoneyReordAdapter((BaseActivity) getActivity(), list_price);
        lv_my_zhibenbi.setAdapter(adapter);
    }

    private void getService() {
        // baseMap is cleared and rebuilt on each call, so no keys from an earlier request remain.
        baseMap.clear();
        baseMap.put("uid", getUserId());
        baseMap.put("token", getToken());
        // Captures the tab at send time; the callback compares it with the current isMoney and
        // drops a reply whose tab is no longer selected. Example: tap use records, then account
        // before the first reply arrives. The use-record reply sees asked true and isMoney false,
        // and returns without touching the list.
        final boolean asked = isMoney;
        HttpSender sender = new HttpSender(!isMoney ? "http://api.example/app/dynamic/money"
                : "http://api.example/app/dynamic/presentrecord", "知本币管理",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void doSuccess(String data, String name, String info, int status) {
                if (asked != isMoney) {
                    return;// 已切换到另一个记录页
                }
                if (!isMoney) {
                    // The point field sets the balance text, which onClick checks later before
                    // allowing a withdrawal.
                    String price = gsonUtil.getInstance().getValue(data, "point");
                    tv_integer.setText(price);
                    JsonDataList<MyzbbObj> list = gsonUtil
                            .getInstance().json2List(data,
                                    new TypeToken<JsonDataList<MyzbbObj>>() {
                                    }.getType());
                    // An empty or missing list clears the rows instead of keeping the previous
                    // ones.
                    if (list != null && list.getList() != null && list.getList().size() > 0) {
                        baseList = list.getList();
                        adapter.setMlist(baseList);
                    } else {
                        baseList.clear();
                        adapter.setMlist(baseList);
                    }
                    // The adapter is re-attached because the other tab may have swapped
                    // adapter_price onto the shared list.
                    lv_my_zhibenbi.setAdapter(adapter);
                }else {
                    JsonDataList<MoneyReordObj> list = gsonUtil
                            .getInstance().json2List(data,
                                    new TypeToken<JsonDataList<MoneyReordObj>>() {
                                    }.getType());
                    if (list != null && list.getList() != null && list.getList().size() > 0) {
                        list_price=list.getList();
                        adapter_price.setMlist(list_price);
                    } else {
                        list_price.clear();
                        adapter_price.setMlist(list_price);
                    }
                    lv_my_zhibenbi.setAdapter(adapter_price);
                }
            }

        });
        sender.setContext(getActivity());
        sender.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_givemoney:
                Intent intent1 = new Intent(getActivity(),
                        PayActivity.class);
                startActivityForResult(intent1, 2);
                break;

            case R.id.btn_withdraw:
                String ss = tv_integer.getText().toString();
                // The balance is compared as text: blank, "0" and "0.00" count as empty, so a
                // value such as "0.0" passes the check.
                if (StringUtil.isBlank(ss) || ss.equals("0")||ss.equals("0.00")) {
                    toast("暂无知本币可提现");
                } else {
                    // 知本币提现
                    Intent intent = new Intent(getActivity(),
                            WithdrawActivity.class);
                    // Top-up and withdraw both use request code 2, and onActivityResult reloads on
                    // result code 3.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.ll_myzbb_account_record:
                // 知本币账目
                tv_myzbb_account_record.setTextColor(getResources().getColor(
                        R.color.font_red));
                tv_myzbb_use_record.setTextColor(getResources().getColor(
                        R.color.black));
                view_myzbb_account_record.setVisibility(View.VISIBLE);
                view_myzbb_use_record.setVisibility(View.INVISIBLE);
                isMoney = false;
                getService();
                break;
            case R.id.ll_myzbb_use_record:
                // 知本币使用记录
                tv_myzbb_account_record.setTextColor(getResources().getColor(
                        R.color.black));
                tv_myzbb_use_record.setTextColor(getResources().getColor(
                        R.color.font_red));
                view_myzbb_account_record.setVisibility(View.INVISIBLE);
                view_myzbb_use_record.setVisibility(View.VISIBLE);

                isMoney = true;
                getService();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 3) {
            // The account adapter is cleared even when the use-record tab is showing; getService
            // then reloads whichever tab isMoney selects.
            adapter.clear();
            getService();
        }
    }
}
