package com.SP.tabslinearlayoutlib;

import android.content.Context;

class Utility {

	/**
	 * For example, 5 dp on a 1.5 density screen gives 7.5 px.
	 */
	static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
