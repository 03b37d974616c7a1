/*
 * Inflates the fixed help layout and hands its back view to the base fragment through
 * setClickBackView; the root view sends its clicks to the base onClick.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;

/**
 * Static help screen whose only action is going back.
 */
public class HelpFragment extends BaseFragment {
    public static final String TAG = HelpFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_help, container, false);
		view.setOnClickListener(this);
        setClickBackView(view.findViewById(R.id.FHelpBack));

	    return view;
	}
}
