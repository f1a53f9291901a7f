/*
 * Base activity that takes web-service answers through setBackApiResponse and offers helpers for a
 * one-button message dialog, an email format check and a network check.
 */
package com.alnebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

public class Act_Main extends Activity {

	// Answer of an HttpHelper request: obj is the MyUtils of the answer
	public void setBackApiResponse(final int requestNumber, final Object obj) {
	}

	// Answer of a list request: data holds the list, when there is one
	public void setBackApiResponse(final int requestNumber, final Object obj,
			final Object data) {
		// Forwards without data, so a list from HttpHelper is dropped unless a subclass overrides
		// this three-argument form.
		setBackApiResponse(requestNumber, obj);
	}

	public void dialog_message(final String msg) {
		dialog_message(null, msg);
	}

	public void dialog_message(final String title, final String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public boolean isEmailValid(final String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public boolean isOnline() {
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, which gives false.
		return info != null && info.isConnected();
	}
}
