/*
 * Font size picker dialog: shown on construction with the radio button for the stored size
 * checked, it keeps the user's choice in fontsize while the radios change and saves it only on
 * confirm. Confirm writes the size through ColumValue and, when a WebView was passed in, calls the
 * page's resetFont with it; cancel drops the choice.
 */
package com.seltatro.hechuan.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.FontSize;
import com.seltatro.hechuan.utils.DisplayUtils;
import com.zm.R;

public class CustomProgressFontDialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	private Dialog mDialog;
	private TextView title;
	private Button cancel_btn,enter_btn;
	private RadioGroup rg;
	private WebView detail_webView;
	private String fontsize;
	private ColumValue colum;
	
	public CustomProgressFontDialog(Context mContext){
		initControls(mContext);
	}
	
	/**
	 * initControls shows the dialog before the WebView is stored; only the confirm click reads it.
	 */
	public CustomProgressFontDialog(Context mContext,WebView detail_webView){
		initControls(mContext);
		this.detail_webView = detail_webView;
	}
	
	private void initControls(Context mContext){
		colum = new ColumValue(mContext);
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show(); 
		mDialog.getWindow().setLayout(DisplayUtils.dip2px(300, mContext), ViewGroup.LayoutParams.WRAP_CONTENT); 
		View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_font_dialog, null);
		
		title = (TextView) layout.findViewById(R.id.font_title);
		cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);
		enter_btn = (Button) layout.findViewById(R.id.enter_btn);
		rg = (RadioGroup) layout.findViewById(R.id.font_radioGroup);
		
		fontsize = colum.getFontSize();
		// fontsize must be non-null here, as equals is called on it; any value other than small or
		// large checks normal.
		if(fontsize.equals(FontSize.small)){
			rg.check(R.id.small);
		}else if(fontsize.equals(FontSize.large)){
			rg.check(R.id.large);
		}else{
			rg.check(R.id.normal);
		}
		
		// The listener is added after the initial check, so preselection does not go through
		// onCheckedChanged; fontsize already holds the stored value.
		rg.setOnCheckedChangeListener(this);
		cancel_btn.setOnClickListener(this);
		enter_btn.setOnClickListener(this);
		
		mDialog.setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			mDialog.cancel();
			break;
		case R.id.enter_btn:
			colum.setFontSize(fontsize);
			if(detail_webView!=null){
				System.out.println("javascript:resetFont("+fontsize+")");
				// The size is spliced in unquoted, so the page receives it as a JavaScript
				// expression.
				detail_webView.loadUrl("javascript:resetFont("+fontsize+")");
			}
			mDialog.cancel();
			break;
		}
	}
	
	public interface MyDialogInt
	{
		public void onClick(View v);
	}

	//取消dialog
	public void dismiss(){
		mDialog.dismiss();
	}
	
	//是否正在显示dialog
	public boolean isShowing(){
		return mDialog.isShowing();
	}
	
	//设置标题
	public void setTitle(String title){
		this.title.setText(title);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.normal:
			fontsize = FontSize.normal;
			break;

		case R.id.large:
			fontsize = FontSize.large;
			break;
		case R.id.small:
			fontsize = FontSize.small;
			
			break;
		}
	}
}
