/*
 * Binds News items to reusable video list rows, each showing an image, a title, a length text and
 * an optional sign label. The image height is computed once in the constructor as nine sixteenths
 * of the screen width held by ColumValue, so every row's image shares one 16:9 LayoutParams
 * object. getView reuses recycled rows through a Holder kept in the view tag, then rebinds each
 * shown view for the current item so values from a recycled row do not linger.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class VideoItemAdapter extends MyBaseAdapter {

	private RelativeLayout.LayoutParams params;
	private ColumValue colum;
	private List<News> mlist = new ArrayList<News>();
	
	public VideoItemAdapter(Context context, List mlist) {
		super(context, mlist);
		this.mlist = mlist;
		colum = new ColumValue(context);
		// Worked height: a stored screen width of 1080 gives 1080 * 9 / 16 = 607 pixels after
		// integer division. The width comes from ColumValue, which AppStart fills at startup.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,colum.getScreenW() * 9 / 16);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		News nl = mlist.get(position);
		Holder holder;
		// Only a new row is inflated and searched for its views; a recycled row gets its Holder
		// back from the tag, which avoids repeated findViewById calls while scrolling.
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.video_item_layout, null);
			holder.Img = (ImageView) convertView.findViewById(R.id.video_item_img);
			holder.Img.setLayoutParams(params);
			holder.timeTv = (TextView)convertView.findViewById(R.id.video_item_length_tv);
			holder.titleTv = (TextView)convertView.findViewById(R.id.video_item_name_tv);
			holder.signTv = (TextView)convertView.findViewById(R.id.video_item_sign_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// An empty image path still calls displayimage, passing null, instead of skipping the call
		// and leaving the recycled row's request untouched.
		if(!StringUtils.isEmpty(nl.getListImg())){
			bitmap.displayimage(holder.Img, URLS.HOST + nl.getListImg(), false);
		}else{
			bitmap.displayimage(holder.Img, null, false);
		}
		
		
		// Title and length are set to an empty string when missing, so a recycled row never keeps
		// the previous item's text.
		if(!StringUtils.isEmpty(nl.getTitle())){
			holder.titleTv.setText(nl.getTitle());
		}else{
			holder.titleTv.setText("");
		}
		
		if(!StringUtils.isEmpty(nl.getLength())){
			holder.timeTv.setText(nl.getLength());
		}else{
			holder.timeTv.setText("");
		}
		
		// The sign label is shown only for a non-null, non-empty sign and set to GONE otherwise,
		// so it takes no space in rows without one.
		if(nl.getSign() != null && !nl.getSign().equals("")){
			holder.signTv.setVisibility(View.VISIBLE);
			holder.signTv.setText(nl.getSign());
		}else{
			holder.signTv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class Holder {
		ImageView Img,recommendImg;// 图片和推荐图标
		TextView timeTv,titleTv,commentTv,signTv;// 播放时间，标题，评论，类型标志
	}

}
