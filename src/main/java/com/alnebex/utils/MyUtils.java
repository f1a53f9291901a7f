/*
 * Status of one web-service answer: success flag and message.
 */
package com.alnebex.utils;

public class MyUtils {
	public boolean success;
	public String message;
}
