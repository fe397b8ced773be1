package com.melvotix.teacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import backend.BackendServer;

import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.mainmodule.MainActivity;
import com.melvotix.teacher.publicmodule.LoginActivity;
import com.melvotix.teacher.publicmodule.StartActivity;

/**
 * Runs the app under Robolectric against the backend stand-in, started in process on a free port
 * of 127.0.0.1 for each test, which is also the JVM's HTTP proxy for the image store's hosts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	public static final String USER = "13800000001";
	public static final String PASSWORD = "123456";

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		System.setProperty("qiniu.folder", new File("target/qiniu").getAbsolutePath());
		// Port 0 lets the server pick a free port, which is read back with getPort().
		server = new BackendServer(0);
		server.start();
		// The client is pointed at this server before any screen starts, so every request goes to
		// it.
		ClientSocket.setServerIP("http://127.0.0.1");
		ClientSocket.setServerPort(server.getPort());
		// the network's proxy: the image store's hosts are answered by the stand-in; 127.0.0.1 goes direct
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// Each pass idles the main looper so posted callbacks run, checks the condition, then
		// sleeps 20 ms so background threads can post their results.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for the activity to start another screen, and returns that screen's Intent. */
	public static Intent waitForNextActivity(Activity activity) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity() removes the intent it returns, so the first non-null one is
		// kept in the array. A lambda can't assign a local variable.
		waitUntil("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the screen the Intent names, as the system would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Runs the work posted during creation before the screen is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The app's start: StartActivity hands over to LoginActivity. */
	public static LoginActivity start() {
		StartActivity startActivity = Robolectric.buildActivity(StartActivity.class).setup().get();
		screenshot(startActivity, "start");
		Intent next = waitForNextActivity(startActivity);
		return open(LoginActivity.class, next);
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	public static MainActivity login(LoginActivity loginActivity, String user, String password) {
		((EditText) loginActivity.findViewById(R.id.login__edit_username)).setText(user);
		((EditText) loginActivity.findViewById(R.id.login__edit_password)).setText(password);
		loginActivity.findViewById(R.id.login__button_login).performClick();
		return open(MainActivity.class, waitForNextActivity(loginActivity));
	}

	/** Starts the app and logs in as the seeded user. */
	public static MainActivity startAndLogin() {
		return login(start(), USER, PASSWORD);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the image view draws a bitmap of that size. */
	public static boolean drawn(View view, int width, int height) {
		Drawable drawable = ((ImageView) view).getDrawable();
		return drawable instanceof BitmapDrawable && drawable.getIntrinsicWidth() == width && drawable.getIntrinsicHeight() == height;
	}

	/** Saves what the screen shows as target/screenshots/NAME.png. */
	public static void screenshot(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		// Before its first layout the decor view can measure 0, and createBitmap rejects a size of
		// 0, so 480x800 is used instead.
		int width = view.getWidth() > 0 ? view.getWidth() : 480;
		int height = view.getHeight() > 0 ? view.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File folder = new File("target/screenshots");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
