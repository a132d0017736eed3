// Stand-in for the maker's helper library com.shcandroid, which no registry serves: just the members this app calls.
package com.shcandroid.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class MessageBox {
	public static void alert(Context context, String title, String msg) {
		alert(context, title, msg, null);
	}

	public static void alert(Context context, String title, String msg, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, onOk).show();
	}

	public static void exception(Context context, String title, String msg) {
		alert(context, title, msg);
	}

	public static void question(Context context, String title, String msg, DialogInterface.OnClickListener onYes) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.yes, onYes).setNegativeButton(android.R.string.no, null).show();
	}
}
