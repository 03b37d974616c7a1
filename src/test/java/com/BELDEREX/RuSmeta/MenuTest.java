/*
 * Drives the app's menus through the UI, checking which fragment is showing after each tap and
 * what each tap stores in preferences or starts as an intent. Most tests begin at the towns
 * screen, whose menu button opens the drop-down menu fragment. Options are reached from that menu,
 * and currency only from options, so the helpers below must run in that order. Currency tests read
 * the chosen currency's id and rate back from the shared state's preference data. Rates are
 * changed through a long-press dialog: its negative button leads to a rate field, and its positive
 * button deletes the currency.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Fragments.AboutFragment;
import com.BELDEREX.RuSmeta.Fragments.ContactsFragment;
import com.BELDEREX.RuSmeta.Fragments.CurrencyFragment;
import com.BELDEREX.RuSmeta.Fragments.DropDownMenuFragment;
import com.BELDEREX.RuSmeta.Fragments.HelpFragment;
import com.BELDEREX.RuSmeta.Fragments.MainFragment;
import com.BELDEREX.RuSmeta.Fragments.OptionsFragment;
import com.BELDEREX.RuSmeta.Utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The drop-down menu, options, currency, about, contacts and help. */
public class MenuTest extends AppTest {

    /**
     * Reaches options through the towns screen's menu, which is the path on which the options
     * screen offers currency. The assert makes a test fail here, not later, if the fragment did
     * not open.
     */
    private void openOptionsFromTowns() {
        openTowns("Смета работ");
        click(view(R.id.FTownsMenu));
        click(view(R.id.FDropDownMenuOptions));
        assertTrue(activity.checkFragment(OptionsFragment.TAG));
    }

    /**
     * Currency can only be reached after options was opened from towns, so this builds on
     * openOptionsFromTowns.
     */
    private void openCurrency() {
        openOptionsFromTowns();
        click(view(R.id.FOptionsCurrency));
        assertTrue(activity.checkFragment(CurrencyFragment.TAG));
    }

    @Test
    public void tapOutsideClosesMenu() {
        openTowns("Смета работ");
        click(view(R.id.FTownsMenu));
        assertTrue(activity.checkFragment(DropDownMenuFragment.TAG));
        // Clicks the drop-down fragment's own root view, the area around its items, and that click
        // must dismiss the menu.
        View menuRoot = activity.getSupportFragmentManager().findFragmentByTag(DropDownMenuFragment.TAG).getView();
        click(menuRoot);
        assertFalse(activity.checkFragment(DropDownMenuFragment.TAG));
    }

    @Test
    public void helpAndContactsOpenAndBackReturns() {
        openTowns("Смета работ");
        click(view(R.id.FTownsMenu));
        click(view(R.id.FDropDownMenuHelp));
        assertTrue(activity.checkFragment(HelpFragment.TAG));
        assertTrue(screen().contains(activity.getString(R.string.helpText)));
        // After back, the next tap reaches the menu's contacts item without reopening the menu, so
        // back removes only the help screen.
        click(view(R.id.FHelpBack));
        assertFalse(activity.checkFragment(HelpFragment.TAG));

        click(view(R.id.FDropDownMenuContacts));
        assertTrue(activity.checkFragment(ContactsFragment.TAG));
        click(view(R.id.FContactsBack));
        assertFalse(activity.checkFragment(ContactsFragment.TAG));
    }

