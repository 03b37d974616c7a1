/*
 * Keeps an in-memory copy of three settings (tutorial flag, currency ID, currency value) backed by
 * the default SharedPreferences. The constructor loads them through restore. Each setter updates
 * the field and writes through at once, while getters only return the cached fields.
 */
package com.BELDEREX.RuSmeta.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefData {
	public static final String TAG = "com.BELDEREX.RuSmeta.Data.PrefData";
	private static final String KEY_TURTORIAL = "turtorial";
	private static final String KEY_CURRENCY = "currency";
	private static final String KEY_CURRENCY_VALUE = "currencyValue";	
	private boolean turtorial;
	private int currencyID;
	private double currencyValue;

	private Context context;

	public PrefData(Context context) {
		this.context = context;
		this.restore();
	}

	public void restore() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		turtorial = pref.getBoolean(KEY_TURTORIAL, true);
		// Defaults apply only when a key is absent: tutorial flag true, currency ID 4, currency
		// value 1.
		currencyID = pref.getInt(KEY_CURRENCY, 4);
		currencyValue = pref.getFloat(KEY_CURRENCY_VALUE, 1);				
	}
	
	
	public void setTurtorial(boolean turtorial) {
		this.turtorial = turtorial;
		save(KEY_TURTORIAL, turtorial);
	}
	
	/**
	 * Stores the ID and its value together, as two separate commits.
	 */
	public void setCurrencyID(int currencyID, double currencyValue) {
		this.currencyID = currencyID;
		this.currencyValue = currencyValue;
		save(KEY_CURRENCY, currencyID);
		save(KEY_CURRENCY_VALUE, currencyValue);
	}
	
	public void setCurrencyValue(double currencyValue) {
		this.currencyValue = currencyValue;
		save(KEY_CURRENCY_VALUE, currencyValue);
	}
	
	
	public boolean getTurtorial() {
		return turtorial;
	}
	
	public int getCurrencyID() {
		return currencyID;
	}
	
	public double getCurrencyValue() {
		return currencyValue;
	}	
	
	
	public void save(String name, String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(name, value);
		// commit writes synchronously and returns only once the change is persisted; each overload
		// repeats this edit-and-commit on the default preferences.
		editor.commit();
	}
	
	public void save(String name, int value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	/**
	 * Doubles are stored as float, so a value such as 0.1 comes back after restore at float
	 * precision rather than as the exact double that was set.
	 */
	public void save(String name, double value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(name, (float) value);
		editor.commit();
	}
	
	public void save(String name, boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
}
