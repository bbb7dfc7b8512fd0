/*
 * Decodes the picture once, shows it in a CropView that keeps the square in view coordinates, and
 * on OK maps the square back into bitmap pixels through getCropInBitmap before cutting, scaling
 * and writing it. The activity and its view share one bitmap. The view's scale and picture
 * rectangle are set on its first layout, so getCropInBitmap only means something after the view
 * has been sized.
 */
package com.seltatro.hechuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltatro.hechuan.utils.FilePath;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture whose file is in the "PATH" extra to a square: the user drags the square,
 * or its lower right corner to resize it. OK saves the square as a jpg under
 * FilePath.UPLOADPATH and returns RESULT_OK with that file's path in the "PATH" extra; cancel
 * returns RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity {
	/** Longest side of the picture worked on, and side of the saved square at most (px). */
	private static final int MAX_SIZE = 1024;
	/**
	 * A saved square bigger than this is scaled down to it; a smaller square keeps its own size.
	 */
	private static final int OUT_SIZE = 300;

	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmap = decode(getIntent().getStringExtra("PATH"));
		if (bitmap == null) {
			toastMessage("无法读取图片");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = new CropView(this, bitmap);

		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** The picture, scaled down by a power of two to MAX_SIZE at most; null if unreadable. */
	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size; for an unreadable file the size is -1, the loop
		// below doesn't run and the second pass returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the longer side fits: a 4000x3000 picture gives 4000, 2000,
		// then 1000, so sample is 4 and the result is about 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private void save() {
		RectF r = cropView.getCropInBitmap();
		// Keeps the side at least 1 and no bigger than the bitmap's shorter side, since rounding
		// can make the square slightly too big.
		int side = Math.max(1, Math.min(Math.round(r.width()),
				Math.min(bitmap.getWidth(), bitmap.getHeight())));
		// x and y are pulled back so the square ends inside the bitmap: with width 1000 and side
		// 600, a left of 400.4 rounds to 400, the largest x allowed.
		int x = Math.max(0, Math.min(Math.round(r.left), bitmap.getWidth() - side));
		int y = Math.max(0, Math.min(Math.round(r.top), bitmap.getHeight() - side));
		Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
		// A 600 px square becomes 300x300; a 250 px square is saved as it is.
		if (side > OUT_SIZE) {
			square = Bitmap.createScaledBitmap(square, OUT_SIZE, OUT_SIZE, true);
		}
		File dir = new File(FilePath.UPLOADPATH);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			// On a write error the screen stays open, so the user can try again or cancel.
			toastMessage("保存图片失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra("PATH", file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Shows the picture fitted in the view with the square over it; outside the square the
	 * picture is dimmed.
	 */
	static class CropView extends View {
		private static final float MIN_SIDE = 60;

		private final Bitmap bitmap;
		/** Where the picture is drawn, and the square, in view coordinates. */
		private final RectF image = new RectF();
		private final RectF crop = new RectF();
		private final Paint dim = new Paint();
		private final Paint frame = new Paint();
		private float scale = 1;
		private float lastX, lastY;
		private boolean resizing;

		CropView(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
			dim.setColor(0x99000000);
			frame.setColor(Color.WHITE);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(3);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Example: a 1080x1500 view and a 1000x750 bitmap give scale min(1.08, 2.0) = 1.08, so
			// the picture is drawn 1080x810 with its top at 345.
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
			image.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
			// The first square is 80% of the shorter drawn side (648 px here), centered, and it is
			// reset on every size change.
			float side = Math.min(bw, bh) * 0.8f;
			crop.set(image.centerX() - side / 2, image.centerY() - side / 2,
					image.centerX() + side / 2, image.centerY() + side / 2);
		}

		/** The square in the picture's own pixels. */
		RectF getCropInBitmap() {
			// Subtracts the picture's offset and divides by scale: a square left of 216 at scale
			// 1.08 starts at bitmap x 200.
			return new RectF((crop.left - image.left) / scale, (crop.top - image.top) / scale,
					(crop.right - image.left) / scale, (crop.bottom - image.top) / scale);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, image, null);
			// Full-width bands go above and below the square, and side strips only as tall as the
			// square, so no area is dimmed twice.
			canvas.drawRect(image.left, image.top, image.right, crop.top, dim);
			canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dim);
			canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dim);
			canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dim);
			canvas.drawRect(crop, frame);
			canvas.drawRect(crop.right - 24, crop.bottom - 24, crop.right, crop.bottom, frame);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch within 48 px of the lower right corner on both axes resizes; anywhere
				// else moves the square.
				resizing = Math.abs(x - crop.right) < 48 && Math.abs(y - crop.bottom) < 48;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				if (resizing) {
					// The side grows by the larger of dx and dy, so the shape stays square with
					// its top left fixed, and is kept between MIN_SIDE and the room left to the
					// picture's right and bottom.
					float side = crop.width() + Math.max(dx, dy);
					side = Math.max(MIN_SIDE, Math.min(side,
							Math.min(image.right - crop.left, image.bottom - crop.top)));
					crop.right = crop.left + side;
					crop.bottom = crop.top + side;
				} else {
					// Each delta is clamped so the square can't leave the picture: at most the gap
					// to the right or bottom edge, at least the negative gap to the left or top.
					dx = Math.max(image.left - crop.left, Math.min(dx, image.right - crop.right));
					dy = Math.max(image.top - crop.top, Math.min(dy, image.bottom - crop.bottom));
					crop.offset(dx, dy);
				}
				invalidate();
				break;
			}
			// Updated on every event, ACTION_DOWN included, so the first move is measured from
			// where the finger landed.
			lastX = x;
			lastY = y;
			return true;
		}
	}
}
