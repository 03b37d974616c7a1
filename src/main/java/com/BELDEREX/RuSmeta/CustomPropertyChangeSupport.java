/*
 * Holds the app-wide shared state (preferences, database helper, style, current town, current
 * outlay and its items) and broadcasts changes through java.beans.PropertyChangeSupport. The
 * setters for preferences, database helper, outlay id and items store the value and then fire an
 * event at once; town id and style are stored without any event. Listeners can subscribe to every
 * event or to a single property name.
 */
package com.BELDEREX.RuSmeta;

import android.content.Context;

import com.BELDEREX.RuSmeta.DB.SqlLiteDBHelper;
import com.BELDEREX.RuSmeta.Data.PrefData;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class CustomPropertyChangeSupport {
	private static final String TAG = CustomPropertyChangeSupport.class.getName();
	private PropertyChangeSupport propertyChangeSupport;
	private PrefData prefData;
	// property name fired when the current outlay id changes
	public static final String OUTLAY_ID_TAG = "currentOutlayID";
	// property name fired when the items of the current outlay change
	public static final String ITEMS_CURRENT_OUTLAY = "itemsCurrentOutlay";
	private SqlLiteDBHelper dbHelper;
	private ControlStyle controlStyle;
	private int currentTownID;
	private int currentOutlayID;
	private List<Object> itemsCurrentOutlay = new ArrayList<Object>();

	public CustomPropertyChangeSupport(Context context) {
		// The context becomes the event source that listeners see in each PropertyChangeEvent.
		propertyChangeSupport = new PropertyChangeSupport(context);
		prefData = new PrefData(context);
	}
 
	public void setCurrentTownID(int currentTownID) {
		this.currentTownID = currentTownID;
	}

	public int getCurrentTownID() {
		return currentTownID;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, l);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, l);
	}

	public PrefData getPrefData() {
		return prefData;
	}

	public void setPrefData(PrefData prefData) {
		this.prefData = prefData;
		firePrefDataChange();
	}

	/**
	 * The event is fired under the PrefData class name, so per-property listeners must subscribe
	 * with that name. The old value true never equals the new value, so the event is always
	 * delivered, even when the same object, or null, is set again.
	 */
	public void firePrefDataChange() {
		propertyChangeSupport.firePropertyChange(PrefData.class.getName(),
				true, prefData);
	}

	public SqlLiteDBHelper getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(SqlLiteDBHelper dbHelper) {
		this.dbHelper = dbHelper;
		fireDBHelperChange();
	}
	
	/**
	 * This follows the same pattern as firePrefDataChange. dbHelper stays null until setDbHelper
	 * runs, and MainActivity treats null as a cold start.
	 */
	public void fireDBHelperChange() {
		propertyChangeSupport.firePropertyChange(SqlLiteDBHelper.class.getName(),
				true, dbHelper);
	}
	
	public ControlStyle getControlStyle() {
		return controlStyle;
	}

	public void setControlStyle(ControlStyle controlStyle) {
		this.controlStyle = controlStyle;
	}

	public int getCurrentOutlayID() {
		return currentOutlayID;
	}

	public void setCurrentOutlayID(int currentOutlayID) {
		this.currentOutlayID = currentOutlayID;
		fireCurrentOutlayID();
	}

	/**
	 * currentOutlayID is boxed to an Integer as the new value, and the true old value forces
	 * delivery even when the id has not changed.
	 */
	public void fireCurrentOutlayID() {
		propertyChangeSupport.firePropertyChange(OUTLAY_ID_TAG,
				true, currentOutlayID);
	}

	/**
	 * This returns the live list, so edits made through it fire nothing until
	 * fireItemsCurrentOutlay is called.
	 */
	public List<Object> getItemsCurrentOutlay() {
		return itemsCurrentOutlay;
	}

	public void setItemsCurrentOutlay(List<Object> itemsCurrentOutlay) {
		this.itemsCurrentOutlay = itemsCurrentOutlay;
		fireItemsCurrentOutlay();
	}
	
	public void fireItemsCurrentOutlay() {
		propertyChangeSupport.firePropertyChange(ITEMS_CURRENT_OUTLAY,
				true, itemsCurrentOutlay);
	}
}
