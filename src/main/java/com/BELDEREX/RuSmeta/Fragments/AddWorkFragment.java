/*
 * Lets the user set quantities for one work and its related works, then saves them to the current
 * outlay. onCreateView loads the work by the id from the arguments and divides costs by the
 * currency value for display. It then builds a list whose header edits the main work's count and
 * whose rows open a count dialog for each related work. Every count change recomputes the main sum
 * and the footer total and sets change. Saving runs in saveTask, which converts costs back, writes
 * all works and goes back; showHaveChangeDialog offers the same save when leaving with unsaved
 * edits.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.RelatedWorksListViewAdapter;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.DialogUtility;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.edittextpluslib.EditTextPlus;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.List;

public class AddWorkFragment extends BaseFragment {

    public static final String TAG = AddWorkFragment.class.getCanonicalName();
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String WORK_ID = "workID";

    /**
     * Id of the work to show; stays 0 when the fragment has no arguments.
     */
    private int workID;
    private Work work;
    private TextViewPlus FAddWorkTitle;
    private List<Work> relatedWorks;
    private ListView FAddWorkRelatedWorks;

    private EditTextPlus HAddWorkTopUnits;
    private EditTextPlus HAddWorkTopCount;
    private EditTextPlus HAddWorkTopCost;
    private EditTextPlus HAddWorkTopSum;
    private TextViewPlus HAddWorkName;
    private TextViewPlus HAddWorkCount;
    private TextViewPlus HAddWorkCost;
    private TextViewPlus HAddWorkSum;
    private TextViewPlus FooterSaveSum;
    private TextViewPlus FooterSaveOk;

    private RelatedWorksListViewAdapter relatedWorksListViewAdapter;

    /**
     * Set when the user edits the main count or saves a related count in the dialog; cleared in
     * onCreateView, after saveTask finishes, and when the user declines to save.
     */
    private boolean change;

    /**
     * The id travels in the arguments bundle, so onCreate can read it back even when the system
     * recreates the fragment.
     */
    public static AddWorkFragment newInstance(int workID) {
        Bundle args = new Bundle();
        args.putInt(WORK_ID, workID);
        AddWorkFragment f = new AddWorkFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            workID = bundle.getInt(WORK_ID);
        }
    }

    /**
     * Reports whether counts were edited since the view was built and not yet saved or discarded.
     */
    public boolean getChange() {
        return change;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_work, container, false);
        initAdView();

        // Reset on each view build, so a rebuilt view starts with no pending edits.
        change = false;

        FAddWorkTitle = (TextViewPlus) view.findViewById(R.id.FAddWorkTitle);
        FAddWorkRelatedWorks = (ListView) view.findViewById(R.id.FAddWorkRelatedWorks);

        //---Текущая работа
        work = application.getPropertyChangeSupport().getDbHelper().getWork(workID, application.getPropertyChangeSupport().getCurrentTownID(),
                application.getPropertyChangeSupport().getCurrentOutlayID());
        FAddWorkTitle.setText(work.getName());

        // Only a work with a positive cost gets the editing list, header and footer; otherwise the
        // list is hidden and the screen shows just the title.
        if (work.getCost() > 0) {
            //---Связанные работы
            relatedWorks = application.getPropertyChangeSupport().getDbHelper().getRelatedWorks(workID, application.getPropertyChangeSupport().getCurrentTownID(),
                    application.getPropertyChangeSupport().getCurrentOutlayID());

            // Display cost is the stored cost divided by the currency value, shown to 2
            // decimals. For example, 150 / 75 = 2.00. It is kept unrounded, so save() gets the
            // stored cost back.
            if (work.getUnitID() != 4) {
                work.setCost(work.getCost() /
                        application.getPropertyChangeSupport().getPrefData().getCurrencyValue());
            }
            // Related works get the same conversion, again skipping unit id 4, so every cost in
            // the list is on the same scale as the main work.
            for (int i = 0; i < relatedWorks.size(); i++) {
                if (relatedWorks.get(i).getUnitID() != 4) {
                    relatedWorks.get(i).setCost(relatedWorks.get(i).getCost() /
                            application.getPropertyChangeSupport().getPrefData().getCurrencyValue());
                }
            }

            // Header and footer are inflated without a parent because the ListView attaches them
            // itself as extra rows.
            View header = inflater.inflate(R.layout.header_fragment_add_work_list, null, false);
            View footer = inflater.inflate(R.layout.footer_save, null, false);

            HAddWorkTopUnits = (EditTextPlus) header.findViewById(R.id.HAddWorkTopUnits);
            HAddWorkTopCount = (EditTextPlus) header.findViewById(R.id.HAddWorkTopCount);
            HAddWorkTopCost = (EditTextPlus) header.findViewById(R.id.HAddWorkTopCost);
            HAddWorkTopSum = (EditTextPlus) header.findViewById(R.id.HAddWorkTopSum);
            HAddWorkName = (TextViewPlus) header.findViewById(R.id.HAddWorkName);
            HAddWorkCount = (TextViewPlus) header.findViewById(R.id.HAddWorkCount);
            HAddWorkCost = (TextViewPlus) header.findViewById(R.id.HAddWorkCost);
            HAddWorkSum = (TextViewPlus) header.findViewById(R.id.HAddWorkSum);

            FooterSaveSum = (TextViewPlus) footer.findViewById(R.id.FooterSaveSum);
            FooterSaveOk = (TextViewPlus) footer.findViewById(R.id.FooterSaveOk);
            FooterSaveOk.setBackgroundResource(application.getPropertyChangeSupport().getControlStyle().getColorID());
            // The save button is routed to onClick, which starts saveTask.
            FooterSaveOk.setOnClickListener(this);

            // With no related works only the related-works title in the header is hidden; the main
            // work stays editable.
            if (relatedWorks == null || relatedWorks.size() == 0) {
                header.findViewById(R.id.HAddWorkRelatedTitleLL).setVisibility(View.GONE);
            }

            //---Основная работа
            try {
                // Units text may hold HTML markup; if parsing it throws, the raw string is shown
                // instead.
                HAddWorkTopUnits.setText(Html.fromHtml(work.getUnits()));
            } catch (Exception e) {
                HAddWorkTopUnits.setText(work.getUnits());
            }
            HAddWorkTopCount.setText(Double.toString(work.getCount()));
            HAddWorkTopCost.setText(Utility.df.format(work.getCost()));
            HAddWorkName.setText(work.getName());
            HAddWorkCost.setText(Utility.df.format(work.getCost()));
            // Fills the count, both sum fields and the footer total for the starting count before
            // any edit.
            recountMainWork(work.getCount());

            // The watcher is attached after the field gets its starting text, so filling it in
            // does not set change.
            HAddWorkTopCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    change = true;
                    // Text that does not parse, such as an empty field or "1,5", counts as 0, so
                    // the sums drop to zero while the user is typing.
                    double newCount = 0;
                    try {
                        newCount = Double.parseDouble(s.toString());
                    } catch (Exception e) {
                    }
                    recountMainWork(newCount);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            relatedWorksListViewAdapter = new RelatedWorksListViewAdapter(activity, application, relatedWorks);
            // Header and footer are added before setAdapter; list positions then run header at 0,
            // related works from 1, and the footer last.
            FAddWorkRelatedWorks.addHeaderView(header);
            FAddWorkRelatedWorks.addFooterView(footer);
            FAddWorkRelatedWorks.setAdapter(relatedWorksListViewAdapter);

            //---Видимость картнки Совет
            if (work.getAdvice() != null && work.getAdvice().length() > 0) {
                // The advice icon is wired only when the work has advice text; with none it is
                // hidden.
                view.findViewById(R.id.FAddWorkAdviceOpen).setOnClickListener(this);
            } else {
                view.findViewById(R.id.FAddWorkAdviceOpen).setVisibility(View.GONE);
            }

            FAddWorkRelatedWorks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // skip the header and footer rows
                    if (position != 0 && position != relatedWorks.size() + 1) {
                        // Positions are shifted by the header: with 3 related works, rows are
                        // positions 1 to 3 and the footer is 4, so tapping position 2 edits
                        // relatedWorks index 1.
                        setCountDialog(position - 1);
                    }
                }
            });
        } else {
            FAddWorkRelatedWorks.setVisibility(View.GONE);
        }

        return view;
    }

    //Обновление Содержимое шапки
    private void recountMainWork(double newCount) {
        // Stores the new count on the work, refreshes the header count and both sum fields from
        // the work, then the footer total.
        work.setCount(newCount);
        HAddWorkCount.setText(Utility.df.format(work.getCount()));
        HAddWorkTopSum.setText(Utility.df.format(work.getSum()));
        HAddWorkSum.setText(Utility.df.format(work.getSum()));
        recountAllSum();
    }

    //Пересчет общей суммы
    private void recountAllSum() {
        // The total is the main work's sum plus each related work's sum, e.g. 300 + 120 + 45 =
        // 465.
        double allSum = work.getSum();
        for (int i = 0; i < relatedWorks.size(); i++) {
            allSum = allSum + relatedWorks.get(i).getSum();
        }
        FooterSaveSum.setText(Utility.df.format(allSum));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base onClick does nothing; only the advice icon and the save button are handled
        // here.
        switch (v.getId()) {
            case R.id.FAddWorkAdviceOpen:
                activity.ShowAdviceFragment(work.getAdvice());
                break;

            case R.id.FooterSaveOk:
                // The save runs off the UI thread; saveTask shows a wait dialog meanwhile and goes
                // back when it finishes.
                new saveTask().execute();
                break;
        }
    }

    private void save() {
        // Reverses the display conversion: cost times the currency value, rounded to 2 decimals,
        // e.g. 2.0 × 75 = 150.00; unit id 4 is skipped just as on load.
        if (work.getUnitID() != 4) {
            work.setCost(Utility.roundDouble(work.getCost() *
                    application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2));
        }
        for (int i = 0; i < relatedWorks.size(); i++) {
            if (relatedWorks.get(i).getUnitID() != 4) {
                relatedWorks.get(i).setCost(Utility.roundDouble(relatedWorks.get(i).getCost() *
                        application.getPropertyChangeSupport().getPrefData().getCurrencyValue(), 2));
            }
        }

        // The main work and then the related list are written to the current outlay by two
        // separate calls.
        application.getPropertyChangeSupport().getDbHelper().addOutlayWorks(work, application.getPropertyChangeSupport().getCurrentOutlayID());
        application.getPropertyChangeSupport().getDbHelper().addOutlayWorks(relatedWorks, application.getPropertyChangeSupport().getCurrentOutlayID());
    }

    //Окно ввода количества связанной работы
    public void setCountDialog(final int position) {
        // Builds a count editor for one related work; position is an index into relatedWorks, not
        // a list row.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_text, null, false);
        final TextViewPlus DEditTextTitle = (TextViewPlus) dialogView.findViewById(R.id.DEditTextTitle);
        ImageView DEditTextSeparator = (ImageView) dialogView.findViewById(R.id.DEditTextSeparator);
        final EditTextPlus DEditTextContent = (EditTextPlus) dialogView.findViewById(R.id.DEditTextContent);

        DEditTextTitle.setText(relatedWorks.get(position).getName());
        DEditTextContent.setHint(R.string.count_2);
        // A zero count leaves the field empty so the hint shows instead.
        if (relatedWorks.get(position).getCount() > 0) {
            DEditTextContent.setText(Double.toString(relatedWorks.get(position).getCount()));
        }
        // Numeric keyboard that allows a decimal point but no sign.
        DEditTextContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        DEditTextSeparator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
        DEditTextTitle.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard at once; both buttons hide it again before closing the dialog.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, 0);

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(dialogView);

        alert.setPositiveButton(R.string.save,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        change = true;
                        double newCount = 0;
                        try {
                            // Empty or unparseable input saves a count of 0.
                            newCount = Double.parseDouble(DEditTextContent.getText().toString());
                        } catch (Exception e) {
                        }
                        relatedWorks.get(position).setCount(newCount);
                        // The adapter is notified so the row shows the new count, then the footer
                        // total is recomputed.
                        relatedWorksListViewAdapter.notifyDataSetChanged();
                        recountAllSum();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(DEditTextContent.getWindowToken(), 0);
                        dialog.cancel();
                    }
                }
        );
        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(DEditTextContent.getWindowToken(), 0);
                        dialog.cancel();
                    }
                }
        );

        // Not cancelable, so the dialog closes only through a button, and each button hides the
        // keyboard first.
        alert.setCancelable(false);
        alert.show();
    }

    //Окно подтверждения сохранения перед уходом
    public void showHaveChangeDialog() {
        // Asks whether to save pending count edits before leaving the screen.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);
        TextViewPlus DMessageTitle = (TextViewPlus) dialogView.findViewById(R.id.DMessageTitle);
        TextViewPlus DMessageText = (TextViewPlus) dialogView.findViewById(R.id.DMessageText);
        ImageView DMessageSeparator = (ImageView) dialogView.findViewById(R.id.DMessageSeparator);

        DMessageTitle.setText(R.string.attention);
        DMessageText.setText(R.string.workDontSave);

        DMessageSeparator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
        DMessageTitle.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
        DMessageText.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(dialogView);

        alert.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Yes saves through saveTask, which clears change and goes back itself
                        // after the write.
                        new saveTask().execute();
                        dialog.cancel();
                    }
                }
        );
        alert.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // change is cleared before going back so getChange reports no pending
                        // edits while back is handled.
                        change = false;
                        activity.onBackPressed();
                        dialog.cancel();
                    }
                }
        );

        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Shows a wait dialog, runs save() in the background, then closes the dialog, tells of a failed
     * save, clears change and goes back.
     */
    private class saveTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Wait dialog created in onPreExecute and closed in onPostExecute.
         */
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = DialogUtility.getWaitDialogRed(activity,
                    activity.getString(R.string.waitLoading), true, false,
                    application.getPropertyChangeSupport().getControlStyle().getTypeUI());
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Any exception from the cost conversion or the database writes is reported as
                // false.
                save();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The wait dialog is closed before the result is reported.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!result) {
                Utility.showToast(activity, R.string.saveError);
            }

            // Cleared whether the save succeeded or not, so getChange reports false as the
            // fragment goes back.
            change = false;
            activity.onBackPressed();

        }
    }

}
