package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutusTest {

	@Test
	public void showsTheAboutPictureAndText() {
		TestHost.server();
		Aboutus a = Robolectric.buildActivity(Aboutus.class,
				new Intent(RuntimeEnvironment.getApplication(), Aboutus.class)).setup().get();
		TextView text = (TextView) a.findViewById(R.id.versionCode);
		assertTrue(until(() -> text.getText().toString().startsWith("今日合川是合川区的本地资讯客户端")));
		ImageView icon = (ImageView) a.findViewById(R.id.icon);
		// The picture counts only once the ImageView holds a bitmap 64 pixels wide, so any
		// drawable that is not such a bitmap keeps the wait going.
		assertTrue(until(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64));
	}
}
