// Stand-in for ShareSDK's entry point (not served by any registry): a sharing service, not rebuilt;
// its platforms share nothing and report that no client is installed.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** The real SDK reads its app keys here; this stand-in has nothing to set up. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
