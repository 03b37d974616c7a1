/*
 * Creates the single CustomPropertyChangeSupport shared by the app's screens in onCreate and
 * exposes it to them. attachBaseContext installs MultiDex, and it runs before onCreate.
 */
package com.BELDEREX.RuSmeta;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

public class MainApplication extends Application{
	private static final String TAG = MainApplication.class.getName();
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "onCreate");
		propertyChangeSupport = new CustomPropertyChangeSupport(this);
	}
	
	private CustomPropertyChangeSupport propertyChangeSupport;

	public CustomPropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    MultiDex.install(this);
	}

}
