package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;

/**
 * Main screen: the choice of an estimate of works or of materials. The choice sets the control
 * style that every later screen reads, then opens the towns.
 */
public class MainFragment extends BaseFragment {

	public static final String TAG = MainFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main, container, false);

		view.findViewById(R.id.FMainWorks).setOnClickListener(this);
		view.findViewById(R.id.FMainMaterials).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.FMainWorks:
			application.getPropertyChangeSupport().setControlStyle(new ControlStyle(ControlStyle.TYPE_UI.WORKS));
			activity.ShowTownsFragment();
			break;
		case R.id.FMainMaterials:
			application.getPropertyChangeSupport().setControlStyle(new ControlStyle(ControlStyle.TYPE_UI.MATERIALS));
			activity.ShowTownsFragment();
			break;
		default:
			break;
		}
	}
}
