/*
 * One room listing from the server; contacted comes from the local database.
 */
package com.alnebex.utils;

public class Rooms {
	public String RoomId, Name, Age, Gender, Rent, City_name, Comment, email;
	public boolean contacted;
}
