/*
 * Shows the outlay as a header and a table-style list. The header holds the name, details and logo
 * from the database, plus a label for the current TypeUI. The list's adapter is not filled in
 * onCreateView. It is built only when ITEMS_CURRENT_OUTLAY changes, from the list that
 * OutlayTabsFragment's task publishes. The listener is added in onCreateView and removed in
 * onDestroyView, so it lives only as long as the view.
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

import com.BELDEREX.RuSmeta.Adapters.OutlayExcelRecycleViewAdapter;
import com.BELDEREX.RuSmeta.CustomPropertyChangeSupport;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.LoadImageUtility;
import com.SP.textviewpluslib.TextViewPlus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class OutlayViewExcelFragment extends BaseTabFragment {
    static final String TAG = OutlayViewExcelFragment.class.getName();
    private RecyclerView FOutlayViewExcelRecyclerView;
    private ImageView FOutlayViewExcelLogo;
    private TextViewPlus FOutlayViewExcelName;
    private TextViewPlus FOutlayViewExcelDetails;
    private TextViewPlus FOutlayViewExcelType;
    private int outlayID;
    private Outlay outlay;
    private OutlayExcelRecycleViewAdapter outlayExcelRecycleViewAdapter;

    public static OutlayViewExcelFragment newInstance(int outlayID) {
        Bundle args = new Bundle();
        args.putInt(OUTLAY_ID, outlayID);
        OutlayViewExcelFragment fragment = new OutlayViewExcelFragment();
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
        View view = inflater.inflate(R.layout.fragment_outlay_view_excel, container, false);
        // The outlay record is read on the main thread each time the view is created and used at
        // once for the header text and logo.
        outlay = application.getPropertyChangeSupport().getDbHelper().getOutlay(outlayID);
        // Nothing here reads a list published before this registration. The recycler view gets an
        // adapter only from the next change event.
        application.getPropertyChangeSupport().addPropertyChangeListener(
                CustomPropertyChangeSupport.ITEMS_CURRENT_OUTLAY, propertyChangeListener);

        FOutlayViewExcelRecyclerView = (RecyclerView) view.findViewById(R.id.FOutlayViewExcelRecyclerView);
        FOutlayViewExcelName = (TextViewPlus) view.findViewById(R.id.FOutlayViewExcelName);
        FOutlayViewExcelDetails = (TextViewPlus) view.findViewById(R.id.FOutlayViewExcelDetails);
        FOutlayViewExcelType = (TextViewPlus) view.findViewById(R.id.FOutlayViewExcelType);
        FOutlayViewExcelLogo = (ImageView) view.findViewById(R.id.FOutlayViewExcelLogo);

        FOutlayViewExcelName.setText(outlay.getNameOutlayWork());
        FOutlayViewExcelDetails.setText(outlay.getDetailsOutlayWork());

        // The stored logo path is turned into a file URI by the "file:/" prefix. If loading fails,
        // the alert_logo placeholder is shown instead.
        LoadImageUtility.LoadImageLocal(activity, FOutlayViewExcelLogo,
                "file:/" + outlay.getLogoOutlayWork(),
                new LoadImageUtility.OnLoadCompleteInterface() {
                    @Override
                    public void OnLoadError() {
                        FOutlayViewExcelLogo.setImageResource(R.drawable.alert_logo);
                    }

                    @Override
                    public void OnLoadComplete(Bitmap bitmap) {
                        FOutlayViewExcelLogo.setImageBitmap(bitmap);
                    }
                });

        FOutlayViewExcelRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        FOutlayViewExcelRecyclerView.setLayoutManager(linearLayoutManager);

        // TypeUI picks the heading: MATERIALS or WORKS. Any other value leaves the layout's own
        // text.
        switch (application.getPropertyChangeSupport().getControlStyle().getTypeUI()) {
            case MATERIALS:
                FOutlayViewExcelType.setText(R.string.billOfMaterials);
                break;
            case WORKS:
                FOutlayViewExcelType.setText(R.string.approximateOutlay);
                break;
        }

        return view;
    }

    /**
     * Held in a field so removePropertyChangeListener in onDestroyView gets the same instance that
     * was added. When the shared list is null, as after OutlayTabsFragment clears it, the previous
     * adapter, or none, is set again.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (application.getPropertyChangeSupport().getItemsCurrentOutlay() != null) {
                outlayExcelRecycleViewAdapter = new OutlayExcelRecycleViewAdapter(activity,
                        application.getPropertyChangeSupport().getItemsCurrentOutlay());
            }
            FOutlayViewExcelRecyclerView.setAdapter(outlayExcelRecycleViewAdapter);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        application.getPropertyChangeSupport().removePropertyChangeListener(
                CustomPropertyChangeSupport.ITEMS_CURRENT_OUTLAY, propertyChangeListener);
    }

}
