/*
 * Stand-in for AndBase's com.ab.http.AbHttpUtil, written for this project: only the members the
 * app calls.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends multipart/form-data POSTs through HttpURLConnection on a new thread and reports to the
 * listener on the main thread.
 */
public class AbHttpUtil {
	private static AbHttpUtil instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	/** Posts the text fields and files of params to url. */
	public void post(final String url, final AbRequestParams params,
			final AbStringHttpResponseListener listener) {
		listener.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				String content = null;
				Throwable error = null;
				int sent = 0;
				HttpURLConnection conn = null;
				try {
					String boundary = "----AbBoundary" + System.currentTimeMillis();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, String> e : params.strings.entrySet()) {
						write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
					}
					for (Map.Entry<String, File> e : params.files.entrySet()) {
						File file = e.getValue();
						write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						InputStream in = new FileInputStream(file);
						try {
							sent += copy(in, out);
						} finally {
							in.close();
						}
						write(out, "\r\n");
					}
					write(out, "--" + boundary + "--\r\n");
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					if (in != null) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						copy(in, body);
						in.close();
						content = body.toString("UTF-8");
					}
				} catch (IOException e) {
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				deliver(listener, code, content, error, sent);
			}
		}).start();
	}

	private void deliver(final AbStringHttpResponseListener listener, final int code,
			final String content, final Throwable error, final int sent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (code != 0) {
					listener.onProgress(sent, sent);
				}
				if (error == null && code / 100 == 2) {
					listener.onSuccess(code, content);
				} else {
					listener.onFailure(code, content, error);
				}
				listener.onFinish();
			}
		});
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static int copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int total = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			total += n;
		}
		return total;
	}
}
