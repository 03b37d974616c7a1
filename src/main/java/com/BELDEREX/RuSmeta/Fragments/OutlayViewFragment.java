/*
 * Shows the outlay as a header and a card-style list. The header holds the name, details and logo
 * from the database. The list is a RecyclerView whose adapter is built only when
 * ITEMS_CURRENT_OUTLAY changes, from the shared list OutlayTabsFragment publishes. The listener is
 * added in onCreateView and removed in onDestroyView, so updates reach only a live view.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.Adapters.OutlayRecycleViewAdapter;
import com.BELDEREX.RuSmeta.CustomPropertyChangeSupport;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.LoadImageUtility;
import com.SP.textviewpluslib.TextViewPlus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class OutlayViewFragment extends BaseTabFragment {

    static final String TAG = OutlayViewFragment.class.getName();
    private RecyclerView FOutlayViewRecyclerView;
    private ImageView FOutlayViewLogo;
    private TextViewPlus FOutlayViewName;
    private TextViewPlus FOutlayViewDetails;
    private int outlayID;
    private Outlay outlay;
    private OutlayRecycleViewAdapter outlayRecycleViewAdapter;

    public static OutlayViewFragment newInstance(int outlayID) {
        Bundle args = new Bundle();
        args.putInt(OUTLAY_ID, outlayID);
        OutlayViewFragment fragment = new OutlayViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, outlayID stays 0.
            outlayID = getArguments().getInt(OUTLAY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outlay_view, container, false);
        // The outlay is read on the main thread each time the view is created and used immediately
        // for the header.
        outlay = application.getPropertyChangeSupport().getDbHelper().getOutlay(outlayID);
        // The adapter is set only by the listener, so a list published before this call shows up
        // only after the next change.
        application.getPropertyChangeSupport().addPropertyChangeListener(
                CustomPropertyChangeSupport.ITEMS_CURRENT_OUTLAY, propertyChangeListener);

        FOutlayViewRecyclerView = (RecyclerView) view.findViewById(R.id.FOutlayViewRecyclerView);
        FOutlayViewName = (TextViewPlus) view.findViewById(R.id.FOutlayViewName);
        FOutlayViewDetails = (TextViewPlus) view.findViewById(R.id.FOutlayViewDetails);
        FOutlayViewLogo = (ImageView) view.findViewById(R.id.FOutlayViewLogo);

        FOutlayViewName.setText(outlay.getNameOutlayWork());
        FOutlayViewDetails.setText(outlay.getDetailsOutlayWork());

        // The "file:/" prefix turns the stored logo path into a file URI. A failed load shows the
        // alert_logo placeholder.
        LoadImageUtility.LoadImageLocal(activity, FOutlayViewLogo,
                "file:/" + outlay.getLogoOutlayWork(),
                new LoadImageUtility.OnLoadCompleteInterface() {
                    @Override
                    public void OnLoadError() {
                        FOutlayViewLogo.setImageResource(R.drawable.alert_logo);
                    }

                    @Override
                    public void OnLoadComplete(Bitmap bitmap) {
                        FOutlayViewLogo.setImageBitmap(bitmap);
                    }
                });

        FOutlayViewRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        FOutlayViewRecyclerView.setLayoutManager(linearLayoutManager);

        return view;
    }

    /**
     * Kept in a field so the exact instance added here can be removed later. A null shared list
     * re-applies the previous adapter, or none. Unlike the Excel view, this adapter also receives
     * the current ControlStyle.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (application.getPropertyChangeSupport().getItemsCurrentOutlay() != null) {
                outlayRecycleViewAdapter = new OutlayRecycleViewAdapter(activity,
                        application.getPropertyChangeSupport().getItemsCurrentOutlay(),
                        application.getPropertyChangeSupport().getControlStyle());
            }
            FOutlayViewRecyclerView.setAdapter(outlayRecycleViewAdapter);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        application.getPropertyChangeSupport().removePropertyChangeListener(
                CustomPropertyChangeSupport.ITEMS_CURRENT_OUTLAY, propertyChangeListener);
    }

}
