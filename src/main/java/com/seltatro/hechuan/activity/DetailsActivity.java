/*
 * Shows one vote entry: a title, a date line, HTML body text and a header image, all taken from
 * intent extras. The image is sized to the full screen width at about 16:9 and loaded through
 * BitmapUtils, with the same placeholder for loading and for failure.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

public class DetailsActivity extends BaseActivity {

    private ImageView img;
    private TextView title;
    private TextView bianma;
    private TextView content;
    private CustomTitleBar titleBar;
    private BitmapUtils bitmap;
    private ColumValue value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_layout);
        value = new ColumValue(this);
        //显示图片用到的工具类
        bitmap = new BitmapUtils(this);
        bitmap.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.head_item_default));
        bitmap.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.head_item_default));
        //上导航
        titleBar = (CustomTitleBar) findViewById(R.id.toupiao_detail_titlebar);
        titleBar.setTitleText("投票");
        //控件初始化
        title = (TextView) findViewById(R.id.title);
        bianma = (TextView) findViewById(R.id.bianma);
        content = (TextView) findViewById(R.id.content);
        img = (ImageView) findViewById(R.id.img);
        // The integer division runs first, so the height is rounded down to a multiple of 9: a
        // 1080-pixel-wide screen gives 1080 / 16 = 67, and 67 * 9 = 603.
        img.setLayoutParams(new LinearLayout.LayoutParams(value.getScreenW(),value.getScreenW() / 16 * 9));
        //数据加载
        title.setText(getIntent().getStringExtra("title"));
        bianma.setText(getIntent().getStringExtra("creatDate"));
        content.setText(Html.fromHtml(getIntent().getStringExtra("content")));
        // The "headimg" extra is a path relative to URLS.HOST.
        String path = URLS.HOST + getIntent().getStringExtra("headimg");
        // The tag records the path already requested, so the same image is not loaded twice into
        // this view.
        if (!path.equals(img.getTag())) {
            bitmap.display(img, path);
            img.setTag(path);
        }

    }
}
