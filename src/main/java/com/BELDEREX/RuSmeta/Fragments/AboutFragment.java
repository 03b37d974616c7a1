/*
 * Shows the about screen: inflates its layout, hands the back control to the base fragment's back
 * handling, and appends the installed app's version name to the version text.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;
import com.SP.textviewpluslib.TextViewPlus;

public class AboutFragment extends BaseFragment {

    public static final String TAG = AboutFragment.class.getCanonicalName();

    private TextViewPlus FAboutVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_about, container, false);
		view.setOnClickListener(this);

        setClickBackView(view.findViewById(R.id.FAboutBack));

        FAboutVersion = (TextViewPlus) view.findViewById(R.id.FAboutVersion);

        // The package manager looks up this app's own package; if the name is not found, the
        // version label keeps only its layout text and the stack trace is printed.
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            FAboutVersion.append(" " + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		return view;
	}

}
