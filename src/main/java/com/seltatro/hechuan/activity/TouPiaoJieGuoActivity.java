/*
 * Displays the vote results in a grid built from the candidate list passed as the "list" extra; it
 * makes no request and shows the counts as they were when the screen was opened.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.seltatro.hechuan.adapter.JieGuoAdapter;
import com.seltatro.hechuan.bean.TouPiaoDetails;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import java.util.List;

public class TouPiaoJieGuoActivity extends BaseActivity{

	private JieGuoAdapter adapter;
	private CustomTitleBar titleBar;
	private GridView grid;
	private List<TouPiaoDetails> mlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toupiaojieguo_layout);
		// Unchecked cast; the extra is the list sent by the vote screen.
		mlist = (List<TouPiaoDetails>) getIntent().getSerializableExtra("list");
		grid = (GridView) findViewById(R.id.grid);
		adapter = new JieGuoAdapter(TouPiaoJieGuoActivity.this, mlist);
		grid.setAdapter(adapter);
		titleBar = (CustomTitleBar) findViewById(R.id.toupiao_detail_titlebar);
		titleBar.setTitleText("投票结果");
	}
	
}
