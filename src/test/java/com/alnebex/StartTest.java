/*
 * Gets the launch intent the package manager gives for com.alnebex and builds the activity it
 * names. It prints the hint of each text field and the text of each clickable text view in that
 * activity's views. It then checks that this is the login screen with an Email hint.
 */
package com.alnebex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: opens the launcher that the manifest declares and prints its screen. */
public class StartTest extends AppTestCase {

	@Test
	public void theLauncherOpensTheLoginScreen() throws Exception {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alnebex");
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
		assertEquals(Act_Login.class, activity.getClass());
		assertEquals("Email", ((EditText) activity.findViewById(R.id.login_edt_Email)).getHint().toString());
	}

	/**
	 * Walks the views depth first. EditText is tested before TextView because it extends TextView,
	 * and views that are neither are skipped.
	 */
	private static void print(final View view) {
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "]");
		} else if (view instanceof TextView && view.isClickable()) {
			System.out.println("  (" + ((TextView) view).getText() + ")");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
