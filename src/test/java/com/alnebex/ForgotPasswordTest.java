/*
 * Checks password recovery. The login screen's link opens Act_ForgotPassword, which checks the
 * email and the network before asking for confirmation. It then has the service mail the login
 * information and goes back to login. The other test covers an unknown email, a declined
 * confirmation, the login button and the back key.
 */
package com.alnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;

import flatshare.FlatshareService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordTest extends AppTestCase {

	/**
	 * Takes Act_Main, so Act_Login and Act_ForgotPassword must both extend it. This assumes an
	 * activity was started, since getNextStartedActivity gives null otherwise.
	 */
	private static String started(final Act_Main a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static Act_ForgotPassword recover(final String email) {
		final Act_ForgotPassword a = Robolectric.buildActivity(Act_ForgotPassword.class).setup().get();
		type(a, R.id.forgotPsw_edt_text, email);
		click(a, R.id.forgotPsw_btn_RecoverPsw);
		return a;
	}

	@Test
	public void aKnownEmailGetsItsLoginInformation() throws Exception {
		final Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
		click(login, R.id.login_lin_ForgotPsw);
		assertEquals(Act_ForgotPassword.class.getName(), started(login));

		final Act_ForgotPassword a = recover("ravi@example.com");
		assertEquals("Send password to your mail?", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		finishRequests();
		assertEquals("Successfully send", shadowOf(dialog()).getTitle().toString());
		final String[] mail = FlatshareService.mails.get(FlatshareService.mails.size() - 1);
		assertEquals("ravi@example.com", mail[1]);
		// The service puts the password in the mail body, so finding it there shows that the right
		// member was found.
		assertTrue(mail[3].contains("ravi123"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Act_Login.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherAnswersAndButtons() throws Exception {
		final int sent = FlatshareService.mails.size();
		recover("nobody@example.com");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		finishRequests();
		assertEquals("Fail to send", shadowOf(dialog()).getTitle().toString());
		assertEquals("Invalid Email ID.", dialogMessage());

		recover("ravi@example.com");
		// Declining the confirmation sends nothing, which the unchanged mail count confirms.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		finishRequests();
		assertEquals(sent, FlatshareService.mails.size());

		recover("");
		assertEquals("Please enter your Email ID.", dialogMessage());
		recover("ravi@");
		assertEquals("Please enter a valid Email.", dialogMessage());
		// goOffline clears the active network, and the message appears right after the click with
		// no request run. The network stays off for the rest of this test.
		goOffline();
		recover("ravi@example.com");
		assertEquals("Please check your internet connection and try again.", dialogMessage());

		final Act_ForgotPassword a = recover("");
		click(a, R.id.forgotPsw_btn_Login);
		assertEquals(Act_Login.class.getName(), started(a));
		final Act_ForgotPassword b = recover("");
		// The back key also starts Act_Login.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Act_Login.class.getName(), started(b));
	}
}
