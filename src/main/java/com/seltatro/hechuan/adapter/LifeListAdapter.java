/*
 * Fills list rows of places with an image, a title, an address and a phone number. The image goes
 * through the base class's AbImageLoader rather than BitmapsUtils. An empty address or phone shows
 * a fixed placeholder text, so a recycled row never keeps the previous row's value.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import java.util.List;

public class LifeListAdapter extends MyBaseAdapter {
	private List<News> mlist;

	public LifeListAdapter(Context context, List list) {
		super(context, list);
		this.mlist = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		News nt = mlist.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.life_list_item_layout, null);
			holder.Img = (ImageView) convertView.findViewById(R.id.life_list_item_img);
			holder.priceTv = (TextView) convertView.findViewById(R.id.life_list_item_price);
			holder.titleTv = (TextView) convertView.findViewById(R.id.life_list_item_title);
			holder.placeTv = (TextView) convertView.findViewById(R.id.life_list_item_place);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// No load is started when the image path is empty; the row shows the empty image.
		if(!StringUtils.isEmpty(nt.getListImg())) {
			mAbImageLoader.display(holder.Img, URLS.HOST+nt.getListImg());
		} else {
			mAbImageLoader.display(holder.Img, null);
		}
		
		// A null title clears the text view.
		if(nt.getTitle() != null) {
			holder.titleTv.setText(nt.getTitle());
		} else {
			holder.titleTv.setText("");
		}
		
		// The address is shown in the view held as priceTv, and the phone number in placeTv.
		if(!StringUtils.isEmpty(nt.getAddress())) {
			holder.priceTv.setText(nt.getAddress());
		}else {
			holder.priceTv.setText("暂无");
		}
		
		if(!StringUtils.isEmpty(nt.getPhone())) {
			holder.placeTv.setText(nt.getPhone());
		}else {
			holder.placeTv.setText("暂无");
		}
		return convertView;
	}

	class Holder {
		ImageView Img;
		TextView titleTv;
		TextView priceTv;
		TextView placeTv;
	}

}
