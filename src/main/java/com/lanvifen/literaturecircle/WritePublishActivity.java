/*
 * Form for publishing a literature record by hand. Picking a department in TwoWheelDialog fills
 * the department field and sordId. The submit button calls send, which checks sordId and the title
 * before sending all the fields. requestBack shows the server's info text and closes the screen.
 */
package com.lanvifen.literaturecircle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.dailog.TwoWheelDialog;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class WritePublishActivity extends BaseActivity<Object> {
    private TextView et_write_departments;
    /**
     * Null until a department is picked in the dialog. send refuses to submit while it is blank.
     */
    String sordId;
    private EditText et_write_title;
    private EditText et_write_writer;
    private EditText et_write_periodical;
    private EditText et_write_periodical_num;
    private EditText et_publish_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_publish);
        initTitleIcon("手写发布", 1, 0, 0);

        findview();
    }

    private void findview() {
        et_write_departments = (TextView) findViewById(R.id.et_write_departments);
        et_write_title=(EditText)findViewById(R.id.et_write_title);
        et_write_writer=(EditText)findViewById(R.id.et_write_writer);
        et_write_periodical=(EditText)findViewById(R.id.et_write_periodical);
        et_write_periodical_num=(EditText)findViewById(R.id.et_write_periodical_num);
        et_publish_introduce=(EditText)findViewById(R.id.et_publish_introduce);
        findViewById(R.id.btn_publish_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.ll_doctor_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TwoWheelDialog(self, new TwoWheelDialog.TwoWheelBack() {
                    @Override
                    public void back(String[] names, String[] ids) {
                        // One name sets that name and its id. Two or more show the first two names
                        // and keep the second id. For example, names {"Surgery","Ortho"} with ids
                        // {"3","17"} show "Surgery Ortho" and set sordId to "17".
                        if (names != null && names.length > 0) {
                            if (names.length == 1) {
                                et_write_departments.setText(names[0]);
                                sordId = ids[0];
                            } else {
                                et_write_departments.setText(names[0] + " " + names[1]);
                                sordId = ids[1];
                            }
                        }
                    }
                }).show();
            }
        });
    }

    private void send() {
        // The department is checked before the text fields are read, so a missing department is
        // reported first even when the title is blank.
        if (StringUtil.isBlank(sordId)){
            toast("请选择科室");
            return;
        }
        String title=et_write_title.getText().toString().trim();
        String auther=et_write_writer.getText().toString().trim();
        String periodical=et_write_periodical.getText().toString().trim();
        String periodical_num=et_write_periodical_num.getText().toString().trim();
        String introduce=et_publish_introduce.getText().toString().trim();
        // Only the title is required. Author, journal, issue number and introduction may be sent
        // as empty strings.
        if (StringUtil.isBlank(title)){
            toast("请选择标题");
            return;
        }
        // Clears the shared map so no entries from an earlier request go along with this one.
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("cid", sordId);
        baseMap.put("title",title);
        baseMap.put("author",auther);
        baseMap.put("journal",periodical);
        baseMap.put("journalnum",periodical_num);
        baseMap.put("descr",introduce);
        httpGet("http://api.example/app/document/release","手写发布",baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        // Shows info and finishes for any statue value.
        super.requestBack(data, info, statue);
        toast(info);
        finish();
    }
}
