/*
 * Describes a fixed-width divider and builds a new ImageView for it from a drawable resource on
 * each getDividerView call. The view is given the converted pixel width and the full height of a
 * horizontal LinearLayout.
 */
package com.SP.tabslinearlayoutlib;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DividerView 
{
	private int dividerType;
	private int dividerResId;
	private int dividerWidth;
	
	public static final int DIVIDER_IMAGE = 1;
	public static final int DIVIDER_COLOR = 2;
	
	public DividerView(Context context, int divType, int drawableResId, int width)
	{
		dividerType = divType;
		dividerResId = drawableResId;
		
		// The dp width goes through Utility.convertDpToPixel and is rounded up, so a result of
		// 2.25 becomes 3.
		dividerWidth = (int)Math.ceil(Utility.convertDpToPixel(width, context));
	}
	
	public View getDividerView(Context context)
	{
		// Both divider types take the same path, setting the stored id as an image resource.
		View view = null;
		switch(dividerType)
		{
		case DIVIDER_IMAGE:
			view = new ImageView(context);
			((ImageView)view).setImageResource(dividerResId);
			break;
			
		case DIVIDER_COLOR:
			view = new ImageView(context);
			((ImageView)view).setImageResource(dividerResId);
			break;
		}
		
		// Any type other than the two constants leaves view null and throws here.
		if(view == null)
		{
			throw new NullPointerException("Divider view is null.");
		}
		
		view.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		
		return view;
	}
}
