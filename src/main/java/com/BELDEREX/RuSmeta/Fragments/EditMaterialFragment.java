/*
 * Edits one material, loaded as a Work by its id for the current town. The cost is shown in the
 * selected currency: the stored cost divided by the currency value and rounded to 2 places. Save
 * and Save As write the edited name and cost back and go back. They differ only in the flag passed
 * to editMaterial, false for Save and true for Save As. Remove deletes the material by id and goes
 * back. The material id arrives through newInstance's arguments and is read in onCreate, before
 * onCreateView queries the database with it.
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
import com.SP.textviewpluslib.TextViewPlus;

public class EditMaterialFragment extends BaseFragment{
    public static final String TAG = EditMaterialFragment.class.getName();

    private static final String MATERIAL_ID = "materialID";
    private int materialID;

    private Work work;
    
    private EditTextPlus FMaterialEditName;
    private EditTextPlus FMaterialEditCost;
    private TextViewPlus FMaterialEditSaveAs;
    private TextViewPlus FMaterialEditSave;
    private TextViewPlus FMaterialEditRemove;
    
    public EditMaterialFragment(){

    }
    
    public static EditMaterialFragment newInstance(int materialID) {
        EditMaterialFragment fragment = new EditMaterialFragment();
        Bundle args = new Bundle();
        args.putInt(MATERIAL_ID, materialID);           
        fragment.setArguments(args);
        return fragment;
    }
	  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
        	// Without arguments materialID stays 0.
        	materialID = args.getInt(MATERIAL_ID);
        }
    }	
    
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_material, container, false);
		initAdView();
		view.setOnClickListener(this);
		
		work = this.application.getPropertyChangeSupport().getDbHelper().getMaterial(materialID, application.getPropertyChangeSupport().getCurrentTownID());		
		
		FMaterialEditName = (EditTextPlus) view.findViewById(R.id.FMaterialEditName);
		FMaterialEditCost = (EditTextPlus) view.findViewById(R.id.FMaterialEditCost);
		FMaterialEditSave = (TextViewPlus)view.findViewById(R.id.FMaterialEditSave);
		FMaterialEditSaveAs = (TextViewPlus)view.findViewById(R.id.FMaterialEditSaveAs);
		FMaterialEditRemove = (TextViewPlus)view.findViewById(R.id.FMaterialEditRemove);

		FMaterialEditName.setText(work.getName());
		// For example, a stored cost of 150 with a currency value of 75 shows as 2.0.
		FMaterialEditCost.setText(Double.toString(Utility.roundDouble(work.getCost()/application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2)));

		FMaterialEditSave.setOnClickListener(this);
		FMaterialEditSaveAs.setOnClickListener(this);
		FMaterialEditRemove.setOnClickListener(this);		
		return view;
	}	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		    case R.id.FMaterialEditSave:	
			    // The name is changed on the in-memory Work before the cost is parsed, so a failed
			    // parse leaves it changed there but not saved.
			    work.setName(FMaterialEditName.getText().toString());
			    // A field with no number saves nothing, and a cost left as shown keeps the stored
			    // cost exactly.
			    try {
				    double cost = Double.parseDouble(FMaterialEditCost.getText().toString());
				    // Converting back can drift: a stored 100 at currency value 3 shows as 33.33,
				    // and 33.33 × 3 would store 99.99, so an unchanged field skips the conversion.
				    // A new value is converted back, so 2.5 at value 75 stores 187.5.
				    if (cost != Utility.roundDouble(work.getCost()/application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2))
					    work.setCost(Utility.roundDouble(cost * application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2));
			    } catch (NumberFormatException e) {
				    Utility.showToast(activity, R.string.fill_in_all_fields);
				    // break leaves the switch, so the screen stays open and nothing is written.
				    break;
			    }
			    
			    application.getPropertyChangeSupport().getDbHelper().editMaterial(work, application.getPropertyChangeSupport().getCurrentTownID(), false);
			    
				onBackPressed();
				break;
		    case R.id.FMaterialEditSaveAs:	
			    work.setName(FMaterialEditName.getText().toString());
			    // A field with no number saves nothing, and a cost left as shown keeps the stored
			    // cost exactly.
			    try {
				    double cost = Double.parseDouble(FMaterialEditCost.getText().toString());
				    if (cost != Utility.roundDouble(work.getCost()/application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2))
					    work.setCost(Utility.roundDouble(cost * application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2));
			    } catch (NumberFormatException e) {
				    Utility.showToast(activity, R.string.fill_in_all_fields);
				    break;
			    }
			    
			    // Same steps as Save, except editMaterial is called with true.
			    application.getPropertyChangeSupport().getDbHelper().editMaterial(work, application.getPropertyChangeSupport().getCurrentTownID(), true);
			    
				onBackPressed();
				break;	
		    case R.id.FMaterialEditRemove:
			    // Deletes by id alone; the current town is not passed here.
			    application.getPropertyChangeSupport().getDbHelper().deleteMaterial(materialID);
			    
				onBackPressed();
				break;			    		
		}
	}   
}
