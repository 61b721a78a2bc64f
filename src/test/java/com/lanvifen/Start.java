/*
 * Runs the app's launcher screen once, outside the test suite. main starts the stub server, points
 * HttpSender at it and runs Launch through JUnitCore, so that the Robolectric runner sets up the
 * Android environment. Launch opens the manifest's launcher activity, lays its window out at 480
 * by 800, draws it into target/start.png and prints every visible non-empty text. main then prints
 * any failure traces, stops the server and exits with 0 on success or 1 otherwise.
 */
package com.lanvifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvifen.main.HttpSender;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): starts the stub server, launches the manifest's MAIN/LAUNCHER activity
 * under Robolectric as Android would, saves target/start.png and prints the texts shown.
 */
public class Start {

	public static void main(String[] args) {
		StubServer server = StubServer.start(0);
		System.setProperty(HttpSender.SERVER_PROPERTY, server.base());
		// The Robolectric runner applies only through JUnit, which is why the launch lives in a
		// nested test class.
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode makes drawing put real pixels into the saved picture.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			String pkg = RuntimeEnvironment.getApplication().getPackageName();
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// One idle runs the work posted during launch before the screen is drawn.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			// Exact 480 by 800 specs give the window a fixed frame, so measure and layout work
			// without a real display.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Started " + cls.getName() + "; screen saved in " + png.getPath());
			printTexts(root);
		}

		private static void printTexts(View v) {
			// A view that is not VISIBLE is skipped together with its whole subtree. The rest of
			// the tree is walked depth first, printing each non-empty text indented by two spaces.
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("  " + ((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					printTexts(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
