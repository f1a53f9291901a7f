/*
 * Country, state or city entry; toString returns only the name.
 */
package com.alnebex.utils;

public class Search {
	public int item_id, item_countryid, item_stateid, item_cityid;
	public String item_name;

	@Override
	public String toString() {
		return item_name;
	}
}
