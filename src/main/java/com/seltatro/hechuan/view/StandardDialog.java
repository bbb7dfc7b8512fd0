package com.seltatro.hechuan.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.seltatro.hechuan.activity.LoginActivity;

/**
 * A question with a cancel and an OK button; OK opens LoginActivity.
 */
public class StandardDialog extends DialogFragment {

	public static StandardDialog newInstance(String title, String message, String cancel, String ok) {
		StandardDialog dialog = new StandardDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("cancel", cancel);
		args.putString("ok", ok);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setNegativeButton(args.getString("cancel"), null)
				.setPositiveButton(args.getString("ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				}).create();
	}
}
