/*
 * Wraps an AlertDialog showing a fixed progress layout with a settable title; creating an instance
 * displays it at once, 300 dp wide and not closed by touches outside.
 */
package com.seltatro.hechuan.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatro.hechuan.utils.DisplayUtils;
import com.zm.R;

public class CustomProgressAlertDialog implements View.OnClickListener{

	private Dialog mDialog;
	private TextView title;
	public CustomProgressAlertDialog(Context mContext) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		// Showing first makes the dialog build its own window content, which setContentView below
		// then replaces with the custom layout.
		mDialog.show(); 
		// dip2px turns 300 dp into pixels for the current screen; height follows the content.
		mDialog.getWindow().setLayout(DisplayUtils.dip2px(300, mContext), ViewGroup.LayoutParams.WRAP_CONTENT); 
		View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_progress_dialog, null);
		
		title = (TextView) layout.findViewById(R.id.title);
		
		mDialog.setContentView(layout);
		System.out.println("-----show");
	}

	@Override
	public void onClick(View v) {
	}
	
	public interface MyDialogInt
	{
		public void onClick(View v);
	}

	/**
	 * 取消dialog
	 */
	public void dismiss(){
		mDialog.dismiss();
	}
	
	/**
	 * 设置是否可扣顶一对话框消失
	 */
	public void setCancelable(boolean state){
		mDialog.setCancelable(state);
	}
	
	/**
	 * 是否正在显示dialog
	 */
	public boolean isShowing(){
		return mDialog.isShowing();
	}
	
	/**
	 * 设置标题
	 */
	public void setTitle(String title){
		this.title.setText(title);
	}
}
