/*
 * Shows vote result rows, each with an icon, a text and a count, in a fixed layout. It has its own
 * xUtils bitmap loader, which uses the default head drawable while loading and when loading fails.
 * Icons are sized once from the screen width when a view is inflated.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltatro.hechuan.bean.TouPiaoDetails;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.List;

public class JieGuoAdapter extends MyBaseAdapter {
	private List<TouPiaoDetails> mlist;
	private BitmapUtils bitmapu;
	private ColumValue value;

	public JieGuoAdapter(Context context, List<TouPiaoDetails> list) {
		super(context, list);
		this.mlist = list;
		bitmapu = new BitmapUtils(context);
		bitmapu.configDefaultLoadingImage(context.getResources().getDrawable(
				R.drawable.head_item_default));
		bitmapu.configDefaultLoadFailedImage(context.getResources().getDrawable(
				R.drawable.head_item_default));
		value = new ColumValue(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.toupiaojieguo_item_layout, null);
			holder.toupaoImg = (ImageView) convertView.findViewById(R.id.img);
			// The icon is a third of the screen width, with a height close to 9/16 of that. The
			// division happens before the multiply, e.g. 1080 / 3 = 360, then 360 / 16 = 22, then
			// 22 * 9 = 198 px.
			holder.toupaoImg.setLayoutParams(new LinearLayout.LayoutParams(
					value.getScreenW() / 3,
					(value.getScreenW() / 3) / 16 * 9));
			holder.toupiaoTitle = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TouPiaoDetails info = mlist.get(position);
		String path = URLS.HOST + info.getIcon();
		// The loaded path is kept in the image's tag, so a recycled view that already shows the
		// same icon is not loaded again.
		if (!path.equals(holder.toupaoImg.getTag())) {
			bitmapu.display(holder.toupaoImg, path);
			holder.toupaoImg.setTag(path);
		}
		holder.toupiaoTitle.setText(info.getContent());
		// Appending "" makes the argument a String. TextView.setText would take a plain int as a
		// resource id.
		holder.content.setText(info.getCount()+"");
		return convertView;
	}

	class Holder {
		ImageView toupaoImg;
		TextView toupiaoTitle;
		TextView content;
	}

}
