package com.seltatro.hechuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners, each corner with its own radius.
 */
public class SelectableRoundedImageView extends ImageView {
	private float[] radii = new float[8];
	private Path path = new Path();
	private RectF rect = new RectF();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Corner radii in dp: left top, right top, left bottom, right bottom.
	 */
	public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
		float d = getResources().getDisplayMetrics().density;
		// Path order: top left, top right, bottom right, bottom left, each as an x and y radius.
		radii = new float[] { leftTop * d, leftTop * d, rightTop * d, rightTop * d,
				rightBottom * d, rightBottom * d, leftBottom * d, leftBottom * d };
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
