/*
 * Lets the user set material quantities for one work in the current outlay. onCreateView loads the
 * work from the database helper and divides each material price by the currency rate. Only when
 * the work has parameters does it add a header of parameter inputs, a footer with the total and
 * save button, and the list adapter. Editing a parameter stores it as X or Y on the work and
 * rebuilds the formula rows through update. Tapping a material opens setCountDialog, which sets
 * its count, marks the screen changed and refreshes the total. Saving runs in saveTask, which
 * converts prices back, writes every material and leaves the screen; showHaveChangeDialog offers
 * that save or a discard.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.MaterialsWorkListViewAdapter;
import com.BELDEREX.RuSmeta.Data.CostMaterial;
import com.BELDEREX.RuSmeta.Data.Formula;
import com.BELDEREX.RuSmeta.Data.MaterialParam;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.DebugUtility;
import com.BELDEREX.RuSmeta.Utils.DialogUtility;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.edittextpluslib.EditTextPlus;
import com.SP.textviewpluslib.TextViewPlus;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AddMaterialFragment extends BaseFragment {

	public static final String TAG = AddMaterialFragment.class.getCanonicalName();

	// the fragment initialization parameters
    private static final String MATERIAL_WORK_ID = "materialWorkID";

    /**
     * Read from the arguments in onCreate; it stays 0 when the fragment was created without
     * arguments.
     */
    private int materialWorkID; // параметры работы (id)
	private Work materialsWork; // работа с материалами
	private TextViewPlus FAddMaterialTitle; // заголовок

	private MaterialsWorkListViewAdapter materialsWorkListViewAdapter;

	// ListView
    private ListView FAddMaterialList;

	// header
	private View header;

	// footer
	private View footer;
	private TextViewPlus FooterSaveSum; // сумма
	private TextViewPlus FooterSaveOk; // OK

	/**
	 * Set to true when a count is saved in the dialog and cleared after a save finishes or the
	 * user discards; exposed through getChange.
	 */
	private boolean change;

    /**
     * The ID goes into the arguments bundle rather than a field, so it survives the fragment being
     * re-created by the system.
     */
    public static AddMaterialFragment newInstance(int materialWorkID) {
        AddMaterialFragment fragment = new AddMaterialFragment();
        Bundle args = new Bundle();
        args.putInt(MATERIAL_WORK_ID, materialWorkID);
        fragment.setArguments(args);
        return fragment;
    }

    public AddMaterialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            materialWorkID = args.getInt(MATERIAL_WORK_ID);
        }
    }

    public boolean getChange() {
		return change;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_add_material, container,
				false);
        initAdView();

		// Reset on every view build, so a rebuilt screen starts with no unsaved edits.
		change = false;

		// toolbar
		FAddMaterialTitle = (TextViewPlus) view
				.findViewById(R.id.FAddMaterialTitle);

		// список материалов
		FAddMaterialList = (ListView) view.findViewById(R.id.FAddMaterialList);
		FAddMaterialList.setOnScrollListener(new MyScrollListener());

		// The work is loaded with the town and outlay IDs currently held in the shared property
		// change support.
		materialsWork = application
				.getPropertyChangeSupport()
				.getDbHelper()
				.getMaterialWork(
                        materialWorkID,
						application.getPropertyChangeSupport().getCurrentTownID(),
						application.getPropertyChangeSupport()
								.getCurrentOutlayID(),
						application.getPropertyChangeSupport().getCurrentTownID());


		// пересчитываем цены
		for (int i = 0; i < materialsWork.getMaterialsCost().size(); i++) {
			// Prices are divided by the currency rate for display, and save() multiplies them
			// back. For example, 100 at rate 3 shows as 33.33 but is kept unrounded.
			materialsWork.getMaterialsCost().get(i).setCost(
					materialsWork.getMaterialsCost().get(i).getCost()
							/ application.getPropertyChangeSupport().getPrefData().getCurrencyValue());
		}
		// The adapter is given the same material list the dialog edits, so a changed count shows
		// once notifyDataSetChanged is called.
		materialsWorkListViewAdapter = new MaterialsWorkListViewAdapter(
				activity, application, materialsWork.getMaterialsCost());

		FAddMaterialTitle.setText(materialsWork.getName());

		// Without parameters no footer is inflated, so FooterSaveSum stays null and recountAllSum
		// returns early.
		if (materialsWork.getMaterial_params().size() > 0) {
			header = inflater.inflate(R.layout.add_material_fragment_header,
					null, false);
			footer = inflater.inflate(R.layout.footer_save, null, false);

			// The header takes list position 0 and the footer position size + 1; the item click
			// listener skips both.
			FAddMaterialList.addHeaderView(header);
			FAddMaterialList.addFooterView(footer);

			// footer
			FooterSaveSum = (TextViewPlus) footer
					.findViewById(R.id.FooterSaveSum);
			FooterSaveOk = (TextViewPlus) footer.findViewById(R.id.FooterSaveOk);
			FooterSaveOk.setBackgroundResource(application
					.getPropertyChangeSupport().getControlStyle().getColorID());
			FooterSaveOk.setOnClickListener(this);

			// параметры материала
			for (int i = 0; i < materialsWork.getMaterial_params().size(); i++) {

				View paramItemView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_material_param, null, false);
				TextViewPlus LIMaterialParamName = (TextViewPlus) paramItemView
						.findViewById(R.id.LIMaterialParamName);
				LIMaterialParamName.setText(materialsWork.getMaterial_params()
						.get(i).getUnits());
				final EditTextPlus LIMaterialParamValue = (EditTextPlus) paramItemView
						.findViewById(R.id.LIMaterialParamValue);
				// Each parameter starts at 0.0. The text watcher is attached after this, so the
				// initial text does not trigger update.
				LIMaterialParamValue.setText(Double.toString(0D));
                LIMaterialParamValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

				// Enter hides the soft keyboard and consumes the key, so no newline or other
				// action follows.
				LIMaterialParamValue.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View view, int keyCode, KeyEvent event) {
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
							InputMethodManager imm = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
							return true;
						}
						return false;
					}
				});

				// A final copy of the loop index for the watcher. Index 0 writes X and every other
				// index writes Y, so with three parameters the second and third both set Y.
				final int paramIndex = i;
				LIMaterialParamValue.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						// Обработка изменения значения параметра
						double sumParamValue;
						try {
							// Text that does not parse, such as an empty field or a lone "-",
							// counts as 0.
							sumParamValue = Double.parseDouble(s.toString());
						} catch (Exception ex) {
							sumParamValue = 0;
						}
						// уничтожаем все поля формул
						LinearLayout formulas = (LinearLayout) header.findViewById(R.id.formulasLL);
						// update only appends rows, so the old formula rows are removed first;
						// otherwise each keystroke would add a duplicate set.
						formulas.removeAllViews();
						// изменяем параметры
						if (paramIndex == 0) {
							materialsWork.setValueX(sumParamValue);
						} else {
							materialsWork.setValueY(sumParamValue);
						}
						update();
					}
				});

				LinearLayout paramsLL = (LinearLayout) header
						.findViewById(R.id.paramsLL);
				paramsLL.addView(paramItemView);
			}
			FAddMaterialList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Clicks on the header or footer do nothing. A material row's position is
					// shifted by the header: position 3 opens the material at index 2.
					if (position == 0
							|| position == materialsWork.getMaterialsCost().size() + 1) {

					} else {
						setCountDialog(position - 1);
					}
				}
			});
			FAddMaterialList.setAdapter(materialsWorkListViewAdapter);
			update();
		}

		if ((materialsWork.getAdvice() != null)&&(materialsWork.getAdvice().length() > 0)) {
			view.findViewById(R.id.FAddMaterialAdviceOpen).setOnClickListener(
					this);
		} else {
			view.findViewById(R.id.FAddMaterialAdviceOpen).setVisibility(
					View.GONE);
		}

		recountAllSum();

		return view;
	}

	/**
	 * Opens a modal input for the count of the material at the given index in getMaterialsCost
	 * (already shifted for the header).
	 */
	public void setCountDialog(final int position) {

		LayoutInflater layoutInflater = activity.getLayoutInflater();
		final View view = layoutInflater.inflate(R.layout.dialog_edit_text,null, false);

		TextViewPlus DEditTextTitle = (TextViewPlus) view.findViewById(R.id.DEditTextTitle);
		ImageView DEditTextSeparator = (ImageView) view.findViewById(R.id.DEditTextSeparator);
		final EditTextPlus DEditTextContent = (EditTextPlus) view.findViewById(R.id.DEditTextContent);

		DEditTextTitle.setText(materialsWork.getMaterialsCost().get(position).getName_material());
		DEditTextContent.setHint(R.string.count_2);

        // Prefill order: the saved count if above 0, otherwise the recommended count if above 0,
        // otherwise the field stays empty and shows the hint.
        if (materialsWork.getMaterialsCost().get(position).getCount() > 0) {
            DEditTextContent.setText(Double.toString(materialsWork.getMaterialsCost().get(position).getCount()));
        } else {
            double countFormula = materialsWork.getMaterialsCost().get(position).getRecommendedCount();
            if (countFormula > 0) {
                DEditTextContent.setText(Double.toString(countFormula));
            }
        }

        DEditTextContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// устанавливаем стиль
		DEditTextSeparator.setImageResource(application
				.getPropertyChangeSupport().getControlStyle()
				.getTableSeparatorID());
		DEditTextTitle.setTextColor(getResources().getColor(
				application.getPropertyChangeSupport().getControlStyle()
						.getColorID()));

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Brings up the soft keyboard for the dialog's input; both buttons hide it again before
		// closing.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED,
				0);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(R.string.save,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							change = true;
							double value;
							// An empty or unparsable entry sets the count to 0 rather than keeping
							// the old value.
							try {
								value = Double.parseDouble(DEditTextContent
										.getText().toString());
							} catch (Exception ex) {
								value = 0;
							}
							materialsWork.getMaterialsCost()
									.get(position).setCount(value);
							if (materialsWorkListViewAdapter != null) {
								materialsWorkListViewAdapter
										.notifyDataSetChanged();
							}
							recountAllSum();

							InputMethodManager imm = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(DEditTextContent.getWindowToken(), 0);

							dialog.cancel();
						} catch (Exception ex) {
                            // Any failure while applying the count is only logged.
                            DebugUtility.logE(activity, TAG, ex.getMessage());
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(DEditTextContent.getWindowToken(), 0);

						dialog.cancel();
					}
				});
		// Back and outside touches are ignored, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		builder.show();


	}

	/**
	 * Footer total is the sum of getSum() over all materials; an empty list shows 0. A work with
	 * no parameters has no footer.
	 */
	private void recountAllSum() {
		if (FooterSaveSum == null) {
			return;
		}
		double summOutlay = 0;
		for (int i = 0; i < materialsWork.getMaterialsCost().size(); i++) {
			summOutlay += materialsWork.getMaterialsCost().get(i).getSum();
		}
		FooterSaveSum.setText(Utility.df.format(summOutlay));
	}

	/**
	 * Adds one row to the header for each parameter/formula pair whose formula key matches the
	 * parameter's id. The formula receives the matching parameter's own value first: (X, Y) for
	 * index 0, (Y, X) otherwise. The pack count is the computed use divided by round_to and
	 * rounded away from zero; for example, 7.2 / 2.5 = 2.88 gives 3, and 0 gives 0. A green check
	 * marks counts above 0.
	 */
	private void update() {
		// обрабатываем все текущие формулы
		for (int i = 0; i < materialsWork.getMaterial_params().size(); i++) {
			for (int j = 0; j < materialsWork.getFormulas().size(); j++) {
				if (materialsWork.getMaterial_params().get(i).getId_() == materialsWork
						.getFormulas().get(j).getKey_param()) {

					View formulaItemView = activity.getLayoutInflater()
							.inflate(R.layout.list_item_material_formula,
									null);
					TextViewPlus LIMaterialFormulaName = (TextViewPlus) formulaItemView
							.findViewById(R.id.LIMaterialFormulaName);
					LIMaterialFormulaName.setText(materialsWork
							.getFormulas().get(j).getName());
					TextViewPlus LIMaterialFormulaValue = (TextViewPlus) formulaItemView
							.findViewById(R.id.LIMaterialFormulaValue);
					// значение формулы (расчетный расход)
					double rashodValue;
					if (i == 0) {
						rashodValue = materialsWork.getFormulas().get(j)
								.getvalueFromFormula(materialsWork.getValueX(),
										materialsWork.getValueY());
					} else {
						rashodValue = materialsWork.getFormulas().get(j)
								.getvalueFromFormula(materialsWork.getValueY(),
										materialsWork.getValueX());
					}
					LIMaterialFormulaValue.setText(Utility.df
							.format(rashodValue));
					// колво в pack
					BigDecimal bd = new BigDecimal(rashodValue
							/ materialsWork.getFormulas().get(j)
							.getRound_to());
					int kolvo_in_pack = bd.setScale(0, RoundingMode.UP)
							.intValue();
					TextViewPlus LIMaterialFormulaCount = (TextViewPlus) formulaItemView
							.findViewById(R.id.LIMaterialFormulaCount);
					LIMaterialFormulaCount
							.setText(Integer.toString(kolvo_in_pack));

					ImageView imgPoint = (ImageView) formulaItemView
							.findViewById(R.id.imgPoint);
					if (kolvo_in_pack > 0) {
						imgPoint.setImageResource(R.drawable.checkbox_green_up);
					} else {
						imgPoint.setImageResource(R.drawable.checkbox);
					}

					LinearLayout formulas = (LinearLayout) header
							.findViewById(R.id.formulasLL);
					formulas.addView(formulaItemView);
				}
			}
		}
	}

	/**
	 * Runs on saveTask's background thread. Each price is multiplied back by the currency rate and
	 * rounded to two decimals (for example, 33.333… × 3 gives 100.0), then every material is
	 * written under the current outlay, the work's section and the work ID.
	 */
	private void save() {
        for (int i=0; i<materialsWork.getMaterialsCost().size(); i++) {
            materialsWork.getMaterialsCost().get(i).setCost(
                    Utility.roundDouble(materialsWork.getMaterialsCost().get(i).getCost()
                            * application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2));
        }

		for (int i = 0; i < materialsWork.getMaterialsCost().size(); i++) {
			application
					.getPropertyChangeSupport()
					.getDbHelper()
					.addOutlayWorks(
							materialsWork.getMaterialsCost().get(i),
							application.getPropertyChangeSupport()
									.getCurrentOutlayID(),
							materialsWork.getWorkSectionID(),
							materialsWork.getWorkID());
		}
	}

	@Override
	public void onClick(View v) {
		// The base fragment sees the click first; then the advice button opens the advice text and
		// the footer OK starts a save.
		super.onClick(v);
		switch (v.getId()) {
            case R.id.FAddMaterialAdviceOpen:
                activity.ShowAdviceFragment(materialsWork.getAdvice());
                break;
			case R.id.FooterSaveOk:
                new saveTask().execute();
			 	break;
		}
	}

    /**
     * Shows a wait dialog, runs save off the main thread, and returns false if save throws
     * anything.
     */
    private class saveTask extends AsyncTask<Void, Void, Boolean> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogUtility.getWaitDialogRed(activity, activity.getString(R.string.waitLoading), true, false,
                    application.getPropertyChangeSupport().getControlStyle().getTypeUI());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                save();
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed only if it was created and is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A failed save is told; either way the unsaved flag is cleared before leaving.
            if (!result) {
                Utility.showToast(activity, R.string.saveError);
            }
            change = false;
            activity.onBackPressed();
        }
    }

	protected class MyScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Only the start of a finger drag clears focus; flings and the idle state leave it alone.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// снимаем фокус с поля ввода при прокрутке
			if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				View currentFocus = activity.getCurrentFocus();
				if (currentFocus != null) {
					currentFocus.clearFocus();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}

    /**
     * Asks whether to save unsaved edits. Yes starts saveTask, whose completion leaves the screen.
     * No clears change, as saveTask does, before going back, so the edits are dropped.
     */
    public void showHaveChangeDialog() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.dialog_message, null, false);

        TextViewPlus DMessageTitle = (TextViewPlus) view.findViewById(R.id.DMessageTitle);
        TextViewPlus DMessageText = (TextViewPlus) view.findViewById(R.id.DMessageText);
        ImageView DMessageSeparator = (ImageView) view.findViewById(R.id.DMessageSeparator);

        DMessageTitle.setText(R.string.attention);
        DMessageText.setText(R.string.workDontSave);

        // устанавливаем стиль
        DMessageSeparator.setImageResource(application
                .getPropertyChangeSupport().getControlStyle()
                .getTableSeparatorID());
        DMessageTitle.setTextColor(getResources().getColor(
                application.getPropertyChangeSupport().getControlStyle()
                        .getColorID()));
        DMessageText.setTextColor(getResources().getColor(
                application.getPropertyChangeSupport().getControlStyle()
                        .getColorID()));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new saveTask().execute();
                        // The dialog closes right away while the save continues in the background.
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        change = false;
                        activity.onBackPressed();
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }
}
