/*
 * Checks the rooms list shown after login. Its title and rows depend on whether the member has a
 * room. It shows ten members a page plus a last row that loads the next page, and rows open a
 * comment panel. Members already contacted are marked. The static helpers openRooms, list, row and
 * text are shared with the contact and search tests.
 */
package com.alnebex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnebex.db.Databasehelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RoomsTest extends AppTestCase {

	/**
	 * Logs in, builds Act_Rooms from the intent the login screen started, then waits for its first
	 * list request.
	 */
	static Act_Rooms openRooms(final String email, final String password) throws Exception {
		final Intent started = shadowOf(logIn(email, password)).getNextStartedActivity();
		final Act_Rooms rooms = Robolectric.buildActivity(Act_Rooms.class, started).setup().get();
		finishRequests();
		return rooms;
	}

	static ListView list(final Act_Rooms rooms) {
		return (ListView) rooms.findViewById(R.id.room_listview);
	}

	static View row(final Act_Rooms rooms, final int position) {
		// Asks the adapter for a new view of the position instead of an on-screen child, so rows
		// beyond the visible area can be read as well.
		return list(rooms).getAdapter().getView(position, null, list(rooms));
	}

	static String text(final View v, final int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static boolean shown(final Act_Rooms rooms, final int id) {
		// Idles one second of simulated time first, so work posted with a delay of up to a second
		// has run before visibility is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return rooms.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void browsePagesAndShowsDetails() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		assertEquals("Members having room", text(rooms.getWindow().getDecorView(), R.id.room_txt_title));
		// The eleventh entry is the load-more row. After position 10 is clicked, the list holds 13
		// entries with no footer, and row 12 is a member, so no load-more row remains.
		assertEquals(10 + 1, list(rooms).getAdapter().getCount());
		final View first = row(rooms, 0);
		assertEquals("Rahul Deshmukh", text(first, R.id.lyt_rlist_txt_name));
		assertEquals("34 Years,Male", text(first, R.id.lyt_rlist_txtage));
		assertEquals("9000", text(first, R.id.lyt_rlist_txtmaxrent));
		assertEquals("Pune", text(first, R.id.lyt_rlist_txtaddress1));
		assertEquals(View.GONE, first.findViewById(R.id.lyt_rlist_linalreadycontact).getVisibility());

		row(rooms, 10).performClick();
		finishRequests();
		assertEquals(13, list(rooms).getAdapter().getCount());
		assertEquals(0, list(rooms).getFooterViewsCount());
		assertEquals("Oliver Jones", text(row(rooms, 12), R.id.lyt_rlist_txt_name));

		row(rooms, 1).findViewById(R.id.lyt_rlist_btncomments).performClick();
		assertTrue(shown(rooms, R.id.room_lin_comment));
		final TextView comment = (TextView) rooms.findViewById(R.id.room_comm_txt_comment);
		assertEquals("Priya Shah's Detail", text(rooms.getWindow().getDecorView(), R.id.room_comm_txt_title));
		assertEquals("No Comment", comment.getText().toString());
		// A member without a comment shows No Comment in orange. Row 0's own comment then appears
		// in the same text view.
		assertEquals(rooms.getResources().getColor(R.color.orange), comment.getCurrentTextColor());
		click(rooms, R.id.room_com_btn_close);
		assertFalse(shown(rooms, R.id.room_lin_comment));
		row(rooms, 0).findViewById(R.id.lyt_rlist_btncomments).performClick();
		assertEquals("2BHK near the station, no pets", comment.getText().toString());

		click(rooms, R.id.room_btn_home);
		// Home reloads the first page: ten members plus the load-more row again.
		assertEquals(10 + 1, list(rooms).getAdapter().getCount());
	}

	@Test
	public void aMemberWithARoomSeesThoseWhoNeedOne() throws Exception {
		final Act_Rooms rooms = openRooms("rahul@example.com", "rahul123");
		assertEquals("Members looking for room", text(rooms.getWindow().getDecorView(), R.id.room_txt_title));
		// Rahul has a room, so he sees members needing one, with four entries.
		assertEquals(4, list(rooms).getAdapter().getCount());
		assertEquals("Asha Patil", text(row(rooms, 0), R.id.lyt_rlist_txt_name));
	}

	@Test
	public void aContactedMemberIsMarked() throws Exception {
		// Inserts a contact with the ids 1 and 6 before the list loads. Only row 1 then shows the
		// already-contacted mark.
		new Databasehelper(RuntimeEnvironment.getApplication()).insertContact("1", "6");
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		assertEquals(View.GONE, row(rooms, 0).findViewById(R.id.lyt_rlist_linalreadycontact).getVisibility());
		assertEquals(View.VISIBLE, row(rooms, 1).findViewById(R.id.lyt_rlist_linalreadycontact).getVisibility());
	}

	@Test
	public void anEmptyListOpensTheSearchPanel() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		row(rooms, 10).performClick();
		finishRequests();
		click(rooms, R.id.room_btn_option);
		ShadowDialog.getLatestDialog().findViewById(R.id.d_btnSearch).performClick();
		assertTrue(shown(rooms, R.id.room_lin_search));
		type(rooms, R.id.sch_edt_city, "Atlantis");
		rooms.findViewById(R.id.sch_btn_search).performClick();
		assertEquals(list(rooms).getAdapter().getCount(), list(rooms).getCount());
		finishRequests();
		assertEquals("No Rooms/Roommate found", shadowOf(dialog()).getTitle().toString());
		// While the no-result dialog is shown the search panel is hidden, and pressing OK opens it
		// again.
		assertFalse(shown(rooms, R.id.room_lin_search));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shown(rooms, R.id.room_lin_search));
	}

	@Test
	public void optionsCancelAndLogOut() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		click(rooms, R.id.room_btn_option);
		final Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.d_btnCancel).performClick();
		assertFalse(popup.isShowing());

		click(rooms, R.id.room_btn_option);
		ShadowDialog.getLatestDialog().findViewById(R.id.d_btnLogout).performClick();
		// getString with a null default returning empty shows that logout sets each key to an
		// empty string rather than removing it.
		for (final String key : new String[] { "user_id", "isPremium", "End_date", "City", "Country", "Name",
				"Gender", "EmailId", "ContactNo", "ProfileLink", "CityLink" }) {
			assertEquals(key, "", prefs.getString(key, null));
		}
		assertEquals(Act_Login.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
		// A login screen built after logout stays open.
		assertFalse(Robolectric.buildActivity(Act_Login.class).setup().get().isFinishing());
	}
}
