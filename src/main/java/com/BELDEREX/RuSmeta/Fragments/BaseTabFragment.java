package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Base for tab fragments. It keeps the child fragment manager so nested screens are managed inside
 * the tab.
 */
public class BaseTabFragment extends BaseFragment {

    protected static final String OUTLAY_ID = "outlayID";

    protected FragmentManager currentFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentFragmentManager = getChildFragmentManager();
    }

    /**
     * Back inside the tab: a screen on the child back stack is popped and true is returned; with
     * none, false lets the activity handle back.
     */
    public boolean onTabBackPressed() {
        if (currentFragmentManager.getBackStackEntryCount() > 0) {
            currentFragmentManager.popBackStack();
            return true;
        }
        return false;
    }

}
