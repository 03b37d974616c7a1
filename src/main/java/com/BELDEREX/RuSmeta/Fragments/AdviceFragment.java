/*
 * Shows a piece of advice text passed in through the fragment arguments, and closes by handing
 * back navigation to the activity when its hide button is tapped. The hide button takes the
 * current control style colour.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BELDEREX.RuSmeta.R;
import com.SP.textviewpluslib.TextViewPlus;

public class AdviceFragment extends BaseFragment {

    public static final String TAG = AdviceFragment.class.getCanonicalName();
    /**
     * Key under which newInstance stores the text and onCreate reads it.
     */
    private static final String ADVICE_KEY = "adviceText";

    private String adviceText;
    private TextViewPlus FAdviceText;

    /**
     * The text is kept in the arguments, so it survives the system recreating the fragment.
     */
    public static AdviceFragment newInstance(String adviceText) {
        Bundle args = new Bundle();
        args.putString(ADVICE_KEY, adviceText);
        AdviceFragment f = new AdviceFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            adviceText = bundle.getString(ADVICE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.advice_fragment, container, false);

        // Giving the root a click listener makes it clickable, so taps on empty space are consumed
        // here and do nothing.
        view.setOnClickListener(this);

        FAdviceText = (TextViewPlus) view.findViewById(R.id.FAdviceText);
        FAdviceText.setText(adviceText);
        view.findViewById(R.id.FAdviceHide).setBackgroundResource(application.getPropertyChangeSupport().getControlStyle().getColorID());
        view.findViewById(R.id.FAdviceHide).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.FAdviceHide:
                // Delegates to the activity's back handling through BaseFragment.
                onBackPressed();
                break;
        }
    }

}
