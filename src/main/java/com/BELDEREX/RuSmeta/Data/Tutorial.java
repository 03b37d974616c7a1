/*
 * Bundles five Android resource IDs for one tutorial page, fixed at construction with no setters.
 * TutorialPagerAdapter reads the name and text string IDs for the title and body, and the
 * page-control ID to find the page's indicator view. It picks one of the two drawable IDs by the
 * portrait_only boolean resource.
 */
package com.BELDEREX.RuSmeta.Data;

public class Tutorial {
	private int tutorialNameStringID;
	private int tutorialTextStringID;
	private int tutorialPageControlImageViewID;
	private int tutorialImageDrawableID;
	private int tutorialImageTableDrawableID;
	
	public Tutorial(int tutorialNameStringID, int tutorialTextStringID, int tutorialPageControlImageViewID,  int tutorialImageDrawableID, int tutorialImageTableDrawableID){
		this.tutorialNameStringID = tutorialNameStringID;
		this.tutorialTextStringID = tutorialTextStringID;
		this.tutorialPageControlImageViewID = tutorialPageControlImageViewID;
		this.tutorialImageDrawableID = tutorialImageDrawableID;
		this.tutorialImageTableDrawableID = tutorialImageTableDrawableID;
	}
	
	public int getTutorialImageDrawableID(){
		return tutorialImageDrawableID;		
	}
	public int getTutorialImageTableDrawableID(){
		return tutorialImageTableDrawableID;		
	}
	public int getTutorialNameStringID(){
		return tutorialNameStringID;		
	}
	public int getTutorialPageControlImageViewID(){
		return tutorialPageControlImageViewID;		
	}
	public int getTutorialTextStringID(){
		return tutorialTextStringID;		
	}
}
