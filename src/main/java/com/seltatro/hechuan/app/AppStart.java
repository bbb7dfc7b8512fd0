/*
 * Splash screen that records the screen size, fetches a welcome image, and then moves on to
 * MainActivity. onCreate stores width and height in ColumValue, marks the first run, builds a 3.5
 * second fade-in set, and sends a GET to URLS.WELCOME. A usable image URL starts the animation on
 * the logo view, and animListen calls enterMain when it ends. A non-zero status, an empty URL, a
 * parse error or a network failure calls enterMain at once.
 */
package com.seltatro.hechuan.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.BaseActivity;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.BitmapsUtils;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import org.json.JSONObject;

public class AppStart extends BaseActivity {

	private ScaleAnimation scale;
	private AlphaAnimation alpha;
	private AnimationSet set;
	private ImageView start_bg;
	private BitmapsUtils bitmap;

	private ColumValue colum;

	private View startView;
	private int screenW, screenH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startView = View.inflate(this, R.layout.startapp, null);
		setContentView(startView);
		// 初始化一下屏幕的宽高
		colum = new ColumValue(this);

		// 标记此程序是第一次开启
		colum.setIsFirst(true);

		// 初始化组件
		start_bg = (ImageView) findViewById(R.id.logo_img);
		bitmap = new BitmapsUtils(this);
		screenH = CommonUtils.getScreenHeight(this);
		screenW = CommonUtils.getScreenWidth(this);
		colum.setScreenH(screenH);
		colum.setScreenW(screenW);
		// Fades the logo from fully transparent to fully opaque.
		alpha = new AlphaAnimation(0, 1f);
		// 设置以屏幕中心为基点的缩放动画
		scale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, screenW / 2F,
				screenH / 2F);
		// The true flag makes the children share the set's interpolator; the 3500 ms duration is
		// applied to the set, and fill-after holds the last frame until the switch. Only the alpha
		// animation is added to the set.
		set = new AnimationSet(true);
		set.addAnimation(alpha);
		set.setDuration(3500);
		set.setFillAfter(true);
		// Both animations share animListen, whose onAnimationEnd moves on to MainActivity.
		alpha.setAnimationListener(animListen);
		scale.setAnimationListener(animListen);

		HTTPUtils.getInstance(this).getHttp()
				.send(HttpRequest.HttpMethod.GET, URLS.WELCOME, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try{
							JSONObject jo = new JSONObject(responseInfo.result);
							// The expected reply has status 0 and a content array whose first
							// object carries propagateImageUrl; a missing key or an empty array
							// throws a JSONException, which is caught below.
							if (jo.getInt("status") == 0) {
								String url = jo.getJSONArray("content")
										.getJSONObject(0)
										.getString("propagateImageUrl");
								if (!StringUtils.isEmpty(url)) {
									bitmap.displayimage(start_bg, URLS.HOST + url, false);
									start_bg.startAnimation(set);
								} else {
									enterMain();
								}
							}else{
								enterMain();
							}
						}catch(Exception e){
							e.printStackTrace();
							enterMain();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						enterMain();
					}
				});
	}

	private void enterMain() {
		Intent intent = new Intent(AppStart.this, MainActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so Back from MainActivity does not return
		// here.
		finish();
	}

	Animation.AnimationListener animListen = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// enterMain runs first, then the animation is cleared from the logo view.
			enterMain();
			start_bg.clearAnimation();
		}
	};
}
