/*
 * Hosts a three-page ViewPager under a custom tab strip, keeping the tab highlight, the header
 * title and currentTab in step as pages change, and passes back presses to the current page's
 * fragment. The save button opens a dialog to edit the current outlay's name, details and logo.
 * Tapping the logo starts an image picker whose result returns through an activity-result callback
 * registered in onCreateView and removed in onDestroyView. Confirming runs saveOutlayTask in the
 * background, which may first copy the outlay's works into a new outlay, writes a newly picked
 * logo to a PNG through saveLogo, stores the record and then has the activity refresh its outlays.
 * The loadLogo flag, shared by the picker callback, the dialog and the task, decides whether a
 * logo file is written.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.Adapters.MainTabsPagerAdapter;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.MainActivity;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.DebugUtility;
import com.BELDEREX.RuSmeta.Utils.DialogUtility;
import com.BELDEREX.RuSmeta.Utils.LoadImageUtility;
import com.BELDEREX.RuSmeta.Utils.MD5FileNameGenerator;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.edittextpluslib.EditTextPlus;
import com.SP.tabslinearlayoutlib.DividerView;
import com.SP.tabslinearlayoutlib.TabCustom;
import com.SP.tabslinearlayoutlib.TabsLinearLayout;
import com.SP.textviewpluslib.TextViewPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MainTabsFragment extends BaseFragment {

    public static final String TAG = MainTabsFragment.class.getCanonicalName();
    /**
     * Request code passed to startActivityForResult for the image picker; the result callback only
     * handles results carrying this code.
     */
    public static final int GET_IMAGE = 33;

    /**
     * Index of the page last reported by onPageSelected; starts at 0, matching the first page, and
     * onTabBackPressed uses it to pick the page fragment.
     */
    private int currentTab;
    private TabsLinearLayout FMainTabsTLL;
    private ViewPager FMainTabsViewPager;
    private TextViewPlus FMainTabsTitle;
    private MainTabsPagerAdapter mainTabsPagerAdapter;
    private MainActivity.OnActivityResultInterface onActivityResultInterface;
    private ControlStyle controlStyle;

    /**
     * Logo view of the most recently built save dialog; null until the first dialog opens, then
     * read by the picker callback and handed to saveOutlayTask.
     */
    private ImageView DSaveOutlayLogo;
    public static final String DOWNLOADS_FOLDER = "downloads";

    /**
     * True only after a picked image has loaded into the dialog logo; showoSaveOutlayDialog clears
     * it, so a logo file is written only for a picture chosen in the current dialog, otherwise the
     * task stores an empty path.
     */
    private boolean loadLogo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited view field, which onClick and the base class also
        // use.
        view = inflater.inflate(R.layout.fragment_main_tabs, container, false);
        initAdView();
        setClickBackView(view.findViewById(R.id.FMainTabsBack));
        view.setOnClickListener(this);

        FMainTabsTLL = (TabsLinearLayout) view.findViewById(R.id.FMainTabsTLL);
        FMainTabsViewPager = (ViewPager) view.findViewById(R.id.FMainTabsViewPager);
        FMainTabsTitle = (TextViewPlus) view.findViewById(R.id.FMainTabsTitle);

        // Supplies the style-dependent resource IDs (colors, titles, tab backgrounds) read
        // throughout this fragment and the save dialog.
        controlStyle = application.getPropertyChangeSupport().getControlStyle();

        FMainTabsTitle.setText(controlStyle.getTitleStringID());

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/SamsungImaginationCyr_Regular.otf");


        // The three tabs are added in the order of pager positions 0, 1 and 2 (calculate, outlays,
        // price). They differ only in style background, icon and label, and share the font loaded
        // above.
        FMainTabsTLL.addTab(
                controlStyle.getTabbarSectionID(),
                R.drawable.tabbar_ic_section,
                R.string.FMainTabsCalculate,
                R.string.FMainTabsCalculate,
                controlStyle.getColorID(),
                R.color.menu_spisok,
                TabsLinearLayout.DEFAULT_PADDING,
                application.getPropertyChangeSupport().getControlStyle().getTabbarUpID(),
                R.drawable.tabbar,
                TabCustom.ICON_PLACE_ENUM.UNKNOWN,
                font
        );

        FMainTabsTLL.addTab(
                controlStyle.getTabbarSmetaID(),
                R.drawable.tabbar_ic_smeta,
                R.string.FMainTabsOutlays,
                R.string.FMainTabsOutlays,
                controlStyle.getColorID(),
                R.color.menu_spisok,
                TabsLinearLayout.DEFAULT_PADDING,
                application.getPropertyChangeSupport().getControlStyle().getTabbarUpID(),
                R.drawable.tabbar,
                TabCustom.ICON_PLACE_ENUM.UNKNOWN,
                font
        );

        FMainTabsTLL.addTab(
                controlStyle.getTabbarPriceID(),
                R.drawable.tabbar_ic_price,
                R.string.FMainTabsPrice,
                R.string.FMainTabsPrice,
                controlStyle.getColorID(),
                R.color.menu_spisok,
                TabsLinearLayout.DEFAULT_PADDING,
                application.getPropertyChangeSupport().getControlStyle().getTabbarUpID(),
                R.drawable.tabbar,
                TabCustom.ICON_PLACE_ENUM.UNKNOWN,
                font
        );

        FMainTabsTLL.setDivider(DividerView.DIVIDER_COLOR, R.color.menu_spisok, 1);
        // Called once every tab and the divider have been configured.
        FMainTabsTLL.generateTabs();

        // A tap only moves the pager; the page-change listener then updates the highlight and
        // title, so taps and swipes take the same path.
        FMainTabsTLL.setOnTabClickListener(new TabsLinearLayout.OnTabClickListener() {
            @Override
            public void OnTabClick(int position) {
                FMainTabsViewPager.setCurrentItem(position);
            }
        });

        // The child fragment manager nests the page fragments inside this fragment.
        mainTabsPagerAdapter = new MainTabsPagerAdapter(getChildFragmentManager());
        FMainTabsViewPager.setAdapter(mainTabsPagerAdapter);
        FMainTabsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                FMainTabsTLL.setActiveTab(position);

                // Position 0 restores the initial title set above. Positions outside 0 to 2 leave
                // the title unchanged, since the switch has no default.
                switch (position) {
                    case 0:
                        FMainTabsTitle.setText(controlStyle.getTitleStringID());
                        break;
                    case 1:
                        FMainTabsTitle.setText(controlStyle.getOutlayTitleStringID());
                        break;
                    case 2:
                        FMainTabsTitle.setText(R.string.FMainTabsChangePrice);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        view.findViewById(R.id.FMainTabsSave).setOnClickListener(this);
        view.findViewById(R.id.FMainTabsMenu).setOnClickListener(this);


        // The activity passes every result to this callback, so it filters on GET_IMAGE and needs
        // an open dialog logo and a returned URI before loading anything.
        onActivityResultInterface = new MainActivity.OnActivityResultInterface() {
            @Override
            public void OnActivityResult(int requestCode, int resultCode, Intent data) {
                Log.e(TAG, "onActivityResult");
                Log.e(TAG, "requestCode  " + requestCode);
                Log.e(TAG, "intent  " + data);

                // data is null when the picker is cancelled
                if (requestCode == GET_IMAGE && DSaveOutlayLogo != null && data != null && data.getData() != null) {
                    // Loading the picked URI into the dialog logo sets loadLogo on success, so
                    // saving writes the picture to a file. On error the flag is cleared and the
                    // alert_logo placeholder is shown, so nothing is written.
                    LoadImageUtility.LoadImageLocal(activity, DSaveOutlayLogo, data.getData().toString(), new LoadImageUtility.OnLoadCompleteInterface() {
                        @Override
                        public void OnLoadError() {
                            loadLogo = false;
                            DSaveOutlayLogo.setImageResource(R.drawable.alert_logo);
                        }

                        @Override
                        public void OnLoadComplete(Bitmap bitmap) {
                            loadLogo = true;
                            DSaveOutlayLogo.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        };

        // Registration is undone in onDestroyView; each onCreateView builds and registers a fresh
        // callback.
        activity.addActivityResultInterface(onActivityResultInterface);

        return view;
    }

    /**
     * Returns whatever the fragment at the current page reports for the back press.
     */
    public boolean onTabBackPressed() {
        return mainTabsPagerAdapter.getItem(currentTab).onTabBackPressed();
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Added again with the next view.
        activity.removeActivityResultInterface(onActivityResultInterface);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // DSaveOutlayLogo reaches this switch because showoSaveOutlayDialog sets this fragment as
        // the logo's click listener.
        switch (v.getId()) {
            case R.id.FMainTabsMenu:
                activity.ShowDropDownMenuFragment(false);
                break;
            case R.id.FMainTabsSave:
                // Loads the outlay for the current outlay id from the database helper and opens
                // the dialog prefilled with it.
                showoSaveOutlayDialog(application.getPropertyChangeSupport().getDbHelper().getOutlay(application.getPropertyChangeSupport().getCurrentOutlayID()));
                break;

            case R.id.DSaveOutlayLogo:
                // Asks for any image content; the chosen item comes back as GET_IMAGE to the
                // callback built in onCreateView.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                activity.startActivityForResult(Intent.createChooser(intent, "Select File"), GET_IMAGE);
                break;
        }
    }


    /**
     * Each call inflates a fresh dialog view and replaces DSaveOutlayLogo, so the picker result
     * always targets the newest dialog. Save (positive) updates the current outlay and Save As
     * (negative) copies it into a new one. Both need a non-empty name and details, and both close
     * the dialog whether or not a task starts.
     */
    public void showoSaveOutlayDialog(Outlay outlay) {

        loadLogo = false;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_save_outlay, null, false);

        TextViewPlus titleView = (TextViewPlus) view.findViewById(R.id.DSaveOutlayTtitle);
        EditTextPlus DSaveOutlayName = (EditTextPlus) view.findViewById(R.id.DSaveOutlayName);
        EditTextPlus DSaveOutlayDetails = (EditTextPlus) view.findViewById(R.id.DSaveOutlayDetails);
        DSaveOutlayLogo = (ImageView) view.findViewById(R.id.DSaveOutlayLogo);
        DSaveOutlayLogo.setOnClickListener(this);
        ImageView separator = (ImageView) view.findViewById(R.id.DSaveOutlaySeparator);

        DSaveOutlayName.setText(outlay.getNameOutlayWork());
        DSaveOutlayDetails.setText(outlay.getDetailsOutlayWork());

        // The stored logo path is prefixed with "file:/" to make a URI for the loader. Unlike the
        // picker callback, this load leaves loadLogo false, so reopening and saving does not
        // rewrite the existing logo.
        LoadImageUtility.LoadImageLocal(activity, DSaveOutlayLogo, "file:/" + outlay.getLogoOutlayWork(), new LoadImageUtility.OnLoadCompleteInterface() {
            @Override
            public void OnLoadError() {
                DSaveOutlayLogo.setImageResource(R.drawable.alert_logo);
            }

            @Override
            public void OnLoadComplete(Bitmap bitmap) {
                DSaveOutlayLogo.setImageBitmap(bitmap);
            }
        });

        separator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
        titleView.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Both fields are checked as raw strings, so whitespace counts as content. For
                // example, name "Kitchen" with empty details shows the toast and starts no task.
                if (DSaveOutlayName.getText().toString().length() > 0 && DSaveOutlayDetails.getText().toString().length() > 0) {
                    new saveOutlayTask(DSaveOutlayName.getText().toString(), DSaveOutlayDetails.getText().toString(), DSaveOutlayLogo, false).execute();
                } else {
                    Utility.showToast(activity, R.string.fill_in_all_fields);
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.saveAs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (DSaveOutlayName.getText().toString().length() > 0 && DSaveOutlayDetails.getText().toString().length() > 0) {
                    new saveOutlayTask(DSaveOutlayName.getText().toString(), DSaveOutlayDetails.getText().toString(), DSaveOutlayLogo, true).execute();
                } else {
                    Utility.showToast(activity, R.string.fill_in_all_fields);
                }
                dialog.cancel();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Runs the save off the UI thread: onPreExecute shows a wait dialog, doInBackground does the
     * database and file work, and onPostExecute dismisses the dialog, reports failure and
     * refreshes the outlays.
     */
    private class saveOutlayTask extends AsyncTask<Void, Void, Boolean> {

        String name, details;
        ImageView imageView;
        boolean copyToNewOutlay;
        Dialog dialog;

        public saveOutlayTask(String name, String details, ImageView imageView, boolean copyToNewOutlay) {
            this.name = name;
            this.details = details;
            this.imageView = imageView;
            this.copyToNewOutlay = copyToNewOutlay;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogUtility.getWaitDialogRed(activity, activity.getString(R.string.waitLoading), true, false, application.getPropertyChangeSupport().getControlStyle().getTypeUI());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // By default the current outlay is updated in place.
            int outlayID = application.getPropertyChangeSupport().getCurrentOutlayID();
            try {
                // Save As reads the current outlay's works before creating the new outlay for the
                // current town and style key type, then attaches those works to the new id. Name,
                // details and logo are then saved onto the new id, and this task leaves the
                // current outlay as it was.
                if (copyToNewOutlay) {
                    List<Work> works = application.getPropertyChangeSupport().getDbHelper().getOutlayWorks(application.getPropertyChangeSupport().getCurrentOutlayID(), application.getPropertyChangeSupport().getControlStyle().getTypeUI());
                    outlayID = application.getPropertyChangeSupport().getDbHelper().createOutlay(application.getPropertyChangeSupport().getCurrentTownID(), application.getPropertyChangeSupport().getControlStyle().getKeyType());
                    application.getPropertyChangeSupport().getDbHelper().addOutlayWorks(works, outlayID);
                }
                String path = "";

                if (loadLogo) {

                    // Seconds since the epoch are appended, so the same name and details produce a
                    // different file name when saved at a different second.
                    String ts = Long.toString(System.currentTimeMillis() / 1000);

                    MD5FileNameGenerator mD5FileNameGenerator = new MD5FileNameGenerator();
                    String encodedFileName = mD5FileNameGenerator.generate(name + details + ts);

                    path = saveLogo(imageView, encodedFileName);
                    Log.d(TAG, "path=" + path);
                }

                Log.d(TAG, "path2=" + path);
                application.getPropertyChangeSupport().getDbHelper().saveOutlay(outlayID, name, details, path);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Outlays are refreshed whether the task succeeded or failed; a failure is told.
            if (!result) {
                Utility.showToast(activity, R.string.saveError);
            }
            activity.updateOutlays();
        }
    }

    /**
     * Writes the ImageView's bitmap as a PNG named "<dir>/<encodedFileName>.png" in the downloads
     * folder. Returns "" when that folder is not available or writing throws.
     */
    private String saveLogo(ImageView imageView, String encodedFileName) {
        FileOutputStream out = null;
        String path = "";
        // The cast sits outside the try, so a drawable that is not a BitmapDrawable throws out of
        // saveLogo and makes the task return false.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView.getDrawable());
        Bitmap bitmap = bitmapDrawable.getBitmap();
        try {
            // Returns before a path is built when the downloads folder check fails.
            if (!DebugUtility.isSDCardEnabled(activity, DOWNLOADS_FOLDER))
                return "";
            String dir = DebugUtility.getTempPath(activity, DOWNLOADS_FOLDER);
            path = dir + File.separator + encodedFileName + ".png";
            out = new FileOutputStream(path);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            // PNG is a lossless format, the compression factor (100) is ignored
        } catch (Exception e) {
            e.printStackTrace();
            // no logo file was written, so the stored logo stays
            path = "";
        } finally {
            // The stream is closed whether or not compress threw; close errors are only logged,
            // and the path already computed is still returned.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }
}
