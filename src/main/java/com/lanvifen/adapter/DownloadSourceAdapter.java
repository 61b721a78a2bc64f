/*
 * Binds downloadable resource rows with a type icon, the uploader's photo and name, a star rating,
 * a price line of points and currency, and an action button. The button either sends a call
 * request to the server or opens the resource URL in BaseWebviewAc. clock wires the chosen action
 * and ask performs the request. The tag field, set by the constructor or setTag, switches every
 * row to reading mode when it is 2.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.entity.DownloadObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.view.RoundImageView;
import com.lanvifen.yidabang.R;

import java.util.HashMap;
import java.util.List;

public class DownloadSourceAdapter extends Adapter<DownloadObj> {

    private BaseActivity activity;
    /**
     * Mode flag: 2 makes each row offer reading whatever its call_answer is; any other value lets
     * call_answer decide.
     */
    private int tag = 0;

    public DownloadSourceAdapter(BaseActivity activity, List<DownloadObj> list, int tag) {
        super(activity, list, R.layout.layout_download_resource);
        this.activity = activity;
        this.tag = tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public void getview(ViewHolder vh, int position, final DownloadObj T) {
        ImageView iv_tag = (ImageView) vh.getView(R.id.iv_tag);
        Button btn_change = (Button) vh.getView(R.id.btn_change);
        RoundImageView iv_fj_head = (RoundImageView) vh.getView(R.id.iv_fj_head);
        TextView tv_download_name = (TextView) vh.getView(R.id.tv_download_name);
        RatingBar rb_gradestar = (RatingBar) vh.getView(R.id.rb_gradestar);
        TextView tv_my_intergal = (TextView) vh.getView(R.id.tv_my_intergal);

        // call_answer "0" offers a call, "1" only shows that a call was made and clears the
        // recycled row's listener, and any other value offers reading.
        String type = T.getCall_answer();


        if (tag == 2) {
            btn_change.setText("我要阅读");
            clock(btn_change, "0", T);
        } else {
            String ss;
            if (type.equals("0")) {
                ss = "我要呼叫";
                // clock uses its own codes, where "1" means send a call request and "0" means open
                // the reader; these do not mean what the same strings mean in call_answer.
                clock(btn_change, "1", T);
            } else if (type.equals("1")) {
                ss = "已呼叫";
                btn_change.setOnClickListener(null);
            } else {
                ss = "我要阅读";
                clock(btn_change, "0", T);
            }
            btn_change.setText(ss);
        }

        // Type "1" shows the PDF icon; any other type shows the second icon.
        iv_tag.setBackgroundResource(T.getType().equals("1") ? R.drawable.icon_pdf
                : R.drawable.icon_p);
        ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_fj_head);
        tv_download_name.setText(T.getNickname());
        // The rating is set only when the star level parses as a number; otherwise the bar is left
        // as it is.
        if (StringUtil.isNum(T.getStarlevel()))
            rb_gradestar.setRating(Float.parseFloat(T.getStarlevel()));

        // Parts that are blank or exactly "0.00" are left out: points "10" and money "5.00" give
        // "10积分5.00知本币", while both zero leave the text empty.
        String money = "";
        if (!StringUtil.isBlank(T.getPoint()) && !T.getPoint().equals("0.00"))
            money = T.getPoint() + "积分";

        if (!StringUtil.isBlank(T.getMoney()) && !T.getMoney().equals("0.00"))
            money = money + T.getMoney() + "知本币";
        tv_my_intergal.setText(money);
    }

    private void clock(Button btn_change, final String type, final DownloadObj obj) {
        // The item id rides in the button tag and is read back on click, so the request uses the
        // id of the item bound to that button most recently.
        btn_change.setTag(obj.getId());
        btn_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String id = v.getTag().toString();
                if (type.equals("1")) {
                    ask(id);
                } else {
                    Intent intent = new Intent(mactivity, BaseWebviewAc.class);
                    intent.putExtra(BaseWebviewAc.WEBTITLE, "浏览");
                    intent.putExtra(BaseWebviewAc.WEBURL, obj.getUrl());
                    mactivity.startActivity(intent);
                }
            }
        });
    }

    private void ask(String id) {
        // The request carries the stored login uid and token along with the resource id.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", _SaveData.Login.getUserId());
        map.put("token", _SaveData.Login.getToke());
        map.put("id", id);
        HttpSender sender = new HttpSender(uurl.call,
                "1、呼叫应答--呼叫"
                , map, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String data, String name, String info, int status) {
                // Only the success callback is handled here; it shows the server's info text as a
                // toast.
                DownloadSourceAdapter.this.toast(info);
            }
        });
        sender.setContext(activity);
        sender.send();
    }
}
