/*
 * Holds the access token that the payment page URL carries.
 */
package com.alnebex.utils;

public class Constants {
	public static final String ACCESS_Token = "ALNEBEX-7F3A9C21";
}
