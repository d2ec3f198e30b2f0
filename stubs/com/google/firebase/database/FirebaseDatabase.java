// Stand-in for the Firebase Realtime Database client (not served by any registry here): serves the
// JSON tree of the file that the system property "firebase.database" names. See README.md.
package com.google.firebase.database;

public class FirebaseDatabase
{
	private static FirebaseDatabase instance;
	private boolean persistenceEnabled;


	public static synchronized FirebaseDatabase getInstance()
	{
		if(instance == null) instance = new FirebaseDatabase();
		return instance;
	}


	public void setPersistenceEnabled(boolean enabled)
	{
		// Only stores the flag, unlike Firebase, which turns on disk caching.
		persistenceEnabled = enabled;
	}


	public boolean isPersistenceEnabled()
	{
		return persistenceEnabled;
	}


	public DatabaseReference getReference(String path)
	{
		return new DatabaseReference(path);
	}
}
