/*
 * Asks for an email address and checks, in order, that it is non-empty, well formed and that the
 * device is online. It then asks for confirmation before sending the address with the access token
 * to the authenticateemail call under request number 202. The reply arrives in setBackApiResponse,
 * which shows a result dialog that returns to Act_Login only on success. The login button and the
 * back key also go to Act_Login.
 */
package com.alnebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alnebex.utils.Constants;
import com.alnebex.utils.MyUtils;
import com.alnebex.ws.HttpHelper;

public class Act_ForgotPassword extends Act_Main {
	private EditText edt_email;

	@Override
	public void setBackApiResponse(final int requestNumber, final Object obj) {
		final MyUtils myUtils = (MyUtils) obj;
		// Every failure, whatever its cause, is reported as an invalid email.
		if (requestNumber == 202 && myUtils.success) {
			dialog_result(
					"Successfully send",
					"Your Login Information has been Sent to your Email.", 1);
		} else {
			// Code 2 keeps the user on this screen so the address can be corrected.
			dialog_result("Fail to send", "Invalid Email ID.", 2);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		edt_email = findViewById(R.id.forgotPsw_edt_text);
	}

	public void ForgotPasButton(final View v) {
		// The first failing check shows its message and stops, so no request is made until all
		// three pass.
		if (v.getId() == R.id.forgotPsw_btn_RecoverPsw) {
			final String email = edt_email.getText().toString().trim();
			if (email.length() > 0) {
				if (isEmailValid(email)) {
					if (isOnline()) {
						dialog_confirm("Confirmation",
								"Send password to your mail?", email);
					} else {
						dialog_message(getResources().getString(R.string.Internet_Title), getResources().getString(R.string.Internet_Message));
					}
				} else {
					dialog_message(getResources().getString(R.string.alertValidateEmailMessage));
				}
			} else {
				dialog_message(getResources().getString(R.string.alertEmailFillText));
			}
		} else if (v.getId() == R.id.forgotPsw_btn_Login) {
			startActivity(new Intent(this, Act_Login.class));
			finish();
		}
	}

	/**
	 * i selects what OK does: 1 opens Act_Login and closes this screen, and any other value only
	 * closes the dialog.
	 */
	public void dialog_result(final String title, final String msg,
			final int i) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setMessage(msg);
		alertDialog.setTitle(title);
		alertDialog.setButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						alertDialog.dismiss();
						// 1 means the mail was sent: go back to login
						if (i == 1) {
							startActivity(new Intent(
									Act_ForgotPassword.this,
									Act_Login.class));
							finish();
						}
					}
				});

		alertDialog.show();
	}

	private void dialog_confirm(final String title, final String msg,
			final String email) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		alertDialog.setTitle(title);
		// The request starts only on Yes; No just dismisses, and nothing is sent.
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				alertDialog.dismiss();
				final Bundle b = new Bundle();
				b.putString("emailid", email);
				b.putString("accessToken", Constants.ACCESS_Token);
				HttpHelper httpHelper = new HttpHelper(
						202,
						Act_ForgotPassword.this, "Loading...");
				httpHelper.execute("http://www.flatshare.example/connectroommates.ashx?api=authenticateemail", b);
			}
		});
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always opens a fresh login screen rather than returning to whatever started
			// this one. Returning true consumes every key.
			startActivity(new Intent(this, Act_Login.class));
			finish();
		}
		return true;
	}
}
