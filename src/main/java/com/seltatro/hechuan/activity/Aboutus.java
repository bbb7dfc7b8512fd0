/*
 * Fetches the about-us record with a GET request when the screen is created and fills the icon and
 * text views from it. onCreate first sets up the image loader with placeholder images for failure
 * and loading. initControls then binds the views before loadAboutUs starts the request, so the
 * callback can use both. The response must carry status 0 and a content array. Each element sets
 * the image from HOST plus imageUrl and the text from introduce, so when there are several
 * elements the last one stays shown.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.BitmapsUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.zm.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Aboutus extends BaseActivity {

	private TextView version_text;
	private ImageView icon;
	private BitmapsUtils bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		bitmap = new BitmapsUtils(Aboutus.this);
		bitmap.getBitmap().configDefaultLoadFailedImage(R.drawable.image_error);
		bitmap.getBitmap().configDefaultLoadingImage(R.drawable.image_loading);

		setActionBar();

		initControls();
	}

	private void setActionBar() {
	}

	private void initControls() {
		version_text = (TextView) findViewById(R.id.versionCode);
		icon = (ImageView) findViewById(R.id.icon);

		loadAboutUs();
	}

	

	/**
	 * A network failure or a non-zero status leaves the views unchanged. A malformed body or a
	 * missing key only prints its stack trace.
	 */
	private void loadAboutUs() {

		HTTPUtils.getInstance(getBaseContext()).getHttp()
				.send(HttpRequest.HttpMethod.GET, URLS.ABOUT_US, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						JSONObject jo;
						try {
							jo = new JSONObject(responseInfo.result);
							int status = jo.optInt("status");
							if (status == 0) {
								JSONArray ja = jo.getJSONArray("content");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject data = ja.getJSONObject(i);
									bitmap.getBitmap()
											.display(icon,
													URLS.HOST
															+ data.getString("imageUrl"));
									version_text.setText(data.getString("introduce"));
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

}
