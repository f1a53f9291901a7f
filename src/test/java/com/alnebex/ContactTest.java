/*
 * Checks contacting a member from the rooms list. The contact button starts Act_Contact for a
 * result. That screen checks the subject and template name, sends the mail through the service and
 * keeps the text as a named template that can be picked again. Contact is refused for members
 * outside the user's city. For john, a member who is not premium, or whose end date has passed, is
 * sent to the membership screen before that city check is reached.
 */
package com.alnebex;

import static com.alnebex.RoomsTest.openRooms;
import static com.alnebex.RoomsTest.row;
import static com.alnebex.RoomsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import flatshare.FlatshareService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ContactTest extends AppTestCase {

	private static void contact(final Act_Rooms rooms, final int position) {
		row(rooms, position).findViewById(R.id.lyt_rlist_btncontect).performClick();
	}

	/**
	 * Builds a new Act_Contact from the same intent the rooms screen sent, so one request serves
	 * several attempts. It fills the three fields without sending.
	 */
	private static Act_Contact write(final IntentForResult request, final String template, final String subject,
			final String message) {
		final Act_Contact a = Robolectric.buildActivity(Act_Contact.class, request.intent).setup().get();
		type(a, R.id.contects_edt_newtemplate, template);
		type(a, R.id.contects_edt_subject, subject);
		type(a, R.id.contects_edt_message, message);
		return a;
	}

	@Test
	public void mailAMemberOfTheSameCityAndKeepTheTemplate() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		contact(rooms, 0);
		final IntentForResult request = shadowOf(rooms).getNextStartedActivityForResult();
		final Act_Contact a = write(request, "Intro", "Room in Pune", "Hello Rahul");
		assertEquals("Contact Rahul Deshmukh", text(a.getWindow().getDecorView(), R.id.contects_txt_title));
		click(a, R.id.contects_btn_send);
		finishRequests();
		// The service records from, to, subject and message, and the newest entry is this mail.
		assertArrayEquals(new String[] { "asha@example.com", "rahul@example.com", "Room in Pune", "Hello Rahul" },
				FlatshareService.mails.get(FlatshareService.mails.size() - 1));
		assertEquals("Successfully send", shadowOf(dialog()).getTitle().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Handing the contact screen's result back marks row 0 at once. Opening the rooms again
		// after a new login still shows the mark, so it is kept beyond the live list.
		shadowOf(rooms).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals(View.VISIBLE, row(rooms, 0).findViewById(R.id.lyt_rlist_linalreadycontact).getVisibility());
		final Act_Rooms again = openRooms("asha@example.com", "asha123");
		assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.lyt_rlist_linalreadycontact).getVisibility());

		final Act_Contact next = write(request, "", "", "");
		click(next, R.id.contects_btn_newtemplate);
		// The template list holds New Template at position 0 plus the one saved template, Intro.
		// Picking item 1 refills all three fields from it.
		assertEquals(2, dialog().getListView().getAdapter().getCount());
		assertEquals("New Template", dialog().getListView().getAdapter().getItem(0).toString());
		shadowOf(dialog()).clickOnItem(1);
		final View screen = next.getWindow().getDecorView();
		assertEquals("Intro", text(screen, R.id.contects_edt_newtemplate));
		assertEquals("Room in Pune", text(screen, R.id.contects_edt_subject));
		assertEquals("Hello Rahul", text(screen, R.id.contects_edt_message));
		click(next, R.id.contects_btn_send);
		finishRequests();
		assertEquals("Room in Pune", FlatshareService.mails.get(FlatshareService.mails.size() - 1)[2]);
		click(next, R.id.contects_btn_newtemplate);
		// Picking New Template clears all three fields, checked here as their concatenation being
		// empty.
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("", text(screen, R.id.contects_edt_newtemplate) + text(screen, R.id.contects_edt_subject)
				+ text(screen, R.id.contects_edt_message));
	}

	@Test
	public void subjectAndTemplateNameAreChecked() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		contact(rooms, 0);
		final IntentForResult request = shadowOf(rooms).getNextStartedActivityForResult();
		// This count is taken before the attempts, so an unchanged count at the end shows neither
		// refused attempt reached the service.
		final int sent = FlatshareService.mails.size();
		click(write(request, "Intro", "", "Hello"), R.id.contects_btn_send);
		assertEquals("Please Enter Subject", dialogMessage());
		// A # in the template name is refused even when the subject is filled.
		click(write(request, "Intro#1", "Room", "Hello"), R.id.contects_btn_send);
		assertEquals("Template Name Not Valid", dialogMessage());
		finishRequests();
		assertEquals(sent, FlatshareService.mails.size());
	}

	@Test
	public void onlyMembersOfTheUsersCityCanBeContacted() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		// Row 2 is a Mumbai member while row 0 is in Pune. Contacting it only shows a dialog, and
		// no activity is started.
		assertEquals("Mumbai", text(row(rooms, 2), R.id.lyt_rlist_txtaddress1));
		contact(rooms, 2);
		assertEquals("You can contact users only from your city", dialogMessage());
		assertNull(shadowOf(rooms).getNextStartedActivity());
	}

	@Test
	public void outsideIndiaOnlyAPremiumMemberGoesOn() throws Exception {
		Act_Rooms rooms = openRooms("john@example.com", "john123");
		contact(rooms, 0);
		assertEquals(Act_BecomeMember.class.getName(),
				shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());

		// A premium flag whose end date has already passed still leads to the membership screen.
		// Only the far-off end date below gets through to the city check.
		FlatshareService.setPremium("john@example.com", "1/31/2020 12:00:00 AM");
		rooms = openRooms("john@example.com", "john123");
		contact(rooms, 0);
		assertEquals(Act_BecomeMember.class.getName(),
				shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());

		FlatshareService.setPremium("john@example.com", "12/31/2099 12:00:00 AM");
		rooms = openRooms("john@example.com", "john123");
		contact(rooms, 0);
		assertEquals("You can contact users only from your city", dialogMessage());
	}
}
