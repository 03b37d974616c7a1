/*
 * A horizontal LinearLayout that owns a list of TabCustom objects, lays out their views with
 * optional dividers between them, and marks the one at activeTab as active. Tabs are added with
 * addTab, then generateTabs places their views. Clicks arrive through onClick, which updates the
 * tab states before notifying the OnTabClickListener.
 */
package com.SP.tabslinearlayoutlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabsLinearLayout extends LinearLayout implements View.OnClickListener
{
	/**
	 * Read by TabCustom when a tab's padding is -1; being non-final, a change here affects tabs
	 * created afterwards.
	 */
	public static int DEFAULT_PADDING = 5;
	
	public interface OnTabClickListener
	{
		public void OnTabClick(int tab);
	}
	
	private DividerView dividerView;
	
	private OnTabClickListener onTabClickListener;
	
	private ArrayList<TabCustom> tabs;
	/**
	 * -1 means no tab has been chosen yet; generateTabs turns it into 0.
	 */
	private int activeTab;
	
	@SuppressLint("NewApi")
	public TabsLinearLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initTab();
	
	}
	
	public TabsLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initTab();
	
	}
	
	public TabsLinearLayout(Context context)
	{
		super(context);
		initTab();
	}
	
	private void initTab()
	{
		activeTab = -1;
		tabs = new ArrayList<TabCustom>();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener)
	{
		this.onTabClickListener = onTabClickListener;
	}
	
	public void addTab(int activeImg, int inactiveImg, int activeTxt, int inactiveTxt, int activeTxtColor, int inactiveTxtColor, int padding, int activeBkg, int inactiveBkg, TabCustom.ICON_PLACE_ENUM iconPlace, Typeface fontFamily)
	{
		// The new tab's number is its list position, and this layout becomes its click listener.
		tabs.add(new TabCustom(getContext(), tabs.size(), activeImg, inactiveImg, activeTxt, inactiveTxt, activeTxtColor, inactiveTxtColor, padding, activeBkg, inactiveBkg, iconPlace, fontFamily, this));
	}
	
	public void generateTabs()
	{
		if(tabs == null || tabs.isEmpty())
		{
			return;
		}
		
		// Clearing first lets generateTabs run again after more tabs are added without duplicating
		// views.
		this.removeAllViews();
				
		for(int i = 0; i < tabs.size(); i++)
		{
			addView(tabs.get(i).getView());
			
			// Dividers go only between tabs, so three tabs get two; setDivider must be called
			// before this for any to appear.
			if(i < (tabs.size() - 1) && dividerView != null)
			{
				addView(dividerView.getDividerView(getContext()));
			}
		}
		
		if(activeTab == -1)
		{
			activeTab = 0;
		}
		
		updateTabs();
	}
	
	public void setDivider(int divType, int drawableResIdOrColor, int dp)
	{
		dividerView = new DividerView(getContext(), divType, drawableResIdOrColor, dp);
	}
	
	/**
	 * A number outside the list matches no tab in updateTabs, so every tab is shown inactive.
	 */
	public void setActiveTab(int number)
	{
		activeTab = number;
		updateTabs();
	}
	
	private void updateTabs()
	{
		TabCustom tab;
		
		for(int i = 0; i < tabs.size(); i++)
		{
			tab = tabs.get(i);
			
			if(i == activeTab)
			{
				tab.setTabState(TabCustom.TAB_STATE.ACTIVE);
			}
			else
			{
				tab.setTabState(TabCustom.TAB_STATE.INACTIVE);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The tag holds the tab index set in TabCustom, so the clicked view maps back to its
		// position.
		activeTab = Integer.parseInt(v.getTag().toString());
		
		updateTabs();
		
		if(onTabClickListener != null)
		{
			onTabClickListener.OnTabClick(activeTab);
		}
	}
}
