/*
 * Builds each row in code the first time the list asks for it and reuses it afterward through the
 * Holder stored in the row's tag. getView fills icon and text from the item at that position and
 * styles the row by comparing the position with visiblePosition.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.hechuan.bean.DrawerMenuItem;
import com.zm.R;

import java.util.List;

/**
 * Rows of the main drawer: an icon and a section name. The row at the visible position, the
 * section on screen, is highlighted.
 */
public class DrawerMenuItemAdapter extends BaseAdapter {
	private Context context;
	private List<DrawerMenuItem> mlist;
	/**
	 * Starts at 0, so the first row is highlighted until setVisiblePosition is called.
	 */
	private int visiblePosition;

	public DrawerMenuItemAdapter(Context context, List<DrawerMenuItem> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	/**
	 * Marks the row of the section on screen; notifyDataSetChanged redraws the rows.
	 */
	public void setVisiblePosition(int visiblePosition) {
		this.visiblePosition = visiblePosition;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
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
		Holder holder;
		if (convertView == null) {
			float density = context.getResources().getDisplayMetrics().density;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
			holder = new Holder();
			holder.icon = new ImageView(context);
			row.addView(holder.icon, (int) (24 * density), (int) (24 * density));
			holder.text = new TextView(context);
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.text.setPadding((int) (16 * density), 0, 0, 0);
			row.addView(holder.text);
			// The tag lets a recycled row skip building its views again.
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (Holder) convertView.getTag();
		}
		DrawerMenuItem item = mlist.get(position);
		// An icon of -1 means the icon array has none for this row.
		if (item.getIcon() > 0) {
			holder.icon.setImageResource(item.getIcon());
		} else {
			// Cleared so a recycled row doesn't keep the previous row's icon.
			holder.icon.setImageDrawable(null);
		}
		holder.text.setText(item.getText());
		// Both branches set background and text color, since a recycled row may still carry the
		// other state.
		if (position == visiblePosition) {
			convertView.setBackgroundColor(0x1f000000);
			holder.text.setTextColor(context.getResources().getColor(R.color.toolbar_color));
		} else {
			convertView.setBackgroundColor(0);
			holder.text.setTextColor(0xff333333);
		}
		return convertView;
	}

	/**
	 * Views of one row, kept in its tag.
	 */
	class Holder {
		ImageView icon;
		TextView text;
	}
}
