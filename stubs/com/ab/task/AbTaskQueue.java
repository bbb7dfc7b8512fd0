/*
 * Stand-in for AndBase's com.ab.task.AbTaskQueue, written for this project: only the members the
 * app calls.
 */
package com.ab.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs items one after another on a single background thread; after each get() the item's
 * update() is posted to the main thread. An exception thrown by get() is logged and skips update().
 */
public class AbTaskQueue {
	private static AbTaskQueue instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AbTaskQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskQueue();
		}
		return instance;
	}

	public void execute(final AbTaskItem item) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final AbTaskListener listener = item.getListener();
				if (listener == null) {
					return;
				}
				try {
					listener.get();
				} catch (Exception e) {
					Log.e("AbTaskQueue", "task failed", e);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.update();
					}
				});
			}
		});
	}
}
