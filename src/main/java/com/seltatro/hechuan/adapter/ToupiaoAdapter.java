/*
 * Renders the list of votes as one row per TouPiao, showing its title and its start and end times
 * behind fixed labels. Each row also shows a head image loaded from URLS.HOST plus the item's
 * relative path. Rows are recycled through a holder stored as the view's tag.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.TouPiao;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.List;

public class ToupiaoAdapter extends MyBaseAdapter {

private List<TouPiao> mlist;

	public ToupiaoAdapter(Context context, List<TouPiao> mlist) {
		super(context, mlist);
		this.mlist = mlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
         Holder holder ;
		 if(convertView==null){
			 holder = new Holder() ; 
			 convertView = inflater.inflate(R.layout.toupiao_list_item, null) ;
			 holder.toupaoImg = (ImageView) convertView.findViewById(R.id.toupiao_item_img) ;
			 holder.toupiaoTitle = (TextView) convertView.findViewById(R.id.toupiao_title) ;
			 holder.toupiaoStartTime=(TextView) convertView.findViewById(R.id.startTime);
			 holder.toupiaEendTime=(TextView) convertView.findViewById(R.id.endTime);
			 convertView.setTag(holder) ; 
		 }else{
			 holder = (Holder) convertView.getTag() ; 
		 }
		 TouPiao info = mlist.get(position) ; 
		 holder.toupiaoTitle.setText(info.getTitle());
		 // The times are shown exactly as the item returns them; no formatting is done here.
		 holder.toupiaoStartTime.setText("开始时间："+info.getStartTime());
		 holder.toupiaEendTime.setText("截止时间："+info.getEndTime());
		 // Unlike the vote detail list, the image is reloaded on every bind, with no tag check.
		 bitmap.displayimage(holder.toupaoImg, URLS.HOST+info.getHeadImg(), false);
  
		 return convertView ; 
	}
	 
	 class Holder{ 
		ImageView toupaoImg;
		TextView toupiaoTitle;
		TextView toupiaoStartTime;
		TextView toupiaEendTime;
	 }

}
