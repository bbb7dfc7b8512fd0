package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;

import java.util.Locale;

/**
 * The navigation screen that LifeDetailActivity opens with the navigation SDK's Bundle: it shows
 * the route handed over, start and end with their coordinates.
 */
public class LifeDetailNavigator extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		TextView route = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		route.setPadding(padding, padding, padding, padding);
		route.setTextSize(18);
		route.setText("起点：" + point(b, BaiduNaviManager.KEY_START_NAME,
				BaiduNaviManager.KEY_START_LATITUDE, BaiduNaviManager.KEY_START_LONGITUDE, "我的位置")
				+ "\n\n终点：" + point(b, BaiduNaviManager.KEY_END_NAME,
				BaiduNaviManager.KEY_END_LATITUDE, BaiduNaviManager.KEY_END_LONGITUDE, "目的地"));
		ScrollView root = new ScrollView(this);
		root.addView(route);
		setContentView(root);
	}

	/** "name\n(latitude, longitude)", with noName when the point has no name. */
	private static String point(Bundle b, String nameKey, String latKey, String lonKey,
			String noName) {
		String name = b.getString(nameKey);
		return (name == null ? noName : name) + String.format(Locale.US, "\n（%.6f, %.6f）",
				b.getDouble(latKey), b.getDouble(lonKey));
	}
}
