/*
 * Shows the membership screen. The premium button opens the payment page through ACTION_VIEW under
 * request code 555, passing the saved username, password and access token in the query string.
 * When that activity returns, onActivityResult reads the same saved credentials, sends them to the
 * authenticate call under request number 201 if both are non-empty, and closes the screen.
 */
package com.alnebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alnebex.utils.Constants;
import com.alnebex.ws.HttpHelper;

public class  Act_BecomeMember extends Act_Main {
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,Intent data) 
	{
		// Back from the payment page: log in again with the stored credentials
		if (requestCode == 555) {
			Bundle b;
			String username, password;
			final SharedPreferences prefs = getSharedPreferences(
					"alnebex", Context.MODE_PRIVATE);
			username = prefs.getString("username", "");
			password = prefs.getString("password", "");
			b = new Bundle();
			b.putString("username", username);
			b.putString("password", password);
			b.putString("accessToken", Constants.ACCESS_Token);
			b.putString("isHaveRoom", "0");
			// Stored values default to "" when never saved, so with either one missing no request
			// is sent, but the screen still closes below.
			if (username.length() > 0 && password.length() > 0) {
				HttpHelper httpHelper = new HttpHelper(201, Act_BecomeMember.this, "");
				httpHelper.execute("http://www.flatshare.example/connectroommates.ashx?api=authenticate", b);
			}
			// Runs whether or not a request was started and whatever resultCode the payment page
			// returned.
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member);
	}
	/**
	 * Dispatches on the clicked view's id; any id other than the two buttons does nothing.
	 */
	public void MemberClick(View v) {
		switch (v.getId()) {
		case R.id.member_btn_premium:
			final SharedPreferences prefs = getSharedPreferences("alnebex", Context.MODE_PRIVATE);
			String username = prefs.getString("username", "");
			String password = prefs.getString("password", "");
			// Uri.encode percent-escapes the credentials so an & or = in a password cannot split
			// the query; the token is appended without encoding.
			final String url = "http://www.flatshare.example/connectroommates.ashx?api=dopayment&username="
					+ Uri.encode(username) + "&password=" + Uri.encode(password) + "&accessToken="+Constants.ACCESS_Token;
			final Uri uri = Uri.parse(url);
			final Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			// 555 must match the check in onActivityResult, or the return from the payment page is
			// ignored.
			startActivityForResult(myIntent, 555);
			break;
		case R.id.member_btn_back:
			finish();
			break;
		}
	}
}
