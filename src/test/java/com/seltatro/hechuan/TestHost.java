package com.seltatro.hechuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seltatro.hechuan.common.ColumValue;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** What the tests share: the backend stand-in and the main thread of the Robolectric host. */
public final class TestHost {

	private TestHost() {
	}

	/** Starts the backend stand-in (once) and sets it back to the data it ships. */
	public static void server() {
		BackendServer.start();
		BackendServer.reset();
	}

	/** Lets the main thread run for the given time of the app's clock while the network answers. */
	public static void run(long millis) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main thread until the condition holds; false when it still fails after about ten seconds. */
	public static boolean until(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			run(50);
		}
		return done.getAsBoolean();
	}

	/** Keeps the pre-registered member logged in, as LoginActivity leaves the settings. */
	public static ColumValue login() {
		ColumValue colum = new ColumValue(RuntimeEnvironment.getApplication());
		colum.setIsLogin(true);
		colum.setUid("1");
		colum.setUser("13800000000");
		colum.setPhone("13800000000");
		colum.setName("合川网友");
		colum.setPassword("123456");
		return colum;
	}
}
