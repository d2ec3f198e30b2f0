package uz.pdp.grand_mobile;

import android.app.Application;

import com.google.firebase.b.f_2;

public class UssdAplication extends Application
{
	@Override
	public void onCreate()
	{
		// Runs once per process, before any activity is created.
		super.onCreate();
		f_2.a().a(true);
	}
}
