/*
 * Supplies the tab pager with three fragments in a fixed order: calculation, outlays, then edit
 * rates. The three instances are created once in the constructor, and getItem returns the same
 * object for a position every time it is called.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.BELDEREX.RuSmeta.Fragments.BaseTabFragment;
import com.BELDEREX.RuSmeta.Fragments.CalculationTabFragment;
import com.BELDEREX.RuSmeta.Fragments.EditRatesTabFragment;
import com.BELDEREX.RuSmeta.Fragments.OutlaysTabFragment;

import java.util.ArrayList;

public class MainTabsPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseTabFragment> baseTabFragments = new ArrayList<>();

    public MainTabsPagerAdapter(FragmentManager fm) {
        super(fm);
        baseTabFragments = new ArrayList<>();
        baseTabFragments.add(new CalculationTabFragment());
        baseTabFragments.add(new OutlaysTabFragment());
        baseTabFragments.add(new EditRatesTabFragment());
    }

    @Override
    public BaseTabFragment getItem(int position) {
        // Positions 0, 1 and 2 follow the order of the adds above; any other position throws
        // IndexOutOfBoundsException.
        return baseTabFragments.get(position);
    }

    @Override
    public int getCount() {
        return baseTabFragments.size();
    }
}
