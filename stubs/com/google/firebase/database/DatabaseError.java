// Stand-in for the Firebase Realtime Database client's error type. See README.md.
package com.google.firebase.database;

public class DatabaseError
{
	private final String message;


	DatabaseError(String message)
	{
		this.message = message;
	}


	@Override
	public String toString()
	{
		return "DatabaseError: " + message;
	}
}
