/*
 * Lays out service categories as coloured tiles, each with a name and an icon loaded from the
 * server. MyBaseAdapter supplies the inflater and receives the same list that is kept here. Each
 * newly inflated tile is sized from the screen width. Every getView call picks a background colour
 * at random and loads the icon through one BitmapUtils instance, which shows head_item_default
 * both while loading and on failure.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltatro.hechuan.bean.BianMinType;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.List;
import java.util.Random;

public class BianMinAdapter extends MyBaseAdapter {
	private List<BianMinType> list;
	private int[] color = new int[] { R.color.sekuai1, R.color.sekuai2,
			R.color.sekuai3, R.color.sekuai4, R.color.sekuai5, R.color.sekuai6,
			R.color.sekuai7 };
	private BitmapUtils bitmapUtils;
	private ColumValue value;
	private Context context;

	public BianMinAdapter(Context context, List<BianMinType> mlist) {
		super(context, mlist);
		list = mlist;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(
				R.drawable.head_item_default));
		bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(
				R.drawable.head_item_default));
		value = new ColumValue(context);
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		MyViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.bianmin_item, null);
			holder = new MyViewHolder();
			holder.icon = (RelativeLayout) v.findViewById(R.id.life_relat);
			// Width is half the screen and height is screenW/80*25 in integer math. For a screen
			// 1080 pixels wide that gives 540 by (1080/80 = 13) * 25 = 325. The size is set only
			// on inflation, so recycled tiles keep it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					value.getScreenW() / 2, value.getScreenW() / 80 * 25);
			holder.icon.setLayoutParams(params);
			holder.name = (TextView) v.findViewById(R.id.text);
			holder.img = (ImageView) v.findViewById(R.id.img);
			v.setTag(holder);
		} else {
			holder = (MyViewHolder) v.getTag();
		}
		// nextInt(7) returns 0 to 6, drawn anew on every getView call, so a tile can change colour
		// when the list scrolls or refreshes. 0 maps to sekuai1, 2 to 6 map to sekuai2 to sekuai6,
		// and 1 falls to the default, sekuai7.
		int num = new Random().nextInt(7);
		switch (num) {
		case 0:
			holder.icon.setBackgroundResource(R.color.sekuai1);
			break;
		case 2:
			holder.icon.setBackgroundResource(R.color.sekuai2);
			break;
		case 3:
			holder.icon.setBackgroundResource(R.color.sekuai3);
			break;
		case 4:
			holder.icon.setBackgroundResource(R.color.sekuai4);
			break;
		case 5:
			holder.icon.setBackgroundResource(R.color.sekuai5);
			break;
		case 6:
			holder.icon.setBackgroundResource(R.color.sekuai6);
			break;
		case 7:
			holder.icon.setBackgroundResource(R.color.sekuai7);
			break;
		default:
			holder.icon.setBackgroundResource(R.color.sekuai7);
			break;
		}
		BianMinType info = list.get(position);
		holder.name.setText(info.getName());
		// getIcon is a path relative to URLS.HOST.
		bitmapUtils.display(holder.img, URLS.HOST + info.getIcon());
		return v;
	}

	static class MyViewHolder {
		RelativeLayout icon;
		TextView name;
		ImageView img;
	}
}
