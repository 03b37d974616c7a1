/*
 * Common base for the app's fragments: onCreate caches the host MainActivity and its
 * MainApplication, initAdView loads a banner ad when the layout has one, and back actions are
 * passed to the activity. Subclasses assign view before calling initAdView and call super.onClick.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.MainActivity;
import com.BELDEREX.RuSmeta.MainApplication;
import com.BELDEREX.RuSmeta.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseFragment extends Fragment implements View.OnClickListener {

    private AdView adView;

    protected View view;
    protected MainActivity activity;
    protected MainApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts require the host to be MainActivity; subclasses must call super.onCreate
        // before touching activity or application.
        activity = (MainActivity) getActivity();
        application = (MainApplication) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initAdView() {
        // Needs view to be inflated already; a layout without an adView element just gets no ad.
        adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Empty default, so subclasses can register themselves as click listener and call super with
     * no effect.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Turns any view into a back button.
     */
    protected void setClickBackView(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    protected void onBackPressed() {
        activity.onBackPressed();
    }

}
