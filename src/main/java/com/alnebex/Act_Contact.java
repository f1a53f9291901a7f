/*
 * Lets the user write a message to a roommate given by the launching intent's name, email and
 * roomid extras, optionally starting from a saved template. Templates are loaded from
 * Databasehelper for the stored user_id, and picking one fills the fields and sets db_flag so
 * sending does not store it again. Sending fills the sendmail.xml asset as a format string and
 * posts it as a SOAP request under request number 204. On success, setBackApiResponse records the
 * contact for the room and hands the roomid back to the caller as RESULT_OK.
 */
package com.alnebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnebex.db.Databasehelper;
import com.alnebex.utils.Constants;
import com.alnebex.utils.MyUtils;
import com.alnebex.utils.Template;
import com.alnebex.ws.HttpHelper;
import com.alnebex.ws.WebAPIRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Act_Contact extends Act_Main {
	private EditText edt_subject, edt_message, edt_template;
	private Button btn_template;
	/**
	 * True while the fields hold a template loaded from the list. It is false at start and after
	 * the first, blank entry is picked.
	 */
	private boolean db_flag = false;
	private String name, email;
	private Databasehelper mDatabasehelper;
	private SharedPreferences prefs;
	private String roomid;
	private TextView txt_title;

	@Override
	public void setBackApiResponse(final int requestNumber, final Object obj) {
		// Assumes HttpHelper delivers a MyUtils; its success flag picks the dialog and its message
		// is shown on failure.
		final MyUtils myUtils = (MyUtils) obj;
		// Any other request number, or a failed call, falls through to the error dialog.
		if (requestNumber == 204 && myUtils.success) {
			String userid = prefs.getString("user_id", "0");
			// Marks this room as contacted by this user, using "0" when no user_id is stored.
			mDatabasehelper.insertContact(userid, roomid);
			dialog_sent("Successfully send",
					"Your message send to roommate..");
		} else {
			dialog_message(myUtils.message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contects);
		prefs = getSharedPreferences("alnebex", Context.MODE_PRIVATE);
		mDatabasehelper = new Databasehelper(getApplicationContext());
		name = getIntent().getStringExtra("name");
		email = getIntent().getStringExtra("email");
		roomid = getIntent().getStringExtra("roomid");
		initialize_widget();
	}

	private void initialize_widget() {
		btn_template = findViewById(R.id.contects_btn_newtemplate);
		edt_message = findViewById(R.id.contects_edt_message);
		edt_subject = findViewById(R.id.contects_edt_subject);
		edt_template = findViewById(R.id.contects_edt_newtemplate);
		txt_title = findViewById(R.id.contects_txt_title);
		txt_title.setText("Contact " + name);
	}

	/**
	 * Holds the templates from the last list load; the list dialog indexes the same list it was
	 * built from.
	 */
	private ArrayList<Template> arrayList = new ArrayList<Template>();

	public void ContactButton(View v) {
		switch (v.getId()) {
		case R.id.contects_btn_back:

			finish();
			break;
		case R.id.contects_btn_newtemplate:
			String userid = prefs.getString("user_id", "0");
			arrayList = mDatabasehelper.getAllTemplate(userid);

			createListDialog(arrayList);
			break;

		case R.id.contects_btn_send:

			String subject, message;
			subject = edt_subject.getText().toString().trim();
			String Name = edt_template.getText().toString().trim();
			message = edt_message.getText().toString().trim();
			// Only the subject is required, so an empty message body is still sent.
			if (subject.length() <= 0) {
				dialog_message("Please Enter Subject");
			} else {
				// Because the pattern ends in *, an empty name passes. A name such as "Rent #2"
				// fails on the #, so nothing is saved or sent.
				if (checkTempName(Name)) {
					Template t = new Template();
					t.temp_Name = Name;
					t.temp_Sub = subject;
					t.temp_text = message;
					// Save as a new template unless one was picked from the list
					if (!db_flag && Name.length() > 0) {
						String userid2 = prefs.getString("user_id", "0");
						mDatabasehelper.insertTemplate(t, userid2);
					}
					sendTemplate(t);
				} else {
					dialog_message("Template Name Not Valid");
				}
			}
		}
	}

	private void sendTemplate(Template t) {
		try {
			String fromemail = prefs.getString("EmailId", "");

			InputStream myInput = getAssets().open("sendmail.xml");
			String strFormat = WebAPIRequest.convertStreamToString(myInput);

			// The argument order must match the format specifiers in the asset: sender, recipient,
			// encoded subject, message text, an empty field, then the token. Only the subject is
			// URL-encoded.
			final String body = String.format(strFormat, fromemail, email,
					Uri.encode(t.temp_Sub), t.temp_text, "", Constants.ACCESS_Token);
			// The connectivity check comes after the asset is read, so the message is built even
			// when offline.
			if (!isOnline()) {
				dialog_message(getResources().getString(R.string.Internet_Title), getResources().getString(R.string.Internet_Message));
			} else {
				HttpHelper httpHelper = new HttpHelper(
						204, Act_Contact.this,
						"Please wait...");
				// The third argument is the SOAP action for the sendmail operation.
				httpHelper.execute("http://flatshare.example/roommateMobileWebservice.asmx", body,"http://tempuri.org/sendmail");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean checkTempName(String Name) {
		String regExpn = "^[A-Z0-9a-z._ %&@-]*$";

		Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);

		Matcher matcher = pattern.matcher(Name);

		return matcher.matches();
	}

	private void createListDialog(final ArrayList<Template> arrayList) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ArrayAdapter<Template> modeAdapter = new ArrayAdapter<Template>(this,
				R.layout.lyt_dialog_txt, R.id.contects_dtxt_name, arrayList);
		builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				// item indexes arrayList, which the ArrayAdapter displays using each Template's
				// toString.
				Template t = arrayList.get(item);
				btn_template.setText(t.temp_Name);
				// The first entry starts a new, empty template
				if (item == 0) {
					edt_message.setText("");
					edt_template.setText("");
					edt_subject.setText("");
					db_flag = false;
				} else {

					edt_message.setText(t.temp_text);
					edt_template.setText(t.temp_Name);
					edt_subject.setText(t.temp_Sub);
					// Set so the send button does not insert this already stored template a second
					// time.
					db_flag = true;
				}
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void dialog_sent(String title, String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setMessage(msg);
		alertDialog.setTitle(title);
		alertDialog.setButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						final Intent i = new Intent();
						// roomid is already a String; String.valueOf turns a missing extra into
						// the text "null".
						i.putExtra("roomid", String.valueOf(roomid));
						setResult(RESULT_OK, i);
						finish();
					}
				});
		alertDialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels and returns to the caller with no data. The method returns true for every
		// key, so no key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();	}
		return true;
	}
}
