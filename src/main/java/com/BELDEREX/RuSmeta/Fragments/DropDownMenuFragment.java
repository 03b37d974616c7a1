/*
 * Shows a drop-down menu with Options, Help and Contacts entries, each of which asks the activity
 * to open the matching screen. The setCurrency flag comes in through newInstance's arguments, is
 * read in onCreate, and is passed to the options screen unchanged. Any other click, including one
 * on the menu's background, goes back and so closes the menu.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;

public class DropDownMenuFragment extends BaseFragment {
    public static final String TAG = DropDownMenuFragment.class.getName();

    private static final String SET_CURRENCY = "setCurrency";
  
    private boolean setCurrency;
    
    public static DropDownMenuFragment newInstance(boolean setCurrency) {
    	Bundle args = new Bundle();
    	args.putBoolean(SET_CURRENCY, setCurrency);
    	DropDownMenuFragment pane = new DropDownMenuFragment();
        pane.setArguments(args);
        return pane;
    }
    
	public DropDownMenuFragment(){
       
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
        	// Without arguments the flag stays false.
        	setCurrency = args.getBoolean(SET_CURRENCY);
        }
    }	
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_drop_down_menu, container, false);
	  	view.setOnClickListener(this);
	  	
	  	view.findViewById(R.id.FDropDownMenuOptions).setOnClickListener(this);
	  	view.findViewById(R.id.FDropDownMenuHelp).setOnClickListener(this);
	  	view.findViewById(R.id.FDropDownMenuContacts).setOnClickListener(this);
	  	
	    return view;
	}	
	
    @Override
    public void onClick(View v) {
        // The base handler runs before the menu's own handling, for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.FDropDownMenuOptions:
            	activity.ShowOptionsFragment(setCurrency);
                break;
            case R.id.FDropDownMenuHelp:
            	activity.ShowHelpFragment();
                break;
            case R.id.FDropDownMenuContacts:
            	activity.ShowContactsFragment();
                break;    
            // Reached for clicks on the root view, which is also registered in onCreateView, so
            // tapping outside the entries dismisses the menu.
            default:
            	activity.onBackPressed();
                break;
        }
    }
}
