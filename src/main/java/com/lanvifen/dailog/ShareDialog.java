/*
 * Share sheet at the bottom of the screen, built on ShareSDK. showContent fills one ShareParams
 * object with a title, text, link and the app icon, then shows the dialog. Tapping a platform row
 * selects that platform, registers this dialog as its listener and shares the stored params. The
 * platform's complete, error and cancel callbacks show a toast and are forwarded to the optional
 * ShareBack.
 */
package com.lanvifen.dailog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.FiveDialog;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.HashMap;

public class ShareDialog extends BaseDialog implements View.OnClickListener,
        PlatformActionListener {
    /**
     * 分享对象
     */
    Platform.ShareParams sp = new Platform.ShareParams();
    ShareBack back;

    public interface ShareBack {
        void onComplete(Platform platform, int action,
                        HashMap<String, Object> result);

        void onError(Platform platform, int action, Throwable throwable);

        void onCancel(Platform platform, int action);
    }

    public void setBackLisnter(ShareBack back) {
        this.back = back;
    }

    public ShareDialog(Context context) {
        super(context, true);
    }

    public void showContent(String shareTtitle, String Content, String url) {
        // A blank title or text falls back to fixed defaults. The same url is used both as the
        // link and as the title link.
        sp.setTitle(StringUtil.isBlank(shareTtitle) ? "微医圈" : shareTtitle); // 分享标题
        sp.setText(StringUtil.isBlank(Content) ? "大家都在使用微医圈" : Content); // 分享文本
        sp.setUrl(url);
        sp.setTitleUrl(url); // 标题的超链接
        Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.home_left);
        // The image is attached only when decoding the drawable succeeds.
        if (null != icon)
            sp.setImageData(icon);
        show();

    }

    /**
     * Platform chosen by the most recent click; it is reassigned on every platform tap.
     */
    Platform pf = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.ll_sian).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_weichate_cicle).setOnClickListener(this);
        findViewById(R.id.ll_weichate_friend).setOnClickListener(this);
        getWindow().getAttributes().width = getScreenWidth();
        setLocation(FiveDialog.DialogMode.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weichate_friend:
                // Both WeChat targets set share type 4. QQ and Weibo do not set a share type here.
                sp.setShareType(4);
                pf = ShareSDK.getPlatform(Wechat.NAME);// 微信好友
                pf.setPlatformActionListener(this);
                break;
            case R.id.ll_weichate_cicle:
                sp.setShareType(4);
                pf = ShareSDK.getPlatform(WechatMoments.NAME);// 微信朋友圈
                pf.setPlatformActionListener(this);
                break;
            case R.id.ll_qq:
                pf = ShareSDK.getPlatform(QQ.NAME);
                pf.setPlatformActionListener(this);
                break;
            case R.id.ll_sian:
                pf = ShareSDK.getPlatform(SinaWeibo.NAME); // 选择要使用的分享平台
                pf.setPlatformActionListener(this); // 设置分享事件回调
                break;
            // Cancel returns before the share step, so only the platform rows reach share.
            case R.id.tv_cancle:
                dismiss();
                return;
        }
        pf.share(sp); // 执行分享
        // The dialog is cancelled right after share is called. The result arrives later through
        // the listener methods below.
        cancel();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("分享取消");
        // back is optional; without it only the toast is shown.
        if (back != null)
            back.onCancel(platform, action);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        toast("分享成功");
        if (back != null)
            back.onComplete(platform, action, result);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The toast appends the numeric action code to the failure text.
        toast("分享失败" + action);
        if (back != null)
            back.onError(platform, action, throwable);

    }

}
