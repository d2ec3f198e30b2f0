/*
 * Turns on Firebase Realtime Database disk persistence once per process, before any database
 * reference is used.
 */
package uz.pdp.grand_mobile;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class UssdAplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		FirebaseDatabase.getInstance().setPersistenceEnabled(true);
	}
}
