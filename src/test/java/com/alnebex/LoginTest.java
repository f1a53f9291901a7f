package com.alnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

	@Test
	public void loginKeepsTheProfileAndOpensTheRooms() throws Exception {
		final Act_Login login = logIn("asha@example.com", "asha123");
		assertEquals(Act_Rooms.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Every profile field is stored as a string in the alnebex preferences, the password
		// included.
		assertEquals("1", prefs.getString("user_id", ""));
		assertEquals("Pune", prefs.getString("City", ""));
		assertEquals("India", prefs.getString("Country", ""));
		assertEquals("0", prefs.getString("isPremium", ""));
		assertEquals("0", prefs.getString("isHavingRoom", ""));
		assertEquals("asha@example.com", prefs.getString("EmailId", ""));
		assertEquals("asha123", prefs.getString("password", ""));
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() throws Exception {
		final Act_Login login = logIn("asha@example.com", "wrong");
		assertEquals("Invalid Email ID or Password.", dialogMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login stores no user_id.
		assertEquals("", prefs.getString("user_id", ""));
	}

	@Test
	public void eachMissingOrBadFieldHasItsMessageAndSendsNothing() throws Exception {
		// Each case holds the email, the password and the expected message. The order of the
		// checks shows in which message comes first.
		final String[][] cases = { { "", "", "Please enter your Email and Password." },
				{ "", "asha123", "Please enter your Email." },
				{ "asha@example.com", "", "Please enter your Password." },
				{ "asha.example.com", "asha123", "Please enter a valid Email." } };
		// Each logIn builds a new login screen, and dialog() reads the newest dialog.
		for (final String[] c : cases) {
			final Act_Login login = logIn(c[0], c[1]);
			assertEquals(c[2], dialogMessage());
			assertNull(shadowOf(login).getNextStartedActivity());
		}
		// With valid fields the connection is checked before any request is made.
		goOffline();
		final Act_Login login = logIn("asha@example.com", "asha123");
		assertEquals("Please check your internet connection and try again.", dialogMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs.getString("user_id", ""));
	}

	@Test
	public void aKeptUserGoesStraightToTheRooms() {
		// commit writes at once, so the login screen reads the stored id when it starts. An id
		// alone is enough to skip login.
		prefs.edit().putString("user_id", "1").commit();
		final Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
		assertEquals(Act_Rooms.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
