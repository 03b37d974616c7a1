/*
 * Inflates the static contacts screen, sends clicks on its root view to this fragment's inherited
 * click handler and registers the FContactsBack view through setClickBackView.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;

public class ContactsFragment extends BaseFragment {
    public static final String TAG = ContactsFragment.class.getName();

    public ContactsFragment(){

    }	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_contacts, container, false);	
		// Giving the root a listener makes it clickable, so taps on it are consumed here and never
		// reach views behind this fragment.
		view.setOnClickListener(this);
        setClickBackView(view.findViewById(R.id.FContactsBack));
        
	    return view;
	}	  
}
