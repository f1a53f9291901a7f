/*
 * Base for the Robolectric tests. Before each test it starts the flatshare service on the
 * http.proxyPort port and deletes Alnebex.sqlite, so Databasehelper creates it again. It also
 * opens the alnebex preferences that tests read. Its static helpers drive screens as a user would,
 * and most of them idle the main looper after acting so that queued UI work has run before the
 * test checks. finishRequests must follow any action that sends a request.
 */
package com.alnebex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.EditText;

import com.alnebex.db.Databasehelper;

import flatshare.FlatshareService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts the flatshare stand-in and gives each test the shipped database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected SharedPreferences prefs;

	@Before
	public void startApp() throws Exception {
		// http.proxyPort must be set, because Integer.getInteger gives null otherwise and unboxing
		// it into start's int throws. start returns at once after its first call, so the service
		// and its recorded mails outlive each test.
		FlatshareService.start(Integer.getInteger("http.proxyPort"));
		final File dir = new File("/data/data/com.alnebex/databases");
		dir.mkdirs();
		// Deleting first means no file left by an earlier test is present when createDatabase
		// runs.
		new File(dir, "Alnebex.sqlite").delete();
		new Databasehelper(RuntimeEnvironment.getApplication()).createDatabase();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("alnebex", Context.MODE_PRIVATE);
	}

	/** Waits for the requests sent so far and hands their answers to the activity. */
	protected static void finishRequests() throws Exception {
		// This no-op task joins the app's AsyncTasks on the serial executor, so it completes only
		// after every task queued before it. Waiting on it therefore waits for those requests, for
		// at most 20 seconds. Idling the main looper afterwards delivers their results.
		final FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(20, TimeUnit.SECONDS);
		shadowOf(getMainLooper()).idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected static void clickDialogButton(final int which) {
		dialog().getButton(which).performClick();
		shadowOf(getMainLooper()).idle();
	}

	protected static void type(final Activity a, final int id, final String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(final Activity a, final int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	protected static void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Logs in through the login screen, as a user does. */
	protected static Act_Login logIn(final String email, final String password) throws Exception {
		final Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
		type(login, R.id.login_edt_Email, email);
		type(login, R.id.login_edt_psw, password);
		click(login, R.id.login_btn_login);
		finishRequests();
		return login;
	}
}
