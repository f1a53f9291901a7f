/*
 * Checks the search panel of the rooms screen. A search goes by a city keyword or by a country,
 * state and city picked from lists fetched from the service. The toggle chooses members having a
 * room or looking for one. Each level must be picked in order. Picked places are kept in the
 * database, so reopening a list needs no request.
 */
package com.alnebex;

import static android.os.Looper.getMainLooper;
import static com.alnebex.RoomsTest.list;
import static com.alnebex.RoomsTest.openRooms;
import static com.alnebex.RoomsTest.row;
import static com.alnebex.RoomsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ToggleButton;

import com.alnebex.db.Databasehelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SearchTest extends AppTestCase {

	private static Act_Rooms openSearch() throws Exception {
		final Act_Rooms rooms = openRooms("asha@example.com", "asha123");
		click(rooms, R.id.room_btn_option);
		ShadowDialog.getLatestDialog().findViewById(R.id.d_btnSearch).performClick();
		return rooms;
	}

	/**
	 * A checked toggle means members having a room. The click sends the search, and finishRequests
	 * waits for its answer.
	 */
	private static void search(final Act_Rooms rooms, final boolean havingRoom) throws Exception {
		((ToggleButton) rooms.findViewById(R.id.sch_togglebtn)).setChecked(havingRoom);
		click(rooms, R.id.sch_btn_search);
		finishRequests();
	}

	private static String title(final Act_Rooms rooms) {
		return text(rooms.getWindow().getDecorView(), R.id.room_txt_title);
	}

	/** Taps a place line: the list comes from the service, then one is picked. */
	private static void pick(final Act_Rooms rooms, final int line, final int progress, final String name)
			throws Exception {
		// The progress bar shows while the list is fetched. The dialog that then appears is
		// searched for the item with that text, and a name missing from the list clicks nothing.
		rooms.findViewById(line).performClick();
		assertEquals(View.VISIBLE, rooms.findViewById(progress).getVisibility());
		finishRequests();
		final AlertDialog list = dialog();
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
			if (list.getListView().getAdapter().getItem(i).toString().equals(name)) {
				shadowOf(list).clickOnItem(i);
			}
		}
	}

	@Test
	public void searchByCityKeyword() throws Exception {
		final Act_Rooms rooms = openSearch();
		// Lower-case mumbai still finds the Mumbai members, three having rooms.
		type(rooms, R.id.sch_edt_city, "mumbai");
		search(rooms, true);
		assertEquals("Members having room", title(rooms));
		assertEquals(3, list(rooms).getAdapter().getCount());
		assertEquals("Amit Joshi", text(row(rooms, 0), R.id.lyt_rlist_txt_name));

		click(rooms, R.id.room_btn_option);
		ShadowDialog.getLatestDialog().findViewById(R.id.d_btnSearch).performClick();
		type(rooms, R.id.sch_edt_city, "Pune");
		search(rooms, false);
		assertEquals("Members looking for room", title(rooms));
		assertEquals(2, list(rooms).getAdapter().getCount());
		assertEquals("Ravi Kumar", text(row(rooms, 1), R.id.lyt_rlist_txt_name));
	}

	@Test
	public void homeAfterASearchPagesTheHomeList() throws Exception {
		final Act_Rooms rooms = openSearch();
		type(rooms, R.id.sch_edt_city, "Pune");
		search(rooms, true);
		// Home after a search pages the full list, not the search results, so the load-more row
		// brings the same page as without a search.
		assertEquals(5, list(rooms).getAdapter().getCount());
		click(rooms, R.id.room_btn_home);
		assertEquals(10 + 1, list(rooms).getAdapter().getCount());
		row(rooms, 10).performClick();
		finishRequests();
		assertEquals(13, list(rooms).getAdapter().getCount());
		assertEquals("Oliver Jones", text(row(rooms, 12), R.id.lyt_rlist_txt_name));
	}

	@Test
	public void searchByPickedPlaceKeepsThePlacesInTheCache() throws Exception {
		final Act_Rooms rooms = openSearch();
		pick(rooms, R.id.sch_lin_allcountry, R.id.sch_pbar_allcountry, "India");
		search(rooms, true);
		// With only the country picked, the search asks for the state and then for the city.
		assertEquals("Please Select State", dialogMessage());
		pick(rooms, R.id.sch_lin_allstate, R.id.sch_pbar_allstate, "Maharashtra");
		search(rooms, true);
		assertEquals("Please Select City", dialogMessage());
		pick(rooms, R.id.sch_lin_allcity, R.id.sch_pbar_allcity, "Pune");
		assertEquals("Pune", text(rooms.getWindow().getDecorView(), R.id.sch_txt_allcity));
		search(rooms, true);
		assertEquals(5, list(rooms).getAdapter().getCount());
		assertEquals("Rahul Deshmukh", text(row(rooms, 0), R.id.lyt_rlist_txt_name));
		assertEquals("Pooja Singh", text(row(rooms, 3), R.id.lyt_rlist_txt_name));

		final Databasehelper cache = new Databasehelper(RuntimeEnvironment.getApplication());
		// The database now holds each fetched level: both countries, then the states and cities
		// read with argument 1.
		assertEquals("[India, United Kingdom]", cache.getAllCountry().toString());
		assertEquals("[Karnataka, Maharashtra]", cache.getAllstate(1).toString());
		assertEquals("[Mumbai, Pune]", cache.getAllCity(1).toString());
		// Idling lets pending work finish so that before is the latest dialog. Reopening the
		// country list then shows a new two-item dialog at once with the progress bar hidden,
		// because the list comes from the database.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		final AlertDialog before = dialog();
		rooms.findViewById(R.id.sch_lin_allcountry).performClick();
		assertEquals(View.GONE, rooms.findViewById(R.id.sch_pbar_allcountry).getVisibility());
		assertNotSame(before, dialog());
		assertEquals(2, dialog().getListView().getAdapter().getCount());
	}

	@Test
	public void eachMissingChoiceIsAskedFor() throws Exception {
		final Act_Rooms rooms = openSearch();
		// With nothing picked, the search and the state line both ask for the country, and the
		// city line asks for the state.
		search(rooms, false);
		assertEquals("Please Select Country", dialogMessage());
		click(rooms, R.id.sch_lin_allstate);
		assertEquals("Please Select Country", dialogMessage());
		click(rooms, R.id.sch_lin_allcity);
		assertEquals("Please Select State", dialogMessage());
	}
}
