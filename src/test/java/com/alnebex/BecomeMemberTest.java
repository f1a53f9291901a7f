/*
 * Checks the membership screen. The premium button opens the payment page in a browser with
 * request code 555, carrying the user's credentials and the token in the URL. Coming back from
 * that page reloads the profile into the preferences, so isPremium and End_date follow what the
 * service reports.
 */
package com.alnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnebex.utils.Constants;

import flatshare.FlatshareService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class BecomeMemberTest extends AppTestCase {

	/** Opens the payment page and comes back from it. */
	private static void payAndComeBack() throws Exception {
		final Act_BecomeMember a = Robolectric.buildActivity(Act_BecomeMember.class).setup().get();
		click(a, R.id.member_btn_premium);
		final IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(555, page.requestCode);
		assertEquals(Intent.ACTION_VIEW, page.intent.getAction());
		assertEquals("http://www.flatshare.example/connectroommates.ashx?api=dopayment&username=oliver%40example.com"
				+ "&password=oliver123&accessToken=" + Constants.ACCESS_Token,
				page.intent.getDataString());
		// The page is left with RESULT_CANCELED, yet the assertions below show that the profile is
		// fetched again and the screen finishes.
		shadowOf(a).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
		finishRequests();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backFromThePaymentPageTheProfileIsRefreshed() throws Exception {
		logIn("oliver@example.com", "oliver123");
		payAndComeBack();
		assertEquals("0", prefs.getString("isPremium", ""));

		// The second pass sees isPremium 1 only because the service now reports the member
		// premium. The first pass, before this call, kept 0.
		FlatshareService.setPremium("oliver@example.com", "12/31/2099 12:00:00 AM");
		payAndComeBack();
		assertEquals("1", prefs.getString("isPremium", ""));
		assertEquals("12/31/2099 12:00:00 AM", prefs.getString("End_date", ""));
	}

	@Test
	public void theBackButtonCloses() {
		final Act_BecomeMember a = Robolectric.buildActivity(Act_BecomeMember.class).setup().get();
		click(a, R.id.member_btn_back);
		assertTrue(a.isFinishing());
	}
}
