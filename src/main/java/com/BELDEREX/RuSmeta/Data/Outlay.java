/*
 * Holds one saved estimate record: name, details, a logo string, a save value and a region key,
 * with plain getters and setters.
 */
package com.BELDEREX.RuSmeta.Data;

public class Outlay {
	
	private int id;
	private String nameOutlayWork;
	private String detailsOutlayWork;
	private String logoOutlayWork;
	private int save;
	private int keyRegion;
	
		
	/**
	 * The three strings start empty, so their getters return "" rather than null before any setter
	 * runs; id, save and keyRegion start at 0.
	 */
	public Outlay(){
		nameOutlayWork = "";
		detailsOutlayWork = "";
		logoOutlayWork = "";
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNameOutlayWork() {
		return nameOutlayWork;
	}
	public void setNameOutlayWork(String nameOutlayWork) {
		this.nameOutlayWork = nameOutlayWork;
	}
	public String getDetailsOutlayWork() {
		return detailsOutlayWork;
	}
	public void setDetailsOutlayWork(String detailsOutlayWork) {
		this.detailsOutlayWork = detailsOutlayWork;
	}
	public String getLogoOutlayWork() {
		return logoOutlayWork;
	}
	public void setLogoOutlayWork(String logoOutlayWork) {
		this.logoOutlayWork = logoOutlayWork;
	}
	public int getSave() {
		return save;
	}
	public void setSave(int save) {
		this.save = save;
	}
	public void setKeyRegion(int keyRegion) {
		this.keyRegion = keyRegion;		
	}
	public int getKeyRegion() {
		return keyRegion;
	}

}
