/*
 * Wraps the single global ImageLoader. initImageLoader sets its configuration and must run before
 * any display call; the display methods pick a placeholder set and resolve the address. Server
 * paths are made absolute with uurl.server and passed through HttpSender.redirect, so pictures
 * follow the same server override as requests, while setImage passes its URI untouched.
 */
package com.lanvifen.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.yidabang.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Shows pictures through universal-image-loader; initImageLoader runs once at app start.
 */
public class ImageLoaderUtil {

	private static final ImageLoaderUtil instance = new ImageLoaderUtil();
	/**
	 * Two option sets that differ only in the placeholder: a generic picture or the avatar.
	 */
	private final DisplayImageOptions pictureOptions = options(R.drawable.ic_launcher);
	private final DisplayImageOptions headOptions = options(R.drawable.head);

	public static ImageLoaderUtil getInstance() {
		return instance;
	}

	public void initImageLoader(Context context) {
		// LIFO loads the newest request first; the disk cache holds up to 50 MB under MD5 file
		// names, and only one size per URI stays in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(pictureOptions)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * A server picture; a relative url is taken from the app server. Blank shows the placeholder.
	 */
	public void setImagebyurl(String url, ImageView iv) {
		show(url, iv, pictureOptions);
	}

	/**
	 * Same as setImagebyurl, with the default avatar as placeholder.
	 */
	public void setHeadImagebyurl(String url, ImageView iv) {
		show(url, iv, headOptions);
	}

	/**
	 * A full URI as given, e.g. file:///storage/...
	 */
	public void setImage(String uri, ImageView iv) {
		ImageLoader.getInstance().displayImage(uri, iv, pictureOptions);
	}

	/**
	 * A null uri makes the loader cancel the view's earlier task and show the empty-uri placeholder.
	 */
	private void show(String url, ImageView iv, DisplayImageOptions options) {
		if (StringUtil.isBlank(url)) {
			url = null;
		} else {
			// startsWith("http") also covers https. Example: "/up/a.jpg" becomes uurl.server +
			// "/up/a.jpg", then redirect swaps its host if the server property is set.
			url = HttpSender.redirect(url.startsWith("http") ? url : uurl.server + url);
		}
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	private static DisplayImageOptions options(int placeholder) {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so transparent pictures
		// show no transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
