/*
 * Shows the options screen: a tutorial checkbox bound to a stored preference, rows that open the
 * about and currency screens, two web pages opened through Utility.OpenSite, and a backup action
 * that shares the database file through a chooser. The currency row appears only when the fragment
 * is built with newInstance(true) and is hidden otherwise. All clicks go through onClick, which
 * switches on the view id.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.Utility;

import java.io.File;

public class OptionsFragment extends BaseFragment {
    public static final String TAG = OptionsFragment.class.getCanonicalName();
    /**
     * Argument key under which newInstance stores the currency flag.
     */
    private  static final String SET_CURRENCY = "setCurrency";
    private CheckBox FOptionsTurtorialCheckBox;
    /**
     * Read from the arguments in onCreate; stays false when the fragment is created without
     * arguments.
     */
    private boolean setCurrency;
    /**
     * Passes the flag through arguments rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static OptionsFragment newInstance(boolean setCurrency) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SET_CURRENCY, setCurrency);

        OptionsFragment fragment = new OptionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            setCurrency = arguments.getBoolean(SET_CURRENCY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_options, container, false);
        view.setOnClickListener(this);
        initAdView();
        FOptionsTurtorialCheckBox = ((CheckBox) view.findViewById(R.id.FOptionsTurtorialCheckBox));
        // The checkbox starts from the stored tutorial preference, and each click writes the new
        // checked state back.
        FOptionsTurtorialCheckBox.setChecked(application.getPropertyChangeSupport().getPrefData().getTurtorial());
        setClickBackView(view.findViewById(R.id.FOptionsBack));
        // When the flag is false the row is hidden and gets no listener, so the FOptionsCurrency
        // case in onClick cannot fire.
        if(setCurrency){
            view.findViewById(R.id.FOptionsCurrency).setOnClickListener(this);
        } else {
            view.findViewById(R.id.FOptionsCurrency).setVisibility(View.GONE);
        }
        view.findViewById(R.id.FOptionsAbout).setOnClickListener(this);
        view.findViewById(R.id.FOptionsLike).setOnClickListener(this);
        view.findViewById(R.id.FOptionsBuyFullVersion).setOnClickListener(this);
        view.findViewById(R.id.FOptionsBackUp).setOnClickListener(this);
        FOptionsTurtorialCheckBox.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.FOptionsCurrency:
                activity.ShowCurrencyFragment();
                break;
            case R.id.FOptionsAbout:
                activity.ShowAboutFragment();
                break;
            case R.id.FOptionsBackUp:

                // Backup shares the database file from the external files directory. If the file
                // is missing or unreadable, the click does nothing.
                File database=new File(activity.getExternalFilesDir(null).getAbsolutePath() + "/"+ "dbRuSmeta.sqlite");
                if(database.exists() && database.canRead())
                {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    Uri screenshotUri = Uri.parse("file://" + database);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    activity.startActivity(Intent.createChooser(sharingIntent, "Send BackUp"));
                }

                break;
            case R.id.FOptionsLike:
                Utility.OpenSite(activity, "https://play.google.com/store/apps/details?id=com.BELDEREX.RuSmeta&hl=ru");
                break;
            case R.id.FOptionsBuyFullVersion:
                Utility.OpenSite(activity, "https://play.google.com/store/apps/details?id=com.BELDEREX.RuSmetaPro&hl=ru");
                break;
            case R.id.FOptionsTurtorialCheckBox:
                // isChecked already reflects the toggle made by this click, so the stored value
                // matches what the user now sees.
                application.getPropertyChangeSupport().getPrefData().setTurtorial(FOptionsTurtorialCheckBox.isChecked());
                break;
        }
    }
}
