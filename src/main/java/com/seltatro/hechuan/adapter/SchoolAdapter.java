package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.hechuan.bean.School;

import java.util.List;

/**
 * Spinner rows of areas, schools or classes: the name of each School. The adapter keeps the list
 * it is given, so the caller can refill that list and notify.
 */
public class SchoolAdapter extends BaseAdapter {
	private List<School> mlist;
	private Context context;

	public SchoolAdapter(List<School> mlist, Context context) {
		this.mlist = mlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(0xff333333);
		}
		tv.setText(mlist.get(position).getName());
		return tv;
	}
}
