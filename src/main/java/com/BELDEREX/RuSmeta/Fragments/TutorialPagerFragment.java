/*
 * Shows five tutorial pages in a ViewPager and goes to the main screen when the close view is
 * clicked. Each page is a Tutorial built from a title string, a text string, a view ID and two
 * drawables. The list order is the page order. The adapter receives the fragment's root view as
 * well as the list.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.Adapters.TutorialPagerAdapter;
import com.BELDEREX.RuSmeta.Data.Tutorial;
import com.BELDEREX.RuSmeta.R;

import java.util.ArrayList;

public class TutorialPagerFragment extends BaseFragment {
	
	public static final String TAG = TutorialPagerFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tutorial_pager, container, false);
		
		// Clicks on the close view are handled by this fragment's onClick.
		view.findViewById(R.id.FTutorialPagerCloseTutorial).setOnClickListener(this);
		
		ViewPager fTutorialPagerVP = (ViewPager) view.findViewById(R.id.FTutorialPagerVP);

		ArrayList<Tutorial> tutorial = new ArrayList<Tutorial>();
		// The third argument is a view ID, unlike the string and drawable resources around it;
		// each page uses the matching numbered ID and images.
		tutorial.add(new Tutorial(R.string.FTutorialTitle1, R.string.FTutorialText1, R.id.FTutorialPageControl1, R.drawable.tutorial_1, R.drawable.tutorial_tabl_1));
		tutorial.add(new Tutorial(R.string.FTutorialTitle2, R.string.FTutorialText2, R.id.FTutorialPageControl2, R.drawable.tutorial_2, R.drawable.tutorial_tabl_2));
		tutorial.add(new Tutorial(R.string.FTutorialTitle3, R.string.FTutorialText3, R.id.FTutorialPageControl3, R.drawable.tutorial_3, R.drawable.tutorial_tabl_3));
		tutorial.add(new Tutorial(R.string.FTutorialTitle4, R.string.FTutorialText4, R.id.FTutorialPageControl4, R.drawable.tutorial_4, R.drawable.tutorial_tabl_4));
		tutorial.add(new Tutorial(R.string.FTutorialTitle5, R.string.FTutorialText5, R.id.FTutorialPageControl5, R.drawable.tutorial_5, R.drawable.tutorial_tabl_5));
		
		TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(activity, view,tutorial);
		fTutorialPagerVP.setAdapter(pagerAdapter);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.FTutorialPagerCloseTutorial:
			// Closing goes straight to the main screen, the same screen the splash opens when the
			// tutorial preference is off.
			activity.ShowMainFragment();
			break;
		default:
			break;
		}
	}
}
