/*
 * Builds a reusable title bar that inflates its own layout with a back button, a title, a coloured
 * background and an optional comment counter. Each constructor stores the context and calls
 * initView, which wires the back button to a shared click listener. Calling setComment stores the
 * news item, shows its comment count and makes the counter open the comment list for that item.
 * The back button finishes the hosting screen, so the view must sit inside an Activity.
 */
package com.seltatro.hechuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.hechuan.activity.CommentListActivity;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

public class CustomTitleBar extends LinearLayout{
	
	private LayoutInflater inflater;
	private ImageView backImg;
	private TextView titleTv;
	private TextView commentTv;
	private RelativeLayout relat;
	private News news;
	private Context context;
	
	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	
	public CustomTitleBar(Context context){
		super(context);
		this.context = context;
		initView();
	}
	
	public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children directly to this bar, so the
		// returned view is the bar itself.
		View view = inflater.inflate(R.layout.custom_titlebar_layout, this);
		backImg = (ImageView) view.findViewById(R.id.title_back);
		titleTv = (TextView) view.findViewById(R.id.title_name_tv);
		relat = (RelativeLayout) view.findViewById(R.id.title_relatview);
		commentTv = (TextView) view.findViewById(R.id.title_comments_tv);
		
		// Only the back button is wired here; the comment counter gets the listener in setComment,
		// so it responds only after a news item is set.
		backImg.setOnClickListener(click);
	}
	
	public void setTitleText(String text){
		if(text != null){
			titleTv.setText(text);
		}
	}
	
	public void setComment(News news){
		this.news = news;
		commentTv.setVisibility(View.VISIBLE);
		// news must be non-null; its comment count is followed by a fixed suffix.
		commentTv.setText(news.getComments() + "人跟帖");
		commentTv.setOnClickListener(click);
	}
	
	public void setTitleBarColor(int color){
		relat.setBackgroundColor(color);
	}


	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Casts the stored context, so this throws unless the bar was created with an Activity
			// context.
			case R.id.title_back: ((Activity)context).finish(); break;
			case R.id.title_comments_tv:
				Intent intent = new Intent(context, CommentListActivity.class);
				// news is always set here, since this listener is attached to the comment view
				// only inside setComment.
				intent.putExtra("comment", news);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
}
