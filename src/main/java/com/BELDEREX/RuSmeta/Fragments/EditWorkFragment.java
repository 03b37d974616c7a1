/*
 * Loads one work by its id, with the cost for the current town and outlay. It shows the name and
 * the cost converted to the chosen currency, and writes changes back on save. Save converts the
 * typed cost back to the base currency only when it differs from the shown value; remove deletes
 * by id. Both actions end with onBackPressed, returning to the list, which reloads on resume.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.edittextpluslib.EditTextPlus;

/**
 * Edits a work's name and its cost for the current town, with save and remove actions.
 */
public class EditWorkFragment extends BaseFragment {
    public static final String TAG = EditWorkFragment.class.getName();

    private static final String WORK_ID = "workID";
    private int workID;

    /**
     * Loaded in onCreateView; save changes this object and passes it to editWork.
     */
    private Work work;

    private EditTextPlus FWorkEditName;
    private EditTextPlus FWorkEditCost;

    public static EditWorkFragment newInstance(int workID) {
        EditWorkFragment fragment = new EditWorkFragment();
        Bundle args = new Bundle();
        args.putInt(WORK_ID, workID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            workID = args.getInt(WORK_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_work, container, false);
        initAdView();
        view.setOnClickListener(this);

        // Loads the work with its cost for the current town.
        work = application.getPropertyChangeSupport().getDbHelper().getWork(workID,
                application.getPropertyChangeSupport().getCurrentTownID(),
                application.getPropertyChangeSupport().getCurrentOutlayID());

        FWorkEditName = (EditTextPlus) view.findViewById(R.id.FWorkEditName);
        FWorkEditCost = (EditTextPlus) view.findViewById(R.id.FWorkEditCost);

        FWorkEditName.setText(work.getName());
        // Shown in the chosen currency: the stored cost divided by its rate.
        FWorkEditCost.setText(Double.toString(Utility.roundDouble(work.getCost() / application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2)));

        view.findViewById(R.id.FWorkEditSave).setOnClickListener(this);
        view.findViewById(R.id.FWorkEditRemove).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.FWorkEditSave:
                work.setName(FWorkEditName.getText().toString());
                // Stored back in the base currency, as the add screens do. A field with no number
                // saves nothing, and a cost left as shown keeps the stored cost exactly.
                try {
                    double cost = Double.parseDouble(FWorkEditCost.getText().toString());
                    // With those numbers, an untouched 4.67 equals the shown value, so 350 stays.
                    // Typing 5 stores 5 × 75 = 375. Converting a typed 4.67 back would instead
                    // give 350.25.
                    if (cost != Utility.roundDouble(work.getCost() / application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2))
                        work.setCost(Utility.roundDouble(cost * application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2));
                } catch (NumberFormatException e) {
                    Utility.showToast(activity, R.string.fill_in_all_fields);
                    // Leaves the switch before editWork, so a field with no number keeps the
                    // screen open and stores nothing, although the work's name is already set in
                    // memory.
                    break;
                }
                // Costs are kept per town, so the current town id goes with the work.
                application.getPropertyChangeSupport().getDbHelper().editWork(work, application.getPropertyChangeSupport().getCurrentTownID());
                onBackPressed();
                break;
            case R.id.FWorkEditRemove:
                // Deletes by the argument id, without reading the fields.
                application.getPropertyChangeSupport().getDbHelper().deleteWork(workID);
                onBackPressed();
                break;
        }
    }
}
