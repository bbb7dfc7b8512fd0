/*
 * Fills a grid of named items with images loaded from URLS.HOST plus each item's list image path.
 * The constructor reads the screen size once, casting the context to Activity, so the adapter must
 * be built with an Activity. That size gives each cell a third of the width and a third of the
 * height left after a fixed 254 dp.
 */
package com.seltatro.hechuan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.CommonUtils;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class LifeGridAdapter extends MyBaseAdapter {
	private List<News> mlist = new ArrayList<News>();
	private int screenW;
	private int screenH;

	public LifeGridAdapter(Context context, List mlist) {
		super(context, mlist);
		this.mlist = mlist;
		screenW = CommonUtils.getScreenWidth((Activity) context);
		screenH = CommonUtils.getScreenHeight((Activity) context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		News nt = mlist.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.life_item_gv_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.life_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.life_item_name_tv);
			holder.liner = (LinearLayout) convertView.findViewById(R.id.life_item_gv_liner);
			holder.liner.setLayoutParams(new FrameLayout.LayoutParams(screenW / 3,
					(screenH - CommonUtils.dip2px(context, 254)) / 3));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bitmap.displayimage(holder.img,URLS.HOST+nt.getListImg(), false);
		holder.nameTv.setText(nt.getName());
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView nameTv;
		LinearLayout liner;
	}

}
