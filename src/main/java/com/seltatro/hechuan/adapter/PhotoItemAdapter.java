/*
 * Renders photo-set rows from one layout that has a main image and two side images. A row shows
 * three pictures from the item's photo list only when its type contains "gallery" and it sits at
 * an even position. Every other row shows just the item's list image and hides the side images.
 */
package com.seltatro.hechuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoItemAdapter extends MyBaseAdapter {
	private List<News> mlist = new ArrayList<News>();
	private ColumValue colum;
	
	public PhotoItemAdapter(Context context, List mlist) {
		super(context, mlist);
		this.mlist = mlist;
		colum = new ColumValue(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		News news = mlist.get(position);
		boolean hasGallery = false;
		// Example: a gallery item at position 4 gets the three-image form, while the same item at
		// position 5 gets the single-image form.
		if (news.getType().contains("gallery") && position % 2 == 0) {
			hasGallery = true;
		}
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.photo_item2_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.photo_item_img);
			holder.img1 = (ImageView) convertView.findViewById(R.id.photo_item_img_rt);
			holder.img2 = (ImageView) convertView.findViewById(R.id.photo_item_img_rd);
			holder.titleTv = (TextView) convertView.findViewById(R.id.photo_item_name_tv);
			holder.signTv = (TextView) convertView.findViewById(R.id.photo_item_sign_tv);
			holder.picCountTv = (TextView) convertView.findViewById(R.id.photo_item_piccount_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(news.getTitle()!=null){
			holder.titleTv.setText(news.getTitle());
		}else{
			// Clearing the title stops a recycled row from showing the previous item's title.
			holder.titleTv.setText("");
		}
		// The count is shown as the number followed by "pics", so 12 gives "12pics".
		holder.picCountTv.setText(news.getPicCount() + "pics");
		if (news.getSign() != null && !"".equals(news.getSign())) {
			holder.signTv.setVisibility(View.VISIBLE);
			holder.signTv.setText(news.getSign());
		} else {
			holder.signTv.setVisibility(View.GONE);
		}

		// The gallery form reads entries 0, 1 and 2 of the photo list, so such items need at least
		// three entries. A side image whose path is null is hidden.
		if (hasGallery) {
			if (news.getPhotoList().get(0) != null) {
				bitmap.displayimage(holder.img, URLS.HOST+news.getPhotoList().get(0).getListImg(), false);
			}
			if (news.getPhotoList().get(1).getListImg() != null) {
				holder.img1.setVisibility(View.VISIBLE);
				bitmap.displayimage(holder.img1, URLS.HOST+news.getPhotoList().get(1).getListImg(), false);
			} else {
				holder.img1.setVisibility(View.GONE);
			}
			if (news.getPhotoList().get(2).getListImg() != null) {
				holder.img2.setVisibility(View.VISIBLE);
				bitmap.displayimage(holder.img2, URLS.HOST+news.getPhotoList().get(2).getListImg(), false);
			} else {
				holder.img2.setVisibility(View.GONE);
			}
		} else {
			bitmap.displayimage(holder.img, URLS.HOST+news.getListImg(), false);
			// The side images are hidden explicitly because a recycled row may come from a gallery
			// row.
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
		}
		return convertView;
	}
	class Holder{
		ImageView img;
		ImageView img1;
		ImageView img2;
		TextView titleTv;
		TextView signTv;
		TextView picCountTv;
	}
}
