/*
 * Stand-in for AndBase's com.ab.util.AbDialogUtil, written for this project: only the members the
 * app calls.
 */
package com.ab.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a view as a plain dialog of the activity the view was inflated with; one dialog per
 * context at a time, which removeDialog closes.
 */
public class AbDialogUtil {
	private static final Map<Context, Dialog> dialogs = new HashMap<Context, Dialog>();

	/** Shows the view in a dialog placed with the given gravity. */
	public static Dialog showDialog(View view, int gravity) {
		Dialog dialog = show(view);
		dialog.getWindow().setGravity(gravity);
		return dialog;
	}

	/**
	 * Shows the view in a centred dialog. The four animator resources are accepted but not
	 * played.
	 */
	public static Dialog showDialog(View view, int animEnter, int animExit, int animPopEnter,
			int animPopExit) {
		return show(view);
	}

	/** Closes the dialog shown for this context, if any. */
	public static void removeDialog(Context context) {
		Dialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private static Dialog show(View view) {
		final Context context = view.getContext();
		removeDialog(context);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView gives the view the window's size, and a view inflated with no parent, as
		// the app's are, keeps no root width: the dialog layouts set their width as minWidth too.
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogs.put(context, dialog);
		// A dialog closed with the back key lets go of its activity too.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				dialogs.remove(context, d);
			}
		});
		dialog.show();
		return dialog;
	}
}
