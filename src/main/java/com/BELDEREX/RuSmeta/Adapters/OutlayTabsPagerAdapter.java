/*
 * Two-page pager for one outlay: page 0 is OutlayViewFragment and page 1 is
 * OutlayViewExcelFragment, both built with the same outlayID.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.BELDEREX.RuSmeta.Fragments.BaseFragment;
import com.BELDEREX.RuSmeta.Fragments.OutlayViewExcelFragment;
import com.BELDEREX.RuSmeta.Fragments.OutlayViewFragment;

public class OutlayTabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Passed to newInstance of both pages so they show the same outlay.
     */
    private int outlayID;

    public OutlayTabsPagerAdapter(FragmentManager fm,int outlayID) {
        super(fm);
        this.outlayID=outlayID;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return 2;
    }

    // Returns the fragment to display for that page

    @Override
    public BaseFragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager to those two pages.
        switch (position) {

            case 0:
                return OutlayViewFragment.newInstance(outlayID);

            case 1:

                return OutlayViewExcelFragment.newInstance(outlayID);

            default:
                return null;
        }

    }
}
