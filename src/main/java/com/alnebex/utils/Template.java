/*
 * Named template with subject and text; toString returns only the name.
 */
package com.alnebex.utils;

public class Template {
	public String temp_Name, temp_Sub, temp_text;

	@Override
	public String toString() {
		return temp_Name;
	}
}
