/*
 * Shows the user's comments, one per row: a head image, name, date, comment text and an optional
 * source line. Rows come from News items, reusing their fields. A non-empty title fills the source
 * line and gives it 16 dp of padding, converted to pixels once in the constructor.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.SelectableRoundedImageView;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class MyCommentItemAdapter extends MyBaseAdapter {
	private List<News> mlist = new ArrayList<News>();
	private int padding = 0;

	public MyCommentItemAdapter(Context context, List list) {
		super(context, list);
		this.mlist = list;
		padding = CommonUtils.dip2px(context, 16);
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		News news = mlist.get(position);
		Holder holder;
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.my_comments_layout, null);
			holder.comHeaderImg = (SelectableRoundedImageView) cv
					.findViewById(R.id.mycomment_header_img);
			holder.comNameTv = (TextView) cv.findViewById(R.id.mycomment_name_tv);
			holder.comTimeTv = (TextView) cv.findViewById(R.id.mycomment_time_tv);
			holder.comContentTv = (TextView) cv
					.findViewById(R.id.mycomment_content_tv);
			holder.comFromTv = (TextView) cv.findViewById(R.id.mycomment_from_tv);
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}

		if (!StringUtils.isEmpty(news.getListImg())) {
			// The image path is passed without URLS.HOST; an empty path shows the userhead
			// drawable instead.
			bitmap.displayimage(holder.comHeaderImg, news.getListImg(), false);
		} else {
			holder.comHeaderImg.setImageResource(R.drawable.userhead);
		}

		if (news.getName() != null) {
			holder.comNameTv.setText(news.getName());
		}
		
		if (news.getCreateDate() != null) {
			// The stored date string is read with the pattern yyyy-MM-dd before being turned into
			// display text.
			holder.comTimeTv.setText(AbDateUtil.formatDateStr2Desc(news.getCreateDate(),"yyyy-MM-dd"));
		}
		
		if (news.getGuideRead() != null) {
			// The comment text comes from the guide-read field.
			holder.comContentTv.setText(news.getGuideRead());
		}
		
		if (!StringUtils.isEmpty(news.getTitle())) {
			holder.comFromTv.setText(news.getTitle());
			holder.comFromTv.setPadding(padding, padding, padding, padding);
		} else {
			// Resetting both text and padding stops a recycled row from keeping the padded box of
			// an earlier row that had a source.
			holder.comFromTv.setText("");
			holder.comFromTv.setPadding(0, 0, 0, 0);
		}
		return cv;
	}

	class Holder {
		SelectableRoundedImageView comHeaderImg;
		TextView comNameTv;
		TextView comTimeTv;
		TextView comContentTv;
		TextView comFromTv;
	}

}
