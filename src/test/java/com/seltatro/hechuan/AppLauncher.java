package com.seltatro.hechuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The start: the host's part for the app, with Robolectric as the host. Run by the README's start
 * command, not by the plain test run. It starts the backend stand-in on this machine, starts the
 * launcher activity of the manifest, lets the splash finish, follows it into MainActivity, prints
 * what the main screen shows and saves a screenshot as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
					.asSubclass(Activity.class), launch).setup().get();
			System.out.println("started " + info.activityInfo.name);
			Intent next = null;
			for (int i = 0; i < 300 && (next = shadowOf(splash).getNextStartedActivity()) == null; i++) {
				run(100);
			}
			System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
			Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().visible().get();
			ViewGroup tabs = (ViewGroup) main.findViewById(R.id.hsv_content);
			for (int i = 0; i < 100 && tabs.getChildCount() == 0; i++) {
				run(100);
			}
			run(1000);
			System.out.println("screen: " + main.getClass().getName());
			System.out.println("toolbar title: " + ((ActionBarActivity) main).getSupportActionBar().getTitle());
			ListView drawer = (ListView) main.findViewById(R.id.lv_drawer_menu);
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
				View row = drawer.getAdapter().getView(i, null, drawer);
				items.append(i == 0 ? "" : " | ").append(texts(row));
			}
			System.out.println("drawer: " + items);
			System.out.println("news categories: " + texts(tabs));
			View root = main.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File png = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			BackendServer.stop();
		}
	}

	/** Lets the main thread run for the given time of the app's clock, while the network answers. */
	private static void run(long millis) throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The texts of the TextViews under a view, in order. */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String t = texts(group.getChildAt(i));
				if (!t.isEmpty()) {
					sb.append(sb.length() == 0 ? "" : ", ").append(t);
				}
			}
		}
		return sb.toString();
	}
}
