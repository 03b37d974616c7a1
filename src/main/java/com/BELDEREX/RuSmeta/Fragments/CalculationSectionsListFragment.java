/*
 * Lists the main work sections of the current outlay and drives navigation inside its parent
 * CalculationTabFragment. A tap opens that section's sub-list through the parent, and a long press
 * offers to delete the section. The list is reloaded from the database in onResume, after a
 * delete, and whenever the shared property change support reports a new outlay id. That listener
 * is registered when the view is built and removed when the view is destroyed.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.SectionListViewAdapter;
import com.BELDEREX.RuSmeta.CustomPropertyChangeSupport;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.R;
import com.SP.textviewpluslib.TextViewPlus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class CalculationSectionsListFragment extends BaseFragment {

    public static final String TAG = CalculationSectionsListFragment.class.getCanonicalName();

    private ListView FSectionsList;
    /**
     * Read by the click handlers at click time, so after a reload positions map into the newest
     * list.
     */
    private ArrayList<Section> mainSections;
    private CalculationTabFragment calculationTabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sections_list, container, false);
        // The parent must be a CalculationTabFragment or the cast fails; section taps are
        // delegated to it.
        calculationTabFragment = (CalculationTabFragment) getParentFragment();

        FSectionsList = (ListView) view.findViewById(R.id.FSectionsList);

        // The listener is removed in onDestroyView.
        application.getPropertyChangeSupport().addPropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateList();
    }

    /**
     * Each call queries afresh with the current outlay id and UI type, then rebuilds the adapter
     * and both item listeners.
     */
    public void updateList() {
        //Главные разделы
        mainSections = application.getPropertyChangeSupport().getDbHelper().getWorkSections(application.getPropertyChangeSupport().getCurrentOutlayID(),
                application.getPropertyChangeSupport().getControlStyle().getTypeUI());

        SectionListViewAdapter sectionListViewAdapter = new SectionListViewAdapter(activity, application, mainSections);

        // With no sections the FSectionsListEmpty view is shown in place of the list.
        FSectionsList.setEmptyView(view.findViewById(R.id.FSectionsListEmpty));
        FSectionsList.setAdapter(sectionListViewAdapter);
        FSectionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to mainSections because this list has no header rows.
                calculationTabFragment.ShowSectionsSubListFragment(mainSections.get(position).getId_());
            }
        });
        FSectionsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showSectionDelDialog(mainSections.get(position).getId_());
                // The long press is consumed, so no item click follows it.
                return true;
            }
        });
    }

    //Окно удаления основного раздела
    public void showSectionDelDialog(final int id) {
        // Confirmation before deleting a main section by its id.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);
        TextViewPlus DMessageTitle = (TextViewPlus) dialogView.findViewById(R.id.DMessageTitle);
        TextViewPlus DMessageText = (TextViewPlus) dialogView.findViewById(R.id.DMessageText);
        ImageView DMessageSeparator = (ImageView) dialogView.findViewById(R.id.DMessageSeparator);

        DMessageTitle.setText(R.string.attention);
        DMessageText.setText(R.string.choice);

        DMessageSeparator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
        DMessageTitle.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
        DMessageText.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(dialogView);

        alert.setPositiveButton(R.string.delSection,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        // The list is reloaded right after the delete so the removed section
                        // disappears at once.
                        application.getPropertyChangeSupport().getDbHelper().deleteWorkSection(id);
                        updateList();
                        dialog.cancel();
                    }
                }
        );
        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Cancelable, so back closes the dialog without deleting anything.
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Created once with the fragment, so the same instance is passed to add and remove and the
     * removal matches the registration.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            // Any outlay id change reloads the sections for the new outlay.
            updateList();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistered here so outlay changes stop reaching this fragment once its view is gone.
        application.getPropertyChangeSupport().removePropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
    }

}
