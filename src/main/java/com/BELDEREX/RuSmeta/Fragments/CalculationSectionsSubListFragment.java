/*
 * Shows the sub-sections of one parent section and opens an add-material or add-work screen for
 * the one tapped. The parent id comes in through newInstance's arguments and is read in onCreate,
 * before onCreateView builds the list. updateList asks the database for the sub-sections of that
 * id under the current outlay and UI type. It refills the list the adapter holds and notifies the
 * adapter. It runs on every resume, when the activity calls the resume callback set here, and on
 * each change of the outlay id property. The property listener is added in onCreateView and
 * removed in onDestroyView, so each view lifetime registers it once.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.SectionListViewAdapter;
import com.BELDEREX.RuSmeta.CustomPropertyChangeSupport;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class CalculationSectionsSubListFragment extends BaseFragment{
    public static final String TAG = CalculationSectionsSubListFragment.class.getName();

    private static final String SECTIONS_ID = "sectionID";

    private ListView FSectionsSubList;
    private SectionListViewAdapter menuListViewAdapter;
    private int sectionID;
    /**
     * This is the same list object passed to the adapter in onCreateView, so it has to be changed
     * in place and never reassigned.
     */
    private ArrayList<Section> subMainSections = new ArrayList<Section>();
    
    /**
     * Reloads the list whenever "currentOutlayID" changes. It is registered in onCreateView and
     * removed in onDestroyView.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            updateList();
        }
    };    
    
    
    public CalculationSectionsSubListFragment() {
    	
    }
    
    public static CalculationSectionsSubListFragment newInstance(int sectionID) {
        CalculationSectionsSubListFragment fragment = new CalculationSectionsSubListFragment();
        Bundle args = new Bundle();
        args.putInt(SECTIONS_ID, sectionID); 
        fragment.setArguments(args); 
        return fragment;
    }
	  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
        	// Without arguments sectionID keeps its default of 0.
        	sectionID = args.getInt(SECTIONS_ID);
        }
    }
        	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sections_list, container, false);

        FSectionsSubList = (ListView)view.findViewById(R.id.FSectionsList);
        
        application.getPropertyChangeSupport().addPropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
        
        // The activity keeps a single callback, so each call to onCreateView replaces the one set
        // by an earlier view.
        activity.setOnResumeCalculationSectionsSubInterface(new OnResumeCalculationSectionsSubInterface() {
			@Override
			public void OnResume() {
				updateList();
			}
		});         
        
        menuListViewAdapter = new SectionListViewAdapter(activity, application, subMainSections);
        
		FSectionsSubList.setEmptyView(view.findViewById(R.id.FSectionsListEmpty));
		FSectionsSubList.setAdapter(menuListViewAdapter);
        FSectionsSubList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                // The click index maps straight into subMainSections because the list has no
                // header views; UI types other than MATERIALS and WORKS ignore the tap.
                switch (application.getPropertyChangeSupport().getControlStyle().getTypeUI()){
                    case MATERIALS:
                        activity.ShowAddMaterialFragment(subMainSections.get(position).getId_());
                        break;
                    case WORKS:
                        activity.ShowAddWorkFragment(subMainSections.get(position).getId_());
                        break;
                }
			}       
        });	
	
		return view;
	}  
	
    @Override
    public void onResume() {
        super.onResume();
        // updateList uses the adapter created in onCreateView, which has already run by the time
        // the fragment resumes.
        updateList();
    } 	

	public void updateList() {
	    // Clearing and refilling keeps the adapter's reference to this list valid; a new list
	    // would leave the adapter showing stale rows.
	    subMainSections.clear();
	    subMainSections.addAll(application.getPropertyChangeSupport().getDbHelper().getSubSections(sectionID, application.getPropertyChangeSupport().getCurrentOutlayID(), application.getPropertyChangeSupport().getControlStyle().getTypeUI()));
	    
	    menuListViewAdapter.notifyDataSetChanged();
	}	
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        application.getPropertyChangeSupport().removePropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
    }   
    
    /**
     * Implemented in onCreateView and handed to the activity, which calls OnResume to make this
     * list reload.
     */
    public interface OnResumeCalculationSectionsSubInterface {
		 void OnResume();
	}  	
}
