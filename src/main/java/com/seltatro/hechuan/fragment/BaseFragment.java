package com.seltatro.hechuan.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.seltatro.hechuan.app.AppContext;

/**
 * The app's fragments: they reach the application (its object cache) through appContext.
 */
public class BaseFragment extends Fragment {
	protected AppContext appContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		appContext = (AppContext) context.getApplicationContext();
	}

	/**
	 * Shown with the application context, so it also works from a reply that arrives after the
	 * fragment has left its activity.
	 */
	protected void toastMessage(String text) {
		Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
	}
}
