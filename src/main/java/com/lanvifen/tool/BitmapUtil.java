/*
 * chosepicture starts the system picker, and getpicture, given the same result, shrinks and saves
 * the chosen image. Decoding makes two passes over the content URI: one reads only the size, the
 * other decodes with a power-of-two sample size, and the bitmap is written as a JPEG temp file.
 */
package com.lanvifen.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery and hands it back as a small JPEG file ready to upload.
 */
public class BitmapUtil {

	private static final int REQUEST_PICK = 0x3a1;
	/** The longer side of the saved picture is at most about this many pixels. */
	private static final int MAX_SIDE = 1280;

	public static void chosepicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * Called from every onActivityResult. Null for other request codes, a cancel (no data) or a
	 * picture that cannot be read; otherwise a new JPEG in the cache dir.
	 */
	public static File getpicture(Activity activity, int requestCode, Intent data) {
		if (requestCode != REQUEST_PICK || data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
			// returned.
			decode(activity, uri, opts);
			opts.inSampleSize = 1;
			// Example: 4000x3000 gives 4000 > 1280, then 2000 > 1280, then 1000, so inSampleSize
			// is 4 and the bitmap is 1000x750. An unreadable size leaves -1, so the sample size
			// stays 1.
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = decode(activity, uri, opts);
			// Null when the stream is not a decodable image.
			if (bitmap == null) {
				return null;
			}
			// createTempFile picks a new unique name on each call, so earlier picks are not
			// overwritten.
			File file = File.createTempFile("pick", ".jpg", activity.getCacheDir());
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			LogUtil.e("BitmapUtil", "picture not read: " + e);
			return null;
		}
	}

	private static Bitmap decode(Activity activity, Uri uri, BitmapFactory.Options opts) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}
}
