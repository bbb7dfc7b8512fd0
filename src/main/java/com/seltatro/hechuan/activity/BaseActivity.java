package com.seltatro.hechuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.seltatro.hechuan.utils.BitmapsUtils;

/**
 * The app's screens: context is the screen itself and imageDownLoad shows images from the
 * server, both ready once super.onCreate returns.
 */
public class BaseActivity extends FragmentActivity {
	protected Context context;
	protected BitmapsUtils imageDownLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		imageDownLoad = new BitmapsUtils(this);
	}

	protected void toastMessage(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
