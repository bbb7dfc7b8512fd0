/*
 * Shows a swipeable pager of images from the "image" extra, with a "current/total" counter. When
 * "isLife" is true, the starting page comes from the "num" extra. Otherwise the list's last entry
 * carries the address of the image to start on; that entry is removed and the start index is found
 * by matching its address.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.seltatro.hechuan.adapter.ImagePageAdapter;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.photoview.HackyViewPager;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import java.util.List;

/**
 * 图片显示界面
 */
public class ImageDisplayActivity extends BaseActivity{
	private TextView num_text;
	private HackyViewPager pager;
	private ImagePageAdapter madapter;
	private List<News> imageList;
	private int num;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifedetail_pager);
		initActionBar();
		initControls();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		CustomTitleBar bar = (CustomTitleBar) findViewById(R.id.photo_title);
		bar.setTitleBarColor(getResources().getColor(R.color.transparent));
	}
	
	/**
	 * 初始化控件
	 */
	private void initControls() {
		num_text = (TextView) findViewById(R.id.num);
		imageList = (List<News>) getIntent().getSerializableExtra("image");
		boolean isLife = getIntent().getBooleanExtra("isLife", false);
		num = getIntent().getIntExtra("num", 0);
		if (!isLife) {
			// Requires a non-empty list; this last entry only marks the starting image and is not
			// shown as a page.
			String currentSrc = imageList.get(imageList.size() - 1).getListImg();
			// 最后一项携带当前图片地址，取出后移除
			imageList.remove(imageList.size() - 1);
			// If several images share the address the last match wins, and if none match num keeps
			// the "num" extra or 0; for example, four entries whose last matches index 1 leave
			// three images and show "2/3".
			for (int i = 0; i < imageList.size(); i++) {
				if (currentSrc.equals(imageList.get(i).getListImg())) {
					num = i;
				}
			}
		}
		num_text.setText((num + 1) + "/" + imageList.size());
		pager = (HackyViewPager) findViewById(R.id.pager);
		madapter = new ImagePageAdapter(context, imageList);
		pager.setAdapter(madapter);
		pager.setCurrentItem(num);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The counter is one-based, so page index 0 shows "1/n".
				num_text.setText((arg0 + 1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
}
