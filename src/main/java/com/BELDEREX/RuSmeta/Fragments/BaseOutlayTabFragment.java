package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Base for tab fragments. It keeps the child fragment manager so nested screens are managed inside
 * the tab.
 */
public class BaseOutlayTabFragment extends BaseFragment {

    protected static final String OUTLAY_ID = "outlayID";

    protected FragmentManager currentFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentFragmentManager = getChildFragmentManager();
    }



}
