/*
 * Shows comments as rows of avatar, name, time and text, read from News objects. listImg is the
 * avatar, name is the author, createDate is the time and guideRead is the comment body. A missing
 * avatar falls back to userhead. A null name, date or body leaves whatever a recycled row held.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends MyBaseAdapter {
	private List<News> mlist = new ArrayList<News>();

	public CommentItemAdapter(Context context, List mlist) {
		super(context, mlist);
		this.mlist = mlist;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		Holder holder;
		News news = mlist.get(position);
		if (cv == null) {
			holder = new Holder();
			cv = inflater.inflate(R.layout.comment_list_item_layout, null);
			holder.comHeaderImg = (ImageView) cv
					.findViewById(R.id.comment_item_header_img);
			holder.comNameTv = (TextView) cv.findViewById(R.id.comment_item_name);
			holder.comTimeTv = (TextView) cv
					.findViewById(R.id.comment_item_time_tv);
			holder.comContentTv = (TextView) cv
					.findViewById(R.id.comment_item_content_tv);
			cv.setTag(holder);
		} else {
			holder = (Holder) cv.getTag();
		}

		if (!StringUtils.isEmpty(news.getListImg())) {
			bitmap.displayimage(holder.comHeaderImg,
					news.getListImg(),false);
		} else {
			holder.comHeaderImg.setImageResource(R.drawable.userhead);
		}
		if (news.getName() != null) {
			holder.comNameTv.setText(news.getName());
		}

		if (news.getCreateDate() != null) {
			// The raw date string is converted by AbDateUtil.formatDateStr2Desc with the pattern
			// yyyy-MM-dd.
			holder.comTimeTv.setText(AbDateUtil.formatDateStr2Desc(
					news.getCreateDate(), "yyyy-MM-dd"));
		}
		if (news.getGuideRead() != null) {
			holder.comContentTv.setText(news.getGuideRead());
		}
		return cv;
	}

	class Holder {
		ImageView comHeaderImg;
		TextView comNameTv;
		TextView comTimeTv;
		TextView comContentTv;
	}
}
