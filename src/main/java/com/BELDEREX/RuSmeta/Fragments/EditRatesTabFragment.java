package com.BELDEREX.RuSmeta.Fragments;

import android.support.v4.app.FragmentTransaction;

import com.BELDEREX.RuSmeta.R;

/**
 * Price tab: the same section list as the calculation tab, but a section opens the list of its
 * works or materials to edit.
 */
public class EditRatesTabFragment extends CalculationTabFragment {

	@Override
	public void ShowSectionsSubListFragment(int sectionID) {
		EditRatesSectionsSubListFragment sectionsSubListFragment = (EditRatesSectionsSubListFragment) currentFragmentManager.findFragmentByTag(EditRatesSectionsSubListFragment.TAG);
		if (sectionsSubListFragment == null) {
			FragmentTransaction transaction = currentFragmentManager.beginTransaction();
			transaction.addToBackStack(EditRatesSectionsSubListFragment.TAG);
			transaction.replace(R.id.calculation_frame, EditRatesSectionsSubListFragment.newInstance(sectionID), EditRatesSectionsSubListFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
}
