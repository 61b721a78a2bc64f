/*
 * Sets up the image loader, the ShareSDK sharing library and the toast helper once, when the
 * application process starts.
 */
package com.lanvifen.yidabang;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.lanvifen.main._Toast;
import com.lanvifen.tool.ImageLoaderUtil;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderUtil.getInstance().initImageLoader(getApplicationContext());
		ShareSDK.initSDK(this);
		_Toast.getIntance(this);
	}
}
