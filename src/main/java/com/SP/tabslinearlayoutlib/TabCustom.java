/*
 * Holds the active and inactive text, color, icon and background resources of one tab and builds
 * its view. That view is a weighted LinearLayout wrapping a single TextView that carries the icon
 * as a compound drawable. setTabState records the state and calls updateView, which reapplies the
 * matching resource set to that TextView. The tab index is stored as the layout's tag, and clicks
 * go to the listener passed in, which TabsLinearLayout uses to tell tabs apart.
 */
package com.SP.tabslinearlayoutlib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabCustom 
{
	/**
	 * Id given to the inner TextView so getTextView can find it inside the tab layout.
	 */
	public static final int TEXTVIEW_ID = 159;
	
	public static enum TAB_STATE {UNKNOWN, ACTIVE, INACTIVE};
	public static enum ICON_PLACE_ENUM {UNKNOWN, LEFT, RIGHT, TOP, BOTTOM};
	private TAB_STATE tabState;
	
	private Context context;
	
	private ICON_PLACE_ENUM iconPlace;
	private int activeIcon;
	private int inactiveIcon;
	private int activeText;
	private int inactiveText;
	private int activeTextColor;
	private int inactiveTextColor;
	private int paddingDp;
	private int paddingPx;
	private int activeBackground;
	private int inactiveBackground;
	private LinearLayout view;
	
	public LinearLayout getView()
	{
		return view;
	}
	
	public TextView getTextView()
	{
		return (TextView)view.findViewById(TEXTVIEW_ID);
	}
	
	public int getActiveIcon()
	{
		return activeIcon;
	}
	
	public int getInactiveIcon()
	{
		return inactiveIcon;
	}
	
	public int getActiveText()
	{
		return activeText;
	}
	
	public int getInactiveText()
	{
		return inactiveText;
	}
	
	public int getActiveTextColor()
	{
		return activeTextColor;
	}
	
	public int getInactiveTextColor()
	{
		return inactiveTextColor;
	}
	
	public int getActiveBackground()
	{
		return activeBackground;
	}
	
	public int getInactiveBackground()
	{
		return inactiveBackground;
	}
	
	public void setTabState(TAB_STATE state)
	{
		tabState = state;
		updateView();
	}
	
	
	/**
	 * Text and text-color ids of -1 leave that property untouched, padding -1 selects
	 * DEFAULT_PADDING, and an UNKNOWN icon place becomes TOP.
	 */
	public TabCustom(Context context, int number, int activeImg, int inactiveImg, int activeTxt, int inactiveTxt, int activeTxtColor, int inactiveTxtColor, int padding, int activeBkg, int inactiveBkg, ICON_PLACE_ENUM iconPlaceEnum, Typeface fontFamily, View.OnClickListener clickListener)
	{
		tabCustom(context, number, activeImg, inactiveImg, activeTxt, inactiveTxt, activeTxtColor, inactiveTxtColor, padding, activeBkg, inactiveBkg, iconPlaceEnum, fontFamily, clickListener);
	}
	
	private void tabCustom(Context context, int number, int activeImg, int inactiveImg, int activeTxt, int inactiveTxt, int activeTxtColor, int inactiveTxtColor, int padding, int activeBkg, int inactiveBkg, ICON_PLACE_ENUM iconPlaceEnum, Typeface fontFamily, View.OnClickListener clickListener)
	{
		this.context = context;
		
		// Every tab starts inactive until its owner activates one.
		this.tabState = TAB_STATE.INACTIVE;
		
		this.activeIcon = activeImg;
		this.inactiveIcon = inactiveImg;
		this.activeText = activeTxt;
		this.inactiveText = inactiveTxt;
		this.activeTextColor = activeTxtColor;
		this.inactiveTextColor = inactiveTxtColor;
		this.activeBackground = activeBkg;
		this.inactiveBackground = inactiveBkg;
		
		if(padding == -1)
		{
			padding = TabsLinearLayout.DEFAULT_PADDING;
		}
		
		this.paddingDp = padding;
		// Only the pixel value is used later, for both text padding and icon spacing.
		this.paddingPx = (int) Utility.convertDpToPixel(paddingDp, context);
		
		if(iconPlaceEnum == ICON_PLACE_ENUM.UNKNOWN)
		{
			iconPlaceEnum = ICON_PLACE_ENUM.TOP;
		}
		this.iconPlace = iconPlaceEnum;
		
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setId(TEXTVIEW_ID);
		
		if(fontFamily != null)
		{
			textView.setTypeface(fontFamily);
		}
		
		view = new LinearLayout(context);
		// Width 0 with weight 1 makes all tabs in the row share the width equally.
		view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		view.setGravity(Gravity.CENTER);
		view.setClickable(true);
		view.addView(textView);
		// This index tag is what TabsLinearLayout.onClick parses back into the tab number.
		view.setTag(number);
		view.setOnClickListener(clickListener);
		
		// Applies the inactive resources at once, so the tab is styled before it is added to a
		// parent.
		updateView();
	}
	
	public void updateView()
	{		
		TextView textView = getTextView();
		
		// An UNKNOWN state matches neither case and only the padding and gravity below are
		// applied.
		switch(tabState)
		{
		case ACTIVE:
			if(activeText != -1)
			{
				textView.setText(activeText);
			}
			
			if(activeTextColor != -1)
			{
				// Loading a ColorStateList means a selector resource works as well as a plain
				// color.
				textView.setTextColor(context.getResources().getColorStateList(activeTextColor));
			}
			
			setIcon(activeIcon);
			
			textView.setCompoundDrawablePadding(paddingPx);
			
			// The background id is applied whatever its value; an id of 0 removes the background.
			getView().setBackgroundResource(activeBackground);
			break;
			
		case INACTIVE:
			
			if(inactiveText != -1)
			{
				textView.setText(inactiveText);
			}
			
			if(inactiveTextColor != -1)
			{
				textView.setTextColor(context.getResources().getColorStateList(inactiveTextColor));
			}
			
			setIcon(inactiveIcon);
			
			textView.setCompoundDrawablePadding(paddingPx);
			
			getView().setBackgroundResource(inactiveBackground);
			break;
			
		default:
			break;
		}
		
		textView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		textView.setGravity(Gravity.CENTER);
	}
	
	private void setIcon(int id)
	{
		TextView textView = getTextView();
		
		// Exactly one side gets the icon and the others get 0, which clears a drawable left from
		// the previous state; an id of 0 removes the icon.
		switch(iconPlace)
		{
		case TOP:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
		break;
		
		case BOTTOM:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id);
		break;
		
		case LEFT:
			textView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		break;
		
		case RIGHT:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
		break;
		
		default:
			break;
		}
	}
}
