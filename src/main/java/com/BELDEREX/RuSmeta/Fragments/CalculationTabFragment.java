/*
 * Hosts the calculation screens as child fragments inside calculation_frame. The section list is
 * placed first when the view is created. A sub-list for a chosen section then replaces it and goes
 * on the back stack, so Back returns to the section list. Both show methods look up the fragment
 * by its TAG first and do nothing if it is already present.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;

public class CalculationTabFragment extends BaseTabFragment {
    public static final String TAG = CalculationTabFragment.class.getName();

    public CalculationTabFragment(){

    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_fragment_calculation, container, false);	
   
		currentFragmentManager = getChildFragmentManager();			

		ShowSectionsListFragment();
		
		return view;
	}	
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Takes the child manager again so the show methods always use this fragment's current
    	// child manager.
    	currentFragmentManager = getChildFragmentManager();
    }	 

	public void ShowSectionsListFragment() {
		CalculationSectionsListFragment sectionsListFragment = (CalculationSectionsListFragment)currentFragmentManager.findFragmentByTag(CalculationSectionsListFragment.TAG);
        // If the list was restored with the child fragments, no second copy is added.
        if (sectionsListFragment == null) {
	            FragmentTransaction transaction = currentFragmentManager.beginTransaction();
	            transaction.replace(R.id.calculation_frame, new CalculationSectionsListFragment(), CalculationSectionsListFragment.TAG);
	            // commitAllowingStateLoss does not throw when the state is already saved, but the
	            // change can then be lost on restore.
	            transaction.commitAllowingStateLoss();
	        }		
	}	
	
	public void ShowSectionsSubListFragment(int sectionID) {
        CalculationSectionsSubListFragment sectionsSubListFragment = (CalculationSectionsSubListFragment)currentFragmentManager.findFragmentByTag(CalculationSectionsSubListFragment.TAG);
        // If a sub-list is already shown, a new sectionID is ignored rather than replacing it.
        if (sectionsSubListFragment == null) {
            FragmentTransaction transaction = currentFragmentManager.beginTransaction();
            transaction.addToBackStack(CalculationSectionsSubListFragment.TAG);
            transaction.replace(R.id.calculation_frame, CalculationSectionsSubListFragment.newInstance(sectionID), CalculationSectionsSubListFragment.TAG);
            transaction.commitAllowingStateLoss();
        }		
	}		
}
