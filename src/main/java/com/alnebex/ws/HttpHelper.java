/*
 * Runs one web-service call off the UI thread and reports to an Act_Main. onPreExecute may show a
 * progress dialog. doInBackground posts a form or SOAP body and parses the JSON answer into the
 * shared MyUtils status, and read() stores or builds data chosen by requestNumber. onPostExecute
 * closes the dialog and calls the activity's three-argument setBackApiResponse.
 */
package com.alnebex.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alnebex.Act_Main;
import com.alnebex.db.Databasehelper;
import com.alnebex.utils.MyUtils;
import com.alnebex.utils.Rooms;
import com.alnebex.utils.Search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Posts a request to the web service and hands its answer back to the
 * activity: execute(url, Bundle) posts the Bundle as a form,
 * execute(url, Bundle, parentId) does the same for a list of states or cities
 * of that parent, execute(url, soapBody, soapAction) posts a SOAP request.
 */
public class HttpHelper extends AsyncTask<Object, Void, Object> {
	/**
	 * Selects what read does: 201 profile, 203 room list, 205 to 207 location lists; other numbers
	 * return status only.
	 */
	private final int requestNumber;
	private final Act_Main activity;
	private final String progressText;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes those writes
	 * visible there.
	 */
	private final MyUtils myUtils = new MyUtils();
	private ProgressDialog progressDialog;

	public HttpHelper(final int requestNumber, final Act_Main activity,
			final String progressText) {
		this.requestNumber = requestNumber;
		this.activity = activity;
		this.progressText = progressText;
	}

	@Override
	protected void onPreExecute() {
		// progressText must not be null; an empty string skips the dialog, leaving progressDialog
		// null.
		if (progressText.length() > 0) {
			progressDialog = ProgressDialog.show(activity, "", progressText, true);
		}
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			String answer;
			// params[0] is the URL; params[1] is a Bundle for a form post or a SOAP body, and
			// params[2], when present, is the parent id or the soapAction.
			if (params[1] instanceof Bundle) {
				answer = post((String) params[0], form((Bundle) params[1]),
						"application/x-www-form-urlencoded", null);
			} else {
				// The SOAP result element holds the service's JSON answer
				answer = post((String) params[0], (String) params[1],
						"text/xml; charset=utf-8", (String) params[2])
						.replaceAll("<[^>]*>", "");
			}
			// For a reply like <r> {"success":true} </r>, tag removal leaves surrounding spaces,
			// which trim drops.
			final JSONObject json = new JSONObject(answer.trim());
			// A missing success key throws into the catch, so it is reported like a failed
			// connection.
			myUtils.success = json.getBoolean("success");
			myUtils.message = json.optString("message");
			if (myUtils.success) {
				// Only successful answers are parsed further; a failed one returns null with the
				// server's message kept.
				return read(json, params.length > 2 ? params[2] : null);
			}
		} catch (Exception e) {
			// Any error from the network, the JSON or read() sets success false with a fixed
			// message.
			e.printStackTrace();
			myUtils.success = false;
			myUtils.message = "Unable to connect to the server. Please try again.";
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Object data) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Always called, even on failure; data is null unless request 203 produced a room list.
		activity.setBackApiResponse(requestNumber, myUtils, data);
	}

	private Object read(final JSONObject json, final Object parentId)
			throws Exception {
		final SharedPreferences prefs = activity.getSharedPreferences(
				"alnebex", Context.MODE_PRIVATE);
		final Databasehelper databasehelper = new Databasehelper(activity.getApplicationContext());
		if (requestNumber == 201) {
			// Keep the user's profile under the keys the app reads
			final JSONObject profile = json.getJSONObject("data");
			final SharedPreferences.Editor editor = prefs.edit();
			final Iterator<String> keys = profile.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				// Every profile field is saved under its own JSON key, replacing any earlier value
				// for that key.
				editor.putString(key, profile.getString(key));
			}
			// commit writes synchronously here, so the values are stored before onPostExecute
			// runs.
			editor.commit();
		} else if (requestNumber == 203) {
			final JSONArray array = json.getJSONArray("data");
			// Empty when no user_id was stored; checkContact pairs it with each RoomId.
			final String userid = prefs.getString("user_id", "");
			final ArrayList<Rooms> list = new ArrayList<Rooms>();
			for (int i = 0; i < array.length(); i++) {
				final JSONObject o = array.getJSONObject(i);
				final Rooms r = new Rooms();
				// Any missing field throws, so one bad room fails the whole request.
				r.RoomId = o.getString("RoomId");
				r.Name = o.getString("Name");
				r.Age = o.getString("Age");
				r.Gender = o.getString("Gender");
				r.Rent = o.getString("Rent");
				r.City_name = o.getString("City_name");
				r.Comment = o.getString("Comment");
				r.email = o.getString("email");
				r.contacted = databasehelper.checkContact(r.RoomId, userid);
				list.add(r);
			}
			return list;
		} else if (requestNumber >= 205 && requestNumber <= 207) {
			// Countries, states of a country, cities of a state: keep them
			// in the local cache, from where the activity reads them back
			final JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				final Search s = new Search();
				s.item_name = array.getJSONObject(i).getString("name");
				final int id = array.getJSONObject(i).getInt("id");
				// Example: request 206 with parentId 5 and item {"id":12,"name":"N"} gives
				// item_countryid 5, item_stateid 12.
				if (requestNumber == 205) {
					s.item_countryid = id;
					databasehelper.insertCountry(s);
				} else if (requestNumber == 206) {
					// parentId must be an Integer; anything else throws ClassCastException,
					// reported as failure.
					s.item_countryid = (Integer) parentId;
					s.item_stateid = id;
					databasehelper.insertState(s);
				} else {
					s.item_stateid = (Integer) parentId;
					s.item_cityid = id;
					databasehelper.insertCity(s);
				}
			}
		}
		return null;
	}

	private static String form(final Bundle b) throws IOException {
		final StringBuilder sb = new StringBuilder();
		for (final String key : b.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(b.getString(key), "UTF-8"));
		}
		return sb.toString();
	}

	private static String post(final String url, final String body,
			final String type, final String soapAction) throws IOException {
		final HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", type);
		if (soapAction != null) {
			conn.setRequestProperty("SOAPAction", soapAction);
		}
		final OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// getInputStream throws IOException for HTTP error statuses, which doInBackground reports
		// as a connection failure.
		return WebAPIRequest.convertStreamToString(conn.getInputStream());
	}
}
