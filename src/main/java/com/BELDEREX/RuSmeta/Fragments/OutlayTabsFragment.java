/*
 * Shows one outlay as two swipeable tabs and builds the row list those tabs display. onCreateView
 * starts initOutlayListTask, which runs initOutlayList on a worker thread. It turns the outlay's
 * works into one flat list of section headers, numbered works, total rows, percentage works and
 * note strings. onPostExecute publishes that list through the application's shared
 * setItemsCurrentOutlay. Listeners on ITEMS_CURRENT_OUTLAY, such as the two view fragments below,
 * build their adapters from it. The tab strip and the ViewPager keep each other in step, and
 * onDestroyView clears the shared list again.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.Adapters.OutlayTabsPagerAdapter;
import com.BELDEREX.RuSmeta.Data.ProcentWork;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.DialogUtility;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.BELDEREX.RuSmeta.Utils.WorkSectionComparator;
import com.SP.tabslinearlayoutlib.DividerView;
import com.SP.tabslinearlayoutlib.TabCustom;
import com.SP.tabslinearlayoutlib.TabsLinearLayout;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutlayTabsFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the outlay ID and onCreate reads it back.
     */
    private static final String OUTLAY_ID = "outlayID";
    public static final String TAG = OutlayTabsFragment.class.getName();
    private TabsLinearLayout FOutlayTabsTLL;
    private ViewPager FOutlayTabsViewPager;
    private OutlayTabsPagerAdapter outlayTabsPagerAdapter;
    private TextViewPlus FOutlayTabsTitle;
    private ControlStyle controlStyle;
    private int outlayID;
    private int currentTab;

    /**
     * The ID goes into the arguments Bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static OutlayTabsFragment newInstance(int outlayID) {
        Bundle args = new Bundle();
        args.putInt(OUTLAY_ID, outlayID);
        OutlayTabsFragment fragment = new OutlayTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, outlayID keeps its default of 0.
        if (bundle != null) {
            outlayID = bundle.getInt(OUTLAY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_outlay_tabs, container, false);
        initAdView();
        // onPostExecute is posted to the main thread, and this method is also running there, so it
        // cannot run until onCreateView has returned and the fields below are set.
        new initOutlayListTask().execute();
        setClickBackView(view.findViewById(R.id.FOutlayTabsBack));
        FOutlayTabsTLL = (TabsLinearLayout) view.findViewById(R.id.FOutlayTabsTLL);
        FOutlayTabsViewPager = (ViewPager) view.findViewById(R.id.FOutlayTabsViewPager);
        FOutlayTabsTitle = (TextViewPlus) view.findViewById(R.id.FOutlayTabsTitle);

        controlStyle = application.getPropertyChangeSupport().getControlStyle();

        FOutlayTabsTitle.setText(application.getPropertyChangeSupport().getDbHelper().getOutlayNameByID(outlayID));
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SamsungImaginationCyr_Regular.otf");
        // Tabs get indices in the order they are added: the list tab is 0 and the Excel view tab
        // is 1. OnTabClick passes the index straight to the pager, so the pager adapter's pages
        // must follow the same order.
        FOutlayTabsTLL.addTab(controlStyle.getTabbarSmetaID(), R.drawable.tabbar_ic_section, R.string.FOutlayTabsList,
                R.string.FOutlayTabsList, controlStyle.getColorID(), R.color.menu_spisok, TabsLinearLayout.DEFAULT_PADDING,
                application.getPropertyChangeSupport().getControlStyle().getTabbarUpID(), R.drawable.tabbar, TabCustom.ICON_PLACE_ENUM.UNKNOWN, typeface);
        FOutlayTabsTLL.addTab(controlStyle.getTabbarViewID(), R.drawable.tabbar_ic_view, R.string.FOutlayTabsExcel,
                R.string.FOutlayTabsExcel, controlStyle.getColorID(), R.color.menu_spisok, TabsLinearLayout.DEFAULT_PADDING,
                application.getPropertyChangeSupport().getControlStyle().getTabbarUpID(), R.drawable.tabbar, TabCustom.ICON_PLACE_ENUM.UNKNOWN, typeface);
        FOutlayTabsTLL.setDivider(DividerView.DIVIDER_COLOR, R.color.menu_spisok, 1);
        FOutlayTabsTLL.generateTabs();
        // Tab clicks change the page here, and onPageSelected below marks the tab active. A swipe
        // and a click therefore both leave the strip and the pager showing the same index.
        FOutlayTabsTLL.setOnTabClickListener(new TabsLinearLayout.OnTabClickListener() {
            @Override
            public void OnTabClick(int index) {
                FOutlayTabsViewPager.setCurrentItem(index);
            }
        });
        // The child fragment manager nests the pager's pages inside this fragment, and each page
        // is built for the same outlayID.
        outlayTabsPagerAdapter = new OutlayTabsPagerAdapter(getChildFragmentManager(),outlayID);
        FOutlayTabsViewPager.setAdapter(outlayTabsPagerAdapter);
        FOutlayTabsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                FOutlayTabsTLL.setActiveTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // FOutlayTabsEdit has no case in onClick below, so any response to it comes from
        // super.onClick.
        view.findViewById(R.id.FOutlayTabsDownload).setOnClickListener(this);
        view.findViewById(R.id.FOutlayTabsEdit).setOnClickListener(this);
        view.findViewById(R.id.FOutlayTabsMenu).setOnClickListener(this);
        return view;
    }
    /**
     * Runs on the worker thread and returns rows of mixed types: Section, Work, ProcentWork and
     * String. Regular works come first, grouped by section, each section followed by an inTotal
     * row, then one inTotalSum row. After that comes a numbered section of percentage works with a
     * totalSumprocentWorks row, and last the note strings. Consumers must handle every one of
     * these types.
     */
    private List<Object> initOutlayList() {
        List<Object> items = new ArrayList<>();
        List<ProcentWork> procentWorks = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        List<Work> works = application.getPropertyChangeSupport().getDbHelper().getOutlayWorks(outlayID,
                application.getPropertyChangeSupport().getControlStyle().getTypeUI());
        // The loop below starts a new section whenever a work's section ID differs from the
        // previous work's. Works of one section must therefore be adjacent after this sort, or
        // that section is split and numbered twice.
        Collections.sort(works, new WorkSectionComparator());
        // Star count for the next note. Each percentage work with advice takes one more star than
        // the one before.
        int notesCount = 1;
        for (int i = 0; i < works.size(); i++) {
            // works with units ID 4 are percentage works, listed separately
            if (application.getPropertyChangeSupport().getDbHelper().getWorkUnitsIDByID(works.get(i).getWorkID()) == 4) {
                ProcentWork procentWork = new ProcentWork();
                procentWork.setCount(works.get(i).getSum());
                procentWork.setName(works.get(i).getName());
                // The first such work gets "*" appended to its name, and its note becomes "*"
                // followed by the advice. The second gets "**", and so on, so each name points to
                // its note at the end of the list.
                if (works.get(i).getAdvice() != null && works.get(i).getAdvice().length() > 0) {
                    String stars = "";
                    for (int k = 0; k < notesCount; k++) {
                        stars = stars + "*";
                    }
                    notes.add(stars + works.get(i).getAdvice());
                    procentWork.addToName(stars);
                    notesCount++;
                }
                procentWorks.add(procentWork);
                // Removing shifts the next work into index i. Stepping i back makes the loop's i++
                // land on that work again, so it is not skipped. Example: [P, A] with P a
                // percentage work; P is removed, A moves to 0, i goes to -1 and then back to 0.
                works.remove(i);
                i--;
            } else {
                // Regular work costs are converted by the stored currency value and rounded to 2
                // places, e.g. 150 / 75 = 2.0.
                works.get(i).setCost(Utility.roundDouble(
                        works.get(i).getCost() / application
                                .getPropertyChangeSupport()
                                .getPrefData().getCurrencyValue(), 2));

            }
        }
        Log.e(TAG, "size=" + works.size());
        // currentPosition numbers works within a section, summaSection totals the open section,
        // sumaObject totals all closed sections, and posSection is the section number.
        int currentPosition = 1;
        double summaSection = 0;
        double sumaObject = 0;
        int posSection = 0;
        for (int j = 0; j < works.size(); j++) {
            // The first work only opens section 1. There is no earlier section to close, so no
            // inTotal row is written here.
            if (j == 0) {
                posSection++;
                Section section = new Section();
                section.setName(posSection + " " + application.getPropertyChangeSupport().getDbHelper().getWorkSectionNameByID(works.get(j).getWorkSectionID()));
                items.add(section);
            } else {
                // A section change closes the previous section: its inTotal row goes before the
                // new header, its sum is added to sumaObject, and the work counter and section sum
                // restart.
                if (works.get(j).getWorkSectionID() != works.get(j - 1).getWorkSectionID()) {
                    posSection++;
                    Section section = new Section();
                    section.setName(posSection + " " + application.getPropertyChangeSupport().getDbHelper().getWorkSectionNameByID(works.get(j).getWorkSectionID()));
                    Work w = new Work();
                    w.setName(activity.getString(R.string.inTotal));
                    w.setSum(summaSection);
                    items.add(w);
                    items.add(section);
                    sumaObject = sumaObject + summaSection;
                    currentPosition = 1;
                    summaSection = 0;
                }
            }
            // Example: works a and b in section 1 and c in section 2 become "1.1 a", "1.2 b", "2.1
            // c". The rows follow as header 1, 1.1, 1.2, inTotal(a+b), header 2, 2.1, inTotal(c),
            // inTotalSum(a+b+c).
            works.get(j).setName(posSection + "." + currentPosition + " " + works.get(j).getName());
            summaSection = summaSection + works.get(j).getSum();
            items.add(works.get(j));
            currentPosition++;
            // The last work closes its own section and adds the grand total row. With no regular
            // works this branch never runs, no total rows appear, and sumaObject stays 0.
            if (j == works.size() - 1) {
                Work w = new Work();
                w.setName(activity.getString(R.string.inTotal));
                w.setSum(summaSection);
                items.add(w);
                sumaObject = sumaObject + summaSection;
                Work w1 = new Work();
                w1.setName(activity.getString(R.string.inTotalSum));
                w1.setSum(sumaObject);
                items.add(w1);
            }
        }

        // Percentage works take the next section number after the regular sections, e.g. section 3
        // when two sections came before, numbered 3.1, 3.2 and so on.
        if (procentWorks.size() > 0) {
            posSection++;
            Section procentWorksSection = new Section();
            procentWorksSection.setName(posSection + " " + activity.getString(R.string.procentWorks));
            items.add(procentWorksSection);
            int currentProcentPos = 1;
            for (int k = 0; k < procentWorks.size(); k++) {
                // Every percentage work gets the same cost: the total of the regular works only,
                // since their own sums are added afterwards. With regular works totalling 1000,
                // each gets cost 1000.
                procentWorks.get(k).setCost(sumaObject);
                procentWorks.get(k).setNumber(k + 1);
                procentWorks.get(k).setName(posSection + "." + currentProcentPos + " " + procentWorks.get(k).getName());
                items.add(procentWorks.get(k));
                currentProcentPos++;
            }
        }
        // Only now, after every percentage work has its cost, are their sums added. So no
        // percentage work is computed from another percentage work's amount.
        for (int l = 0; l < procentWorks.size(); l++) {
            sumaObject = sumaObject + procentWorks.get(l).getSum();
        }
        if (procentWorks.size() > 0) {
            Work w = new Work();
            w.setName(activity.getString(R.string.totalSumprocentWorks));
            // Only this final row is rounded to 2 places; the section and inTotalSum rows keep the
            // raw sums.
            w.setSum(Utility.roundDouble(sumaObject, 2));
            items.add(w);
        }
        // Notes are appended last, in the same order as their star counts.
        for (int i = 0; i < notes.size(); i++) {
            items.add(notes.get(i));
        }
        return items;
    }
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    /**
     * Clicks on the Download and Menu buttons are handled here after the base class has seen them.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.FOutlayTabsDownload:
                showSaveFileDialog();
                break;
            case R.id.FOutlayTabsMenu:
                activity.ShowDropDownMenuFragment(false);
                break;
        }
    }
    /**
     * Neither button exports anything; both open showBuyDialog and close this dialog.
     * setCancelable(false) blocks Back and outside taps, so the user has to press one of the two
     * buttons.
     */
    public void showSaveFileDialog() {
        View promptsView = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);
        TextViewPlus FDMessageTitle = (TextViewPlus) promptsView.findViewById(R.id.DMessageTitle);
        TextViewPlus FDMessageText = (TextViewPlus) promptsView.findViewById(R.id.DMessageText);
        ImageView FDSeparator = (ImageView) promptsView.findViewById(R.id.DMessageSeparator);
        FDMessageTitle.setText(R.string.attention);
        FDMessageText.setText(R.string.chooseFileFormat);
        FDSeparator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
        FDMessageTitle.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
        FDMessageText.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(promptsView);
        // both formats are only available in the paid version
        builder.setPositiveButton(R.string.pdf, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showBuyDialog();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.csv, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showBuyDialog();
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Uses the same message layout and colours as showSaveFileDialog. It is cancelable and has
     * only a positive button, so Back or an outside tap simply closes it.
     */
    public void showBuyDialog() {
        View promptsView = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);
        TextViewPlus FDMessageTitle = (TextViewPlus) promptsView.findViewById(R.id.DMessageTitle);
        TextViewPlus FDMessageText = (TextViewPlus) promptsView.findViewById(R.id.DMessageText);
        ImageView FDSeparator = (ImageView) promptsView.findViewById(R.id.DMessageSeparator);
        FDMessageTitle.setText(R.string.attention);
        FDMessageText.setText(R.string.buyInfo);
        FDSeparator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
        FDMessageTitle.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
        FDMessageText.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setView(promptsView);
        // opens the paid version's store page
        builder.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Utility.OpenSite(activity, "https://play.google.com/store/apps/details?id=com.BELDEREX.RuSmetaPro&hl=ru");
                dialog.cancel();
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the shared list here, together with the getView check in onPostExecute, stops
        // this outlay's rows from staying in the shared store after the screen is gone.
        application.getPropertyChangeSupport().setItemsCurrentOutlay(null);
    }

    /**
     * Loads the outlay rows off the main thread while a wait dialog is shown, then hands the
     * result to the shared store on the main thread.
     */
    private class initOutlayListTask extends AsyncTask<Void, Void, List<Object>> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog appears before the background work starts and is closed in
            // onPostExecute.
            dialog = DialogUtility.getWaitDialogRed(
                    activity,
                    activity.getString(R.string.waitLoading),
                    true,
                    false,
                    application.getPropertyChangeSupport().getControlStyle().getTypeUI());
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            return initOutlayList();
        }

        @Override
        protected void onPostExecute(List<Object> list) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // A screen already left keeps the shared list cleared.
            if (getView() != null) {
                application.getPropertyChangeSupport().setItemsCurrentOutlay(list);
            }
        }
    }
}
