/*
 * Fills rows for saved items from News objects: image, title, guide text, and a label chosen from
 * the type string. Views are reused through the holder tag. Title, summary and label are written
 * only when the value is non-null or the type matches. Otherwise a recycled row keeps the previous
 * item's text.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class CollectItemAdapter extends MyBaseAdapter {
	private List<News> mlist = new ArrayList<News>();

	public CollectItemAdapter(Context context, List mlist) {
		super(context, mlist);
		this.mlist = mlist;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		CollectItemView holder;
		News news = mlist.get(position);
		if (cv == null) {
			holder = new CollectItemView();
			cv = inflater.inflate(R.layout.collect_item_layout, null);
			holder.img = (ImageView) cv.findViewById(R.id.collect_item_img);
			holder.title = (TextView) cv.findViewById(R.id.collect_item_title);
			holder.summary = (TextView) cv
					.findViewById(R.id.collect_item_guide_tv);
			holder.comment = (TextView) cv
					.findViewById(R.id.collect_item_comment_tv);
			cv.setTag(holder);
		} else {
			holder = (CollectItemView) cv.getTag();
		}

		if (!StringUtils.isEmpty(news.getListImg())) {
			// Here getListImg is used as a complete URL, with no URLS.HOST prefix.
			bitmap.displayimage(holder.img,
					news.getListImg(),true);
		} else {
			// With no image, a null source is passed and item_default is set as the background.
			bitmap.displayimage(holder.img, null, true);
			holder.img.setBackgroundResource(R.drawable.item_default);
		}
		if (news.getTitle() != null) {
			holder.title.setText(news.getTitle());
		}
		if (news.getGuideRead() != null) {
			holder.summary.setText(news.getGuideRead());
		}

		String type = news.getType();
		if (type != null) {
			// The checks run in order and the first match wins, so a type such as "newsvideo" gets
			// the news label. "gallery" and "photo" must match exactly, while the other keywords
			// only need to appear somewhere in the string.
			if (type.contains("news")) {
				holder.comment.setText("新闻");
			} else if (type.contains("spe")) {
				holder.comment.setText("专题");
			} else if (type.contains("around")) {
				holder.comment.setText("生活");
			} else if (type.equals("gallery")|| type.equals("photo")) {
				holder.comment.setText("图说");
			}else if(type.contains("video")){
				holder.comment.setText("视频");
			}
		}

		return cv;
	}

	static class CollectItemView {
		public ImageView img;
		public TextView title;
		public TextView summary;
		public TextView comment;
	}
}
