/*
 * Renders download records with the pqid as name, title, category, download count, price, creation
 * time and an icon for the record type.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MyDatabaseObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyDownloadAdapter extends Adapter<MyDatabaseObj> {

    public MyDownloadAdapter(BaseActivity mactivity, List<MyDatabaseObj> mlist) {
        super(mactivity, mlist, R.layout.layout_my_database);
    }

    @Override
    public void getview(ViewHolder vh, int position, MyDatabaseObj T) {
        TextView tv_mydatabase_name = (TextView) vh.getView(R.id.tv_mydatabase_name);
        TextView tv_mydatabase_content = (TextView) vh.getView(R.id.tv_mydatabase_content);
        TextView tv_mydatabase_outside = (TextView) vh.getView(R.id.tv_mydatabase_outside);
        TextView tv_mydatabase_num = (TextView) vh.getView(R.id.tv_mydatabase_num);
        TextView tv_mydatabase_zbb = (TextView) vh.getView(R.id.tv_mydatabase_zbb);
        TextView tv_mydatabase_time = (TextView) vh.getView(R.id.tv_mydatabase_time);
        ImageView iv_mydatabase_p = (ImageView) vh.getView(R.id.iv_mydatabase_p);
        ImageView iv_pdf = (ImageView) vh.getView(R.id.iv_mydatabase_pdf);
        tv_mydatabase_name.setText(T.getPqid());
        tv_mydatabase_content.setText(T.getTitle());
        tv_mydatabase_outside.setText(T.getCatename());
        tv_mydatabase_num.setText("下载:" + T.getDownload());
        // A blank point price means the item is priced in money. pointprice "" with money "5"
        // shows "5知本币", while pointprice "20" shows "20积分".
        tv_mydatabase_zbb.setText(StringUtil.isBlank(T.getPointprice()) ? T.getMoney() + "知本币" : T.getPointprice() + "积分");
        tv_mydatabase_time.setText(DateUtil.dateToString(T.getCtime()));
        // Type "2" shows iv_mydatabase_p and type "1" shows the PDF icon; any other type hides
        // both. Both visibilities are set on every bind, so a reused row never keeps the previous
        // icon.
        iv_mydatabase_p.setVisibility(T.getType().equals("2") ? View.VISIBLE : View.GONE);
        iv_pdf.setVisibility(T.getType().equals("1") ? View.VISIBLE : View.GONE);
    }

}
