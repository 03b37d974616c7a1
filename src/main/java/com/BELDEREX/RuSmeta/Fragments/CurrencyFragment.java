/*
 * Lists the currencies stored in the database, marks the selected one and lets the user select,
 * add, delete or re-rate a currency. The currencies list is shared with the adapter, and
 * updateList refills it from the database after every change. If the saved currency id is no
 * longer among the rows, updateList selects the first one. A tap on a row saves its id together
 * with its exchange rate. The footer row opens the add dialog. A long press opens a dialog
 * offering delete (only when more than one currency exists) and editing of the exchange rate.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.CurrencyAdapter;
import com.BELDEREX.RuSmeta.Data.Currency;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.edittextpluslib.EditTextPlus;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class CurrencyFragment extends BaseFragment{
    public static final String TAG = CurrencyFragment.class.getName();

    private ListView FCurrencyList;
    private CurrencyAdapter currencyAdapter;
    private List<Currency> currencies = new ArrayList<>();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.currency_fragment, container, false);
		view.setOnClickListener(this);
        setClickBackView(view.findViewById(R.id.FCurrencyBack));
        
        FCurrencyList = (ListView)view.findViewById(R.id.FCurrencyList);

        
		// The adapter receives the list reference and the selected id once; later selections are
		// passed on through setCurrentCurrency.
		currencyAdapter = new CurrencyAdapter(activity, currencies, application.getPropertyChangeSupport().getPrefData().getCurrencyID());
		// Footer row that opens the "add currency" dialog
		View footerView = inflater.inflate(R.layout.currency_list_item, null, false);
        TextViewPlus title = (TextViewPlus)footerView.findViewById(R.id.currency); 
        // The footer reuses the row layout, so its radio marker is hidden to tell it apart from a
        // currency row.
        footerView.findViewById(R.id.imgRadio_button).setVisibility(View.GONE);
        title.setText(R.string.addCurrency);
        // The footer is added before setAdapter, which older Android versions require.
        FCurrencyList.addFooterView(footerView);
        FCurrencyList.setAdapter(currencyAdapter);  
        
        FCurrencyList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// With no header views, rows take positions 0 to size-1 and the footer takes
				// position size; with 3 currencies, position 3 is the add row.
				if(position < currencies.size()){
					// The exchange rate is saved together with the id, so the stored rate and the
					// selected currency change together.
					application.getPropertyChangeSupport().getPrefData().setCurrencyID(currencies.get(position).getId(), currencies.get(position).getExchangeRates());
					currencyAdapter.setCurrentCurrency(application.getPropertyChangeSupport().getPrefData().getCurrencyID());
				}else{
					showAddCurrencyAlert();
				}

			}
        });	
        
        FCurrencyList.setOnItemLongClickListener(new ListView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press on the footer does nothing, but returning true still consumes it,
				// so no click follows.
				if(position < currencies.size())showDelCurrencyDialog(currencies.get(position));
				return true;
			}
        });	
		
		updateList();
	     
	    return view;
	}	
	
	public void showAddCurrencyAlert(){
		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);  		           	
          LayoutInflater inflater = activity.getLayoutInflater();          
          View dialogView = inflater.inflate(R.layout.dialog_add, null); 
          EditTextPlus DAddName = (EditTextPlus)dialogView.findViewById(R.id.DAddName);
		  alertDialog.setView(dialogView);  
	      alertDialog.setPositiveButton(getString(R.string.save),	new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	// An empty name creates nothing, but the list still reloads.
					            	if(DAddName.getText().toString().length()>0)
					            		application.getPropertyChangeSupport().getDbHelper().createCurrency(DAddName.getText().toString());	
					            	updateList();
					            }
	            });	
	      alertDialog.setNegativeButton(getString(R.string.cancel),	new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
		
					            }
	            });
	      alertDialog.show();  		
	}
	
	public void showDelCurrencyDialog(final Currency currency){
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_message, null, false);
        TextViewPlus DMessageTitle = (TextViewPlus) dialogView.findViewById(R.id.DMessageTitle); 
        TextViewPlus DMessageText = (TextViewPlus) dialogView.findViewById(R.id.DMessageText);  
        DMessageTitle.setText(R.string.attention);
        DMessageText.setText(R.string.choice);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // Delete is only offered while more than one currency exists, which keeps at least one row
        // for updateList's fallback to the first entry.
        if(currencies.size()>1){
	        alertDialog.setView(dialogView);  
	        alertDialog.setPositiveButton(R.string.delCurrency,	new DialogInterface.OnClickListener() {
							            public void onClick(DialogInterface dialog, int which) {
							            	application.getPropertyChangeSupport().getDbHelper().deleteCurrency(currency.getId());
	    	                		  		updateList();
							                dialog.cancel();
							            }
					      });	    
        }	
        // The negative button is used for editing the exchange rate rather than for cancelling;
        // the dialog is closed by tapping outside it.
        alertDialog.setNegativeButton(R.string.editCurrency,	new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	setCountDialog(currency);
					                dialog.cancel();
					            }
					      });	
        alertDialog.setCancelable(true);
        alertDialog.show();
	}	
	
	/**
	 * Runs after every add, delete and rate edit, and once when the view is built.
	 */
	private void updateList(){
		currencies.clear();
		currencies.addAll(application.getPropertyChangeSupport().getDbHelper().getCurrencies());
		currencyAdapter.notifyDataSetChanged();
		
		boolean isExist = false;
		// Looks for the saved id among the fresh rows, for example after the selected currency was
		// deleted.
		for(int i=0;i<currencies.size();i++){
			if(application.getPropertyChangeSupport().getPrefData().getCurrencyID() == currencies.get(i).getId()){
				isExist = true;
				break;
			}
		}
		
		if(!isExist){
			// Falls back to the first row: with ids 1 and 4 left after the selected id 7 was
			// deleted, currency 1 becomes selected with its rate.
			application.getPropertyChangeSupport().getPrefData().setCurrencyID(currencies.get(0).getId(), currencies.get(0).getExchangeRates());
			currencyAdapter.setCurrentCurrency(application.getPropertyChangeSupport().getPrefData().getCurrencyID());
		}	
	}	
	
	/**
	 * Edits the exchange rate of one currency in a numeric dialog whose keyboard is shown on open
	 * and hidden by either button.
	 */
	private void setCountDialog(final Currency currency){
		LayoutInflater inflater = activity.getLayoutInflater();          
		View dialogView = inflater.inflate(R.layout.dialog_edit_text, null, false);
		TextViewPlus DEditTextTitle = (TextViewPlus) dialogView.findViewById(R.id.DEditTextTitle); 
		final EditTextPlus DEditTextContent = (EditTextPlus) dialogView.findViewById(R.id.DEditTextContent);  
	    DEditTextTitle.setText(currency.getName());
	    
	    DEditTextContent.setHint(R.string.count_2);
	    // Pre-fills the current rate, so an unchanged field saves the same value.
	    DEditTextContent.setText(Double.toString(currency.getExchangeRates()));
	    DEditTextContent.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The keyboard is forced up here, so both buttons must hide it again.
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED|InputMethodManager.SHOW_IMPLICIT, 0);    
	    
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
	     
	    alertDialog.setView(dialogView);  
	    alertDialog.setPositiveButton(R.string.save,	new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						            	// The new rate is stored on the Currency object, then
						            	// persisted. A field that holds no number changes nothing.
						            	try {
						            		currency.setExchangeRates(Double.parseDouble(DEditTextContent.getText().toString()));
						            		application.getPropertyChangeSupport().getDbHelper().saveCurrency(currency);
						            		// the chosen currency's prices follow its new rate
						            		if (application.getPropertyChangeSupport().getPrefData().getCurrencyID() == currency.getId()) {
						            			application.getPropertyChangeSupport().getPrefData().setCurrencyID(currency.getId(), currency.getExchangeRates());
						            		}
						            		updateList();
						            	} catch (NumberFormatException e) {
						            		// On bad input nothing is saved, but the keyboard is
						            		// still hidden and the dialog still closes below.
						            		Utility.showToast(activity, R.string.fill_in_all_fields);
						            	}
						            	
						                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						                imm.hideSoftInputFromWindow(DEditTextContent.getWindowToken(), 0);	
						                
						                dialog.cancel();
						            }
				      });	    
	    alertDialog.setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						                imm.hideSoftInputFromWindow(DEditTextContent.getWindowToken(), 0);	
						                
						                dialog.cancel();
						            }
						      });
	    
	    // Not cancelable, so the two buttons are the only way out, and each of them hides the
	    // forced keyboard.
	    alertDialog.setCancelable(false);
	    alertDialog.show();
	}		

}
