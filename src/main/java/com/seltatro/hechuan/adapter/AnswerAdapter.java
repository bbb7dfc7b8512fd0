/*
 * Renders true/false questions as rows with two radio buttons and records each choice. Choices go
 * into the static list CanJiaWenJuanActivity.answer, indexed by row position. mchecked, also
 * indexed by position, records whether the choice equals the question's own answer, and that picks
 * the row's marker drawable. Both lists must already hold an entry for every row before getView
 * runs, because getView reads them with get and writes them with set, and neither call grows a
 * list.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.hechuan.activity.CanJiaWenJuanActivity;
import com.seltatro.hechuan.bean.Question;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseAdapter {
	private List<Question> list;
	private LayoutInflater inflater;
	private ColumValue value;
	private Context context;
	/**
	 * Public and empty at construction, so the owner must fill it with one Boolean per question.
	 * true means the row's current choice equals Question.getAnswer().
	 */
	public List<Boolean> mchecked = new ArrayList<>();

	public AnswerAdapter(List<Question> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		value = new ColumValue(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		final MyViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.danxuan_item, null);
			holder = new MyViewHolder();
			holder.rl = (RelativeLayout) v.findViewById(R.id.ll);
			holder.tv = (TextView) v.findViewById(R.id.xuan);
			holder.rb_false = (RadioButton) v.findViewById(R.id.rb_flase);
			holder.rb_true = (RadioButton) v.findViewById(R.id.rb_true);
			holder.group = (RadioGroup) v.findViewById(R.id.ra);
			holder.cuo = (ImageView) v.findViewById(R.id.cuo);
			v.setTag(holder);
		} else
			holder = (MyViewHolder) v.getTag();

		// holder and info are final so the listener below can capture them together with position.
		final Question info = list.get(position);
		// A row with no stored answer has both buttons cleared, so a recycled view does not keep
		// another question's choice. This is done with no listener on the group: unchecking a
		// button reports that button to it, which would store it again as the answer.
		if (StringUtils.isEmpty(CanJiaWenJuanActivity.answer.get(position))) {
			holder.group.setOnCheckedChangeListener(null);
			holder.group.clearCheck();
		}
		// A fresh listener is attached on every call, so it writes to this row's position and not
		// to the one the recycled view showed last.
		holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// answers are stored as "<question id>@<0 for true, 1 for false>"
				switch (checkedId) {
				case R.id.rb_true:
					CanJiaWenJuanActivity.answer.set(position, info.getId() + "@"
							+ 0);
					// Example: if the question's answer is 0 and the user taps rb_true,
					// answer[position] becomes "<id>@0" and mchecked[position] becomes true. If
					// they then tap rb_flase, the row stores "<id>@1" and false.
					if (info.getAnswer() == 0) {
						mchecked.set(position, true);
					} else
						mchecked.set(position, false);
					break;
				case R.id.rb_flase:
					if (info.getAnswer() == 1) {
						mchecked.set(position, true);
					} else
						mchecked.set(position, false);
					CanJiaWenJuanActivity.answer.set(position, info.getId() + "@"
							+ 1);
					break;
				}
			}
		});

		holder.tv.setText(list.get(position).getContent());
		// A matching choice shows gray_stroke, otherwise the cuo drawable. mchecked is only read
		// here, so a change made by the listener appears once the row is drawn again.
		if (mchecked.get(position)) {
			holder.cuo.setBackground(context.getResources().getDrawable(
					R.drawable.gray_stroke));
		} else
			holder.cuo.setBackground(context.getResources().getDrawable(
					R.drawable.cuo));
		return v;
	}

	static class MyViewHolder {
		RelativeLayout rl;
		ImageView cuo;
		TextView tv;
		RadioGroup group;
		RadioButton rb_false, rb_true;
	}

	public void updateBackground(int index, ImageView v) {
		v.setVisibility(View.VISIBLE);
	}

	public void updateBackground1(int index, ImageView v) {
		v.setVisibility(View.GONE);
	}

}
