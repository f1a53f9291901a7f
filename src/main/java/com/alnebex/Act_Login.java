/*
 * Login screen that prepares the local database when it is created. If a user_id is already saved,
 * it skips straight to Act_Rooms. Otherwise LoginButton validates the typed email and password and
 * sends them with the access token to the authenticate call under request number 201. On success,
 * setBackApiResponse stores the trimmed username and password in the "alnebex" preferences, where
 * Act_BecomeMember reads them, and opens Act_Rooms.
 */
package com.alnebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alnebex.db.Databasehelper;
import com.alnebex.utils.Constants;
import com.alnebex.utils.MyUtils;
import com.alnebex.ws.HttpHelper;

import java.io.IOException;

public class Act_Login extends Act_Main {
	private Databasehelper myDatabasehelper;
	private EditText edt_username, edt_password;

	@Override
	public void setBackApiResponse(final int requestNumber, final Object obj) {
		final MyUtils myUtils = (MyUtils) obj;
		// The stored values are read from the fields again and trimmed the same way as when they
		// were sent.
		if (requestNumber == 201 && myUtils.success) {
			final SharedPreferences prefs = getSharedPreferences(
					"alnebex", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString("username", edt_username.getText().toString()
					.trim());
			editor.putString("password", edt_password.getText().toString()
					.trim());
			// commit writes synchronously, so the credentials are in place before Act_Rooms
			// starts.
			editor.commit();
			startActivity(new Intent(this, Act_Rooms.class));
			finish();
		} else {
			dialog_message(myUtils.message);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// myDatabasehelper is null in every new instance, so createDatabase runs each time the
		// activity is created. An IOException is printed and any other exception is swallowed, so
		// the screen still loads.
		try {
			if (myDatabasehelper == null) {
				myDatabasehelper = new Databasehelper(getApplicationContext());
				try {
					myDatabasehelper.createDatabase();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		edt_username = findViewById(R.id.login_edt_Email);
		edt_password = findViewById(R.id.login_edt_psw);
		final SharedPreferences prefs = getSharedPreferences("alnebex", Context.MODE_PRIVATE);
		// The default is "", so with no saved id the length check below fails and the login form
		// stays.
		final String userid = prefs.getString("user_id", "");
		// Already logged in: go straight to the rooms list
		if (userid != null) {
			if (userid.length() > 0) {
				startActivity(new Intent(this, Act_Rooms.class));
				finish();
			}
		}
	}

	public void LoginButton(final View v) {
		if (v.getId() == R.id.login_btn_login) {
			final String username = edt_username.getText().toString().trim();
			final String password = edt_password.getText().toString().trim();
			// Both fields empty gives one combined message. Otherwise each missing field is
			// reported, then the email format, then connectivity, in that order.
			if (username.length() <= 0 && password.length() <= 0)
				dialog_message(getResources().getString(R.string.alertLoginFillText));
			else if (username.length() <= 0) {
				dialog_message(getResources().getString(R.string.alertEmailRequiredText));
			} else if (password.length() <= 0) {
				dialog_message(getResources().getString(R.string.alertpasswordRequiredText));
			} else if (!isEmailValid(username)) {
				dialog_message(getResources().getString(R.string.alertValidateEmailMessage));
			} else if (!isOnline()) {
				dialog_message(getResources().getString(R.string.Internet_Title), getResources().getString(R.string.Internet_Message));
			} else {
				final Bundle b = new Bundle();
				b.putString("username", username);
				b.putString("password", password);
				b.putString("accessToken", Constants.ACCESS_Token);
				// Sends the same "0" as the re-login in Act_BecomeMember.
				b.putString("isHaveRoom", "0");
				HttpHelper httpHelper = new HttpHelper(
						201, Act_Login.this, "Loading...");
				httpHelper.execute("http://www.flatshare.example/connectroommates.ashx?api=authenticate", b);

			}
		} else if (v.getId() == R.id.login_lin_ForgotPsw) {
			// This screen finishes here; Act_ForgotPassword starts a new login screen when the
			// user comes back.
			startActivity(new Intent(this, Act_ForgotPassword.class));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the app's login screen. Returning true consumes every key, including
			// ones other than back.
			finish();
		}
		return true;
	}
}
