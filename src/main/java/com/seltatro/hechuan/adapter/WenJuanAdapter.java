/*
 * Binds WenJuan items to rows of the toupiao_list_item layout, each showing a title, begin and end
 * dates with fixed text prefixes, and a list image. Views are inflated and cached in a Holder on
 * first use and found again through the view tag, then the title, dates and image are rebound on
 * every call.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.WenJuan;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.List;

public class WenJuanAdapter extends MyBaseAdapter {
	private List<WenJuan> mlist;

	public WenJuanAdapter(Context context, List<WenJuan> mlist) {
		super(context, mlist);
		this.mlist = mlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.toupiao_list_item, null);
			holder.toupaoImg = (ImageView) convertView
					.findViewById(R.id.toupiao_item_img);
			holder.toupiaoTitle = (TextView) convertView.findViewById(R.id.toupiao_title);
			holder.toupiaoStartTime = (TextView) convertView.findViewById(R.id.startTime);
			holder.toupiaEendTime = (TextView) convertView.findViewById(R.id.endTime);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The item is read after the Holder is ready, and all three texts are overwritten, so a
		// recycled row shows only this item's values.
		WenJuan wj = mlist.get(position);
		
		holder.toupiaoTitle.setText(wj.getTitle());
		// The dates are shown exactly as getBeginDate and getEndDate return them; no formatting
		// happens here.
		holder.toupiaoStartTime.setText("开始时间：" + wj.getBeginDate());
		holder.toupiaEendTime.setText("截止时间：" + wj.getEndDate());
		
		// Unlike VideoItemAdapter, the path is appended to URLS.HOST with no empty check, so
		// displayimage always receives a non-null string.
		bitmap.displayimage(holder.toupaoImg, URLS.HOST + wj.getListImg(), false);
		
		return convertView;
	}

	class Holder {
		ImageView toupaoImg;
		TextView toupiaoTitle,toupiaoStartTime,toupiaEendTime;
	}

}