    @Test
    public void tutorialCheckboxIsKeptAndNextStartSkipsTutorial() {
        openOptionsFromTowns();
        CheckBox box = view(R.id.FOptionsTurtorialCheckBox);
        // The tutorial box starts checked on a fresh install. Clicking it writes false under the
        // preference key spelled as here, and a relaunch must then open the main fragment
        // directly.
        assertTrue(box.isChecked());
        click(box);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("turtorial", true));
        launch();
        assertTrue(activity.checkFragment(MainFragment.TAG));
    }

    @Test
    public void currencyOnlyWhereTownsMenuOpenedOptions() {
        // Options opened from the main tabs menu, not the towns menu, hide the currency row
        // entirely (GONE, not just disabled).
        openTabs("Смета работ", 0);
        click(view(R.id.FMainTabsMenu));
        click(view(R.id.FDropDownMenuOptions));
        assertEquals(View.GONE, activity.findViewById(R.id.FOptionsCurrency).getVisibility());
    }

    @Test
    public void aboutShowsVersion() {
        openOptionsFromTowns();
        click(view(R.id.FOptionsAbout));
        assertTrue(activity.checkFragment(AboutFragment.TAG));
        // The version text is matched literally, so changing the version string breaks this check.
        assertTrue(screen().contains("Версия 1.0"));
        click(view(R.id.FAboutBack));
        assertFalse(activity.checkFragment(AboutFragment.TAG));
    }

    @Test
    public void rateAndBuyOpenStorePagesAndBackupSharesDatabase() {
        openOptionsFromTowns();
        click(view(R.id.FOptionsLike));
        // Each option starts one activity, and getNextStartedActivity takes them off in order, so
        // the three checks must stay in tap order.
        assertEquals(Constants.SIMPLE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        click(view(R.id.FOptionsBuyFullVersion));
        assertEquals(Constants.PRO_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        click(view(R.id.FOptionsBackUp));
        // Backup starts a chooser. Its wrapped EXTRA_INTENT is the actual send intent, and that
        // intent carries the database file as its stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("dbRuSmeta.sqlite"));
    }

    @Test
    public void choosingCurrencyMarksItAndKeepsItsRate() {
        openCurrency();
        // The last row is the add action, not a currency. The other rows read as name, dash and
        // rate.
        assertEquals(Arrays.asList("Доллар США - 75.0", "Рубль - 1.0", "Добавить валюту"), listTexts(R.id.FCurrencyList));
        // Row 0 is the currency with id 1 at rate 75, and choosing it stores both values in
        // preference data. Its radio image switches to the pressed drawable, while the other rows
        // keep the plain one.
        clickItem(R.id.FCurrencyList, 0);
        assertEquals(1, state().getPrefData().getCurrencyID());
        assertEquals(75, state().getPrefData().getCurrencyValue(), 0);
        ListView list = view(R.id.FCurrencyList);
        assertEquals(R.drawable.radio_button_up, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imgRadio_button)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.radio_button, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imgRadio_button)).getDrawable()).getCreatedFromResId());
        // a new rate for the chosen currency is the rate that prices use
        longClickItem(R.id.FCurrencyList, 0);
        // The long-press dialog's negative button opens the rate editor. Its positive button would
        // delete the currency instead.
        pressNegative();
        ((EditText) dialog().findViewById(R.id.DEditTextContent)).setText("80");
        pressPositive();
        assertEquals(80, state().getPrefData().getCurrencyValue(), 0);
    }

    @Test
    public void addEditAndDeleteCurrencies() {
        openCurrency();
        // Tapping the last row, the add action, opens a name dialog. The new currency is inserted
        // before the add row with rate 1.0.
        clickItem(R.id.FCurrencyList, 2);
        ((EditText) dialog().findViewById(R.id.DAddName)).setText("Евро");
        pressPositive();
        assertEquals(Arrays.asList("Доллар США - 75.0", "Рубль - 1.0", "Евро - 1.0", "Добавить валюту"), listTexts(R.id.FCurrencyList));

        longClickItem(R.id.FCurrencyList, 2);
        pressNegative();
        ((EditText) dialog().findViewById(R.id.DEditTextContent)).setText("90");
        pressPositive();
        assertTrue(listTexts(R.id.FCurrencyList).contains("Евро - 90.0"));
        longClickItem(R.id.FCurrencyList, 2);
        pressNegative();
        ((EditText) dialog().findViewById(R.id.DEditTextContent)).setText("");
        pressPositive();
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());
        assertTrue(listTexts(R.id.FCurrencyList).contains("Евро - 90.0"));

        // A long press followed by positive deletes, and row 0 is deleted twice: first the dollar,
        // then the rouble that moved up into row 0.
        longClickItem(R.id.FCurrencyList, 0);
        pressPositive();
        longClickItem(R.id.FCurrencyList, 0);
        pressPositive();
        assertEquals(Arrays.asList("Евро - 90.0", "Добавить валюту"), listTexts(R.id.FCurrencyList));
        // the chosen currency was deleted: the first one left is chosen
        assertEquals(90, state().getPrefData().getCurrencyValue(), 0);

        // With one currency left, the long-press dialog hides its positive (delete) button, so
        // this currency stays.
        longClickItem(R.id.FCurrencyList, 0);
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }
}
