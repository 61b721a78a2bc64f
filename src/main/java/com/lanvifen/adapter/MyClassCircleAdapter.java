/*
 * Shows class-circle rows whose buttons depend on the tag given at construction. "1" shows both
 * buttons, "2" hides the add button, and "3" also turns the cancel button into a red
 * remove-from-circle button. The name and letter in each row are fixed text, not taken from the
 * list item.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyClassCircleAdapter extends Adapter<String> {

    private String tag;
    private List<String> list;
    private BaseActivity activity;

    public MyClassCircleAdapter(BaseActivity mactivity,
            List<String> mlist, String tag) {
        super(mactivity, mlist, R.layout.layout_myclasscircle
        );
        // The tag is fixed for the adapter's lifetime, so every row takes the same branch in
        // getview.
        this.tag = tag;
        this.activity = mactivity;
        this.list = mlist;
    }

    @Override
    public void getview(ViewHolder vh, int position, String T) {
        Button btn_addto_circle = (Button) vh.getView(R.id.btn_addto_circle);
        Button btn_cancel = (Button) vh.getView(R.id.btn_cancel);

        // Any other tag leaves both buttons as the layout defines them. INVISIBLE keeps the add
        // button's space, so the cancel button stays where it is.
        if (tag.equals("1")) {
            btn_addto_circle.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
        } else if (tag.equals("2")) {
            btn_addto_circle.setVisibility(View.INVISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
        } else if (tag.equals("3")) {
            btn_addto_circle.setVisibility(View.INVISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText("移除课题圈");
            btn_cancel.setBackgroundResource(R.drawable.button_shape_red);// 移除课题圈
        }
        TextView tv_myclass_letter = (TextView) vh
                .getView(R.id.tv_myclass_letter);
        ImageView view = (ImageView) vh.getView(R.id.iv_fj_head);
        ((TextView) vh.getView(R.id.tv_amm)).setText("安某某");
        tv_myclass_letter.setText("A");
    }

}
