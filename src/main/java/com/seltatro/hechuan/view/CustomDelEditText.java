/*
 * EditText that draws a delete icon at its right end whenever it holds text, and empties itself
 * when a click lands right of that icon's left edge.
 */
package com.seltatro.hechuan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zm.R;

/**
 * 带删除按钮的文本编辑框
 */
public class CustomDelEditText extends EditText {
	
	/**
	 * True while there is text; decides whether onDraw paints the icon.
	 */
	private boolean isAdd = false;
	private float x = 0, y = 0 ,imgX = 0;
	
	public CustomDelEditText(Context context, AttributeSet attrs) {
		super(context,  attrs);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (x > imgX) {
					setText("");
				}
			}
		});
		
		// Covers text given in the layout attributes before any change callback runs.
		if (!"".equals(getText().toString())) {
			isAdd = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isAdd) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.del);
			Paint paint = new Paint();
		    paint.setTextSize(30);
		    paint.setTextScaleX(1f);
		    paint.setColor(Color.BLACK);
			// The icon is centred vertically and its left edge sits 1.1 icon widths from the
			// right: width 400 and a 40 px icon give imgX 356, leaving a 4 px margin.
			float top = getHeight() / 2f - bitmap.getHeight() / 2f ;		//图标距离上边的距离
			imgX = (float) (getWidth()  - (bitmap.getWidth() * (1.1)));
			canvas.drawBitmap(bitmap, imgX , top ,paint);		//绘制图标
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The position is saved before super handles the event, because the click listener runs
		// from that handling on release and reads x.
		x = event.getX();
		y = event.getY();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		String temp = getText().toString();
		if ("".equals(temp)) {
			isAdd = false;
		} else {
			isAdd = true;
		}
	}
}
