// Stand-in for ShareSDK's Platform (not served by any registry): a sharing service, not rebuilt.
// share() sends nothing and reports onError on the main thread, saying no client is installed.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {

	/** ShareSDK's action code for a share. */
	public static final int ACTION_SHARE = 9;

	/** What to share; held only, as nothing is sent. */
	public static class ShareParams {
		String title;
		String text;
		String url;
		String titleUrl;
		Bitmap imageData;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(Platform.this, ACTION_SHARE, new Throwable(name + " 客户端未安装，无法分享"));
			}
		});
	}
}
