/*
 * Binds each ChouJiang entry into the toupiao list item layout: a title, start and end dates
 * behind fixed labels, and an image from URLS.HOST plus its relative path. The inflater and the
 * bitmap loader are inherited from MyBaseAdapter, and the list is kept here as well for lookup by
 * position.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.ChouJiang;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.List;

public class ChouJiangAdapter extends MyBaseAdapter {
	private List<ChouJiang> mlist ;
	public ChouJiangAdapter(Context context, List<ChouJiang> mlist) {
		super(context, mlist);
		this.mlist = mlist;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		Holder holder;
		if(cv==null){
			holder=new Holder();
			cv=inflater.inflate(R.layout.toupiao_list_item, null);
			holder.toupaoImg=(ImageView) cv.findViewById(R.id.toupiao_item_img);
			holder.toupiaoTitle=(TextView) cv.findViewById(R.id.toupiao_title);
			holder.toupiaoStartTime=(TextView) cv.findViewById(R.id.startTime);
			holder.toupiaEendTime=(TextView) cv.findViewById(R.id.endTime);
			cv.setTag(holder);
		}else{
			holder=(Holder) cv.getTag();
		}
		// Every view in the row is overwritten on each call, so nothing from a recycled row shows
		// through.
		ChouJiang info=mlist.get(position);
		holder.toupiaoTitle.setText(info.getTitle());
		holder.toupiaoStartTime.setText("开始时间："+info.getBeginDate());
		holder.toupiaEendTime.setText("截止时间："+info.getEndDate());
		bitmap.displayimage(holder.toupaoImg, URLS.HOST+info.getListImg(), false);
		return cv;
	}
	class Holder{
		ImageView toupaoImg;
		TextView toupiaoTitle;
		TextView toupiaoStartTime;
		TextView toupiaEendTime;
	}
}
