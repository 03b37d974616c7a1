/*
 * Shows the rows of one section for editing. newInstance stores the section id in the arguments
 * and onCreate reads it back. Each load reads the type chosen on the main screen, then fills a
 * list the adapter shares with either materials or work sub-sections from the database helper. A
 * tap passes only the row's id to the activity, whose edit screen loads the row itself.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.SectionListViewAdapter;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.R;

import java.util.ArrayList;

/**
 * Lists the works or the materials of one section for the current type. Tapping a row opens its
 * edit screen; the list reloads on resume and when the activity comes back from an edit screen.
 */
public class EditRatesSectionsSubListFragment extends BaseFragment {
    public static final String TAG = EditRatesSectionsSubListFragment.class.getName();

    /**
     * Argument key for the section id; when there are no arguments, sectionID keeps 0.
     */
    private static final String SECTIONS_ID = "sectionID";

    private ListView FSectionsSubList;
    private SectionListViewAdapter menuListViewAdapter;
    private int sectionID;
    private ArrayList<Section> items = new ArrayList<Section>();

    public static EditRatesSectionsSubListFragment newInstance(int sectionID) {
        EditRatesSectionsSubListFragment fragment = new EditRatesSectionsSubListFragment();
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
            sectionID = args.getInt(SECTIONS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sections_list, container, false);

        FSectionsSubList = (ListView) view.findViewById(R.id.FSectionsList);

        // The activity keeps this callback and calls it to reload the list. It is set again with
        // each new view, so it refers to the list of the latest view.
        activity.setOnEditRatesSectionsSubInterface(new OnEditRatesSectionsSubInterface() {
            @Override
            public void OnResume() {
                updateList();
            }
        });

        // The adapter holds this same list, so updateList refills it in place.
        menuListViewAdapter = new SectionListViewAdapter(activity, application, items);

        // Shown in place of the list while the adapter has no rows, for example for a section with
        // no materials.
        FSectionsSubList.setEmptyView(view.findViewById(R.id.FSectionsListEmpty));
        FSectionsSubList.setAdapter(menuListViewAdapter);
        FSectionsSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is read at tap time; any type other than MATERIALS and WORKS opens
                // nothing.
                switch (application.getPropertyChangeSupport().getControlStyle().getTypeUI()) {
                    case MATERIALS:
                        activity.ShowEditMaterialFragment(items.get(position).getId_());
                        break;
                    case WORKS:
                        activity.ShowEditWorkFragment(items.get(position).getId_());
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here shows changes and deletions made on an edit screen once this screen is
        // back on top.
        updateList();
    }

    public void updateList() {
        items.clear();
        switch (application.getPropertyChangeSupport().getControlStyle().getTypeUI()) {
            case MATERIALS:
                // Materials are looked up by the section id as text. Works also pass the current
                // outlay id, which sets each row's check flag.
                items.addAll(application.getPropertyChangeSupport().getDbHelper().getMaterials(Integer.toString(sectionID)));
                break;
            case WORKS:
                items.addAll(application.getPropertyChangeSupport().getDbHelper().getSubSections(sectionID,
                        application.getPropertyChangeSupport().getCurrentOutlayID()));
                break;
        }
        // Must follow the refill so the ListView redraws from the new rows.
        menuListViewAdapter.notifyDataSetChanged();
    }

    public interface OnEditRatesSectionsSubInterface {
        void OnResume();
    }
}
