/*
 * Two-level picker over doctor categories. Saved category JSON is split into top-level and child
 * lists. The first wheel shows top-level entries and the second shows the children of the selected
 * top-level entry. The current choice is held in the names and ids arrays, slot 0 for the first
 * wheel and slot 1 for the second. On OK it is reported through whichever of the two callback
 * types was passed to the constructor.
 */
package com.lanvifen.dailog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.FiveDialog;
import com.lanvifen.entity.DoctorTypeObj;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.view.DoctorTypeWheelAdapter;
import com.lanvifen.view.OnWheelChangedListener;
import com.lanvifen.view.WheelView;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 两级滚轮dialog
 */
public class TwoWheelDialog extends BaseDialog {
    public interface TwoWheelBack{
        void back(String[] name, String[] id);
    }

    public interface TwoWheelJoinedBack{
        void back(String names,String ids);
    }

    /**
     * Each constructor sets only one of these, and OK checks back first.
     */
    TwoWheelBack back;
    TwoWheelJoinedBack joinedBack;

    public TwoWheelDialog(Context context, TwoWheelBack back) {
        super(context, true);
        this.back = back;
    }


    public TwoWheelDialog(Context context, TwoWheelJoinedBack back) {
        super(context, true);
        this.joinedBack = back;
    }


    /**
     * These lists are static, so the parsed categories are shared by every instance and loaded
     * only when either list is empty.
     */
    static List<DoctorTypeObj> listBig = new ArrayList<DoctorTypeObj>();
    static List<DoctorTypeObj> listSmall = new ArrayList<DoctorTypeObj>();
    WheelView wv_first, wv_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_two_wheel);
        // This must run before init, because initWheel builds the adapters from these lists.
        if (listBig.size() == 0 || listSmall.size() == 0)
            getDoctor();
        // Fresh selection arrays are made on each creation. Entries stay null until a wheel sets
        // them.
        names = new String[2];
        ids = new String[2];
        init();

    }

    private void init() {
        wv_first = (WheelView) findViewById(R.id.wv_first);
        wv_two = (WheelView) findViewById(R.id.wv_two);
        findViewById(R.id.wv_three).setVisibility(View.GONE);
        findViewById(R.id.btn_cancle).setOnClickListener(

                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        findViewById(R.id.btn_ok).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != back) {
                            back.back(names, ids);
                        }else if (null != joinedBack) {
                            String ss="";
                            String id="";
                            // In joined mode, a chosen child makes the names join with a space and
                            // sends the child id: parent A/3 with child B/12 gives "A B" and "12".
                            // With no child, only the parent name and id are sent.
                            if (names != null && names.length>0) {
                                if (names.length==1 || names[1]==null){
                                    ss=names[0];
                                    id=ids[0];
                                }else {
                                    ss=names[0]+" "+names[1];
                                    id=ids[1];
                                }
                            }
                            joinedBack.back(ss, id);
                        }
                        dismiss();
                    }

                });
        setLocation(FiveDialog.DialogMode.BOTTOM);
        getWindow().getAttributes().width = getScreenWidth();
        // Text size is about 2.5 percent of the screen height, truncated by the int cast.
        int textSize = (int) (TwoWheelDialog.this
                .getScreenHetight() / 100 * 2.5);
        wv_first.TEXT_SIZE = textSize;
        wv_two.TEXT_SIZE = textSize;
        initWheel();
    }

    /**
     * 读取保存的医生分类，按有无上级分为一级和二级
     */
    private void getDoctor() {
        listBig.clear();
        listSmall.clear();
        // Expects an object whose list array holds items with id, name and sub. A blank sub marks
        // a top-level entry; otherwise sub is the id of the parent entry.
        String data = _SaveData.DoctorType.getType();

        if (!StringUtil.isBlank(data)) {
            try {
                JSONArray array = (new JSONObject(data)).getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    DoctorTypeObj obj = new DoctorTypeObj();
                    obj.setId(array.getJSONObject(i).getString("id"));
                    obj.setName(array.getJSONObject(i).getString("name"));
                    obj.setSub(array.getJSONObject(i).getString("sub"));
                    if (StringUtil.isBlank(obj.getSub()))
                        listBig.add(obj);
                    else
                        listSmall.add(obj);
                }
            } catch (JSONException e) {
                // On a parse error the lists keep whatever entries were added before it.
                e.printStackTrace();
            }
        }
    }

    String[] names;
    String[] ids;

    private void initWheel() {
        wv_first.setAdapter(new DoctorTypeWheelAdapter(listBig));
        wv_first.setCyclic(false);// 不循环

        wv_first.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                names[0] = listBig.get(newValue).getName();
                ids[0] = listBig.get(newValue).getId();
                initTwo(listBig.get(newValue).getId());
            }
        });
        // Preselects the first top-level entry and its children so OK has a value without
        // scrolling. With no entries both slots stay null.
        if (listBig.size() > 0) {
            names[0] = listBig.get(0).getName();
            ids[0] = listBig.get(0).getId();
            initTwo(listBig.get(0).getId());
        }

    }

    List<DoctorTypeObj> list = new ArrayList<DoctorTypeObj>();
    private void initTwo(String id) {
        wv_two.setAdapter(new DoctorTypeWheelAdapter(getSmall(id)));
        // Resets the child slot to the first child, or to null when the parent has none, so the
        // child of a previous parent is not kept.
        names[1] = list.size() > 0 ? list.get(0).getName() : null;
        ids[1] = list.size() > 0 ? list.get(0).getId() : null;

        wv_two.setCyclic(false);// 不循环

        wv_two.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (list.size() > newValue) {
                    names[1] = list.get(newValue).getName();
                    ids[1] = list.get(newValue).getId();
                }
            }

        });

    }

    /**
     * Refills and returns the single reused list field rather than a new list, so the second wheel
     * and its listener read the same entries. A parent id matches the children whose sub equals
     * it.
     */
    private List<DoctorTypeObj> getSmall(String id) {
        list.clear();
        for (int i = 0; i < listSmall.size(); i++) {
            DoctorTypeObj obj = listSmall.get(i);
            if (null != obj && obj.getSub().equals(id))
                list.add(obj);
        }
        return list;
    }

}
