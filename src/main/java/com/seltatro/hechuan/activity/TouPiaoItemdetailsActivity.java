/*
 * Shows one candidate's detail page from intent extras alone: the image URL is the host plus the
 * icon path, the name is shown as plain text and the description is rendered as HTML. No request
 * is made here; everything comes from the vote screen that starts it.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

public class TouPiaoItemdetailsActivity extends BaseActivity{

	private CustomTitleBar titleBar;
	private Intent intent;
	private TextView name, content;
	private BitmapUtils bitmap;
	private ImageView img;
	private ColumValue value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toupiao_item_deails_layout);
		value = new ColumValue(context);
		intent = getIntent();
		bitmap = new BitmapUtils(TouPiaoItemdetailsActivity.this);
		bitmap.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.head_item_default));
        bitmap.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.head_item_default));
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitleText("详情");
		img = (ImageView) findViewById(R.id.img);
		// Same 16:9 box as the vote header: for a width of 720, 720 / 16 = 45 and 45 * 9 = 405.
		img.setLayoutParams(new  LinearLayout.LayoutParams(value.getScreenW(), (value.getScreenW() / 16) * 9));
		name = (TextView) findViewById(R.id.name);
		content = (TextView)findViewById(R.id.content);
		String path = URLS.HOST + getIntent().getStringExtra("icon");
		Log.i("tag", path);
		if (!path.equals(img.getTag())){
			bitmap.display(img, path);
			img.setTag(path);
		}
		name.setText(intent.getStringExtra("name"));
		// The content extra carries the candidate's memo, so its HTML markup is turned into styled
		// text.
		content.setText(Html.fromHtml(intent.getStringExtra("content")));
	}
	
}
