/*
 * Stand-in for the ad service's banner view (the ad SDK is not served here). It is an empty view:
 * loadAd shows no ad and makes no request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
