/*
 * Shared base for the list adapters in this package. It keeps the row list and a layout inflater,
 * and builds two image loaders: an AbImageLoader that shows the item default drawable while
 * loading, on error and for an empty path, and a BitmapsUtils. Subclasses call this constructor
 * and supply only getView, while counting and item lookup happen here.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ab.image.AbImageLoader;
import com.seltatro.hechuan.utils.BitmapsUtils;
import com.zm.R;

import java.util.List;

public abstract class MyBaseAdapter extends BaseAdapter {
	@SuppressWarnings("rawtypes")
	public List mlist;
	public LayoutInflater inflater;
	public Context context;
	public AbImageLoader mAbImageLoader = null;
	public BitmapsUtils bitmap = null;

	@SuppressWarnings("rawtypes")
	public MyBaseAdapter(Context context, List list) {
		this.context = context;
		this.mlist = list;
		this.inflater = LayoutInflater.from(context);
		mAbImageLoader = new AbImageLoader(context);
		mAbImageLoader.setLoadingImage(R.drawable.item_default);
		mAbImageLoader.setErrorImage(R.drawable.item_default);
		mAbImageLoader.setEmptyImage(R.drawable.item_default);
		bitmap = new BitmapsUtils(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called for it.
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so items have no stable ids.
		return 0;
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent);

}
