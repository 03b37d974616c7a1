/*
 * Exercises outlays end to end. Items are put into the current outlay by direct calls, not through
 * the add screens. The save dialog, the outlays tab of the main tabs pager and the outlay view are
 * then driven through the UI. Saving and building the outlay's item list happen in background
 * tasks. Tests therefore either poll with waitFor until the outcome appears, or pause AsyncTask's
 * executor and release it with runAll to control when the list is published on the shared state.
 * An unsaved outlay is stored as temp and listed with a trailing asterisk.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.DB.SqlLiteDBHelper;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Fragments.MainTabsFragment;
import com.BELDEREX.RuSmeta.Fragments.OutlayTabsFragment;
import com.BELDEREX.RuSmeta.Utils.Constants;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Saving outlays, the outlays tab and the outlay view. */
public class OutlayTest extends AppTest {

    /**
     * Loads work workID priced for the current town (passing -1 as the third argument), sets its
     * count and stores it in the current outlay.
     */
    private void add(int workID, double count) {
        Work work = db().getWork(workID, state().getCurrentTownID(), -1);
        work.setCount(count);
        db().addOutlayWorks(work, state().getCurrentOutlayID());
    }

    /**
     * Opens the save dialog from the main tabs and fills both fields but presses no button. Each
     * test then picks save (positive) or save as (negative).
     */
    private void openSaveDialog(String name, String details) {
        click(view(R.id.FMainTabsSave));
        ((EditText) dialog().findViewById(R.id.DSaveOutlayName)).setText(name);
        ((EditText) dialog().findViewById(R.id.DSaveOutlayDetails)).setText(details);
    }

    private void showOutlaysTab() {
        ((ViewPager) view(R.id.FMainTabsViewPager)).setCurrentItem(1);
        idle(500);
    }

    @Test
    public void saveNamesOutlayAndOutlaysTabRefreshes() {
        openTabs("Смета работ", 0);
        add(1, 10);
        showOutlaysTab();
        // The fresh outlay has not been saved, so it is listed as temp with an asterisk.
        assertEquals(Arrays.asList("temp*"), listTexts(R.id.FOutlaysList));
        openSaveDialog("Квартира", "ул. Ленина, 1");
        pressPositive();
        // The tab refreshes only after the save task ends, which is why the test waits here
        // instead of checking at once.
        waitFor(() -> listTexts(R.id.FOutlaysList).contains("Квартира"));
        Outlay outlay = db().getOutlay(state().getCurrentOutlayID());
        assertEquals("ул. Ленина, 1", outlay.getDetailsOutlayWork());
        assertFalse(db().getLastOpenOutlayState(1, 0));
        TextView row = text("Квартира");
        assertEquals(0xFFD32F2F, row.getCurrentTextColor());

        // clearing the app's cache keeps the saved outlays
        db().close();
        for (File file : activity.getExternalCacheDir().listFiles()) file.delete();
        assertEquals("Квартира", new SqlLiteDBHelper(activity).getOutlay(state().getCurrentOutlayID()).getNameOutlayWork());
    }

    @Test
    public void saveAsCopiesItemsIntoNewOutlay() {
        openTabs("Смета работ", 0);
        add(1, 10);
        showOutlaysTab();
        int first = state().getCurrentOutlayID();
        openSaveDialog("Копия", "Дача");
        // Negative is save as: a new outlay gets the entered name and a copy of the items, while
        // the current temp outlay stays.
        pressNegative();
        // the outlays tab refreshes when the save task has ended
        waitFor(() -> listTexts(R.id.FOutlaysList).contains("Копия"));
        // For town 1 and type 0, index 1 is the copy and index 0 is the original temp outlay.
        Outlay copy = db().getOutlays(1, 0).get(1);
        assertNotEquals(first, copy.getId());
        assertEquals("Копия", copy.getNameOutlayWork());
        // The copied item keeps its count of 10.
        assertEquals(10, db().getOutlayWorks(copy.getId(), state().getControlStyle().getTypeUI()).get(0).getCount(), 0);
        assertEquals("temp*", db().getOutlays(1, 0).get(0).getNameOutlayWork());
    }

    @Test
    public void emptyNameOrDetailsSavesNothing() {
        openTabs("Смета работ", 0);
        // Empty details alone are enough to refuse the save.
        openSaveDialog("Квартира", "");
        pressPositive();
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());
        // The stored name is temp without the asterisk; the list adds the asterisk for display.
        assertEquals("temp", db().getOutlay(state().getCurrentOutlayID()).getNameOutlayWork());
    }

    @Test
    public void logoPickedFromGalleryIsSavedWithOutlay() throws Exception {
        openTabs("Смета работ", 0);
        openSaveDialog("С логотипом", "ООО Ромашка");
        ImageView logo = (ImageView) dialog().findViewById(R.id.DSaveOutlayLogo);
        // The logo is clicked only once its default drawable has been set.
        waitFor(() -> logo.getDrawable() != null);
        logo.performClick();
        // The click starts a chooser for a result, and the test answers it itself below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        // Writes an 8 by 8 PNG to the cache directory, then returns its file URI as the picker's
        // result.
        File png = new File(activity.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits until the picked bitmap replaces the alert_logo resource shown before.
        waitFor(() -> logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.alert_logo);
        pressPositive();
        // The wait covers the background save. The outlay's logo field must end up holding a path
        // to an existing .png file.
        waitFor(() -> db().getOutlay(state().getCurrentOutlayID()).getLogoOutlayWork().endsWith(".png"));
        assertTrue(new File(db().getOutlay(state().getCurrentOutlayID()).getLogoOutlayWork()).exists());
    }

    @Test
    public void outlaysTabLongPressDeletesOrMakesCurrent() {
        openTabs("Смета работ", 0);
        int first = state().getCurrentOutlayID();
        // The test goes back to the towns list, picks town 0 and presses negative. This gives a
        // second unsaved outlay, so two temp rows appear.
        back();
        clickItem(R.id.FTownsList, 0);
        pressNegative();
        showOutlaysTab();
        assertEquals(Arrays.asList("temp*", "temp*"), listTexts(R.id.FOutlaysList));
        longClickItem(R.id.FOutlaysList, 0);
        // A long press followed by negative makes that row's outlay current, and row 0 holds the
        // first outlay.
        pressNegative();
        assertEquals(first, state().getCurrentOutlayID());
        longClickItem(R.id.FOutlaysList, 1);
        // A long press followed by positive deletes row 1, the second outlay, leaving only the
        // first.
        pressPositive();
        assertEquals(1, listTexts(R.id.FOutlaysList).size());
        assertEquals(first, db().getOutlays(1, 0).get(0).getId());
    }

    @Test
    public void outlayViewNumbersSectionsAndTotalsWithPercentageWorks() {
        openTabs("Смета работ", 0);
        add(1, 10);
        add(5, 20);
        add(4, 10);
        add(8, 10);
        showOutlaysTab();
        // Pausing AsyncTask's executor holds the background build of the item list until runAll,
        // so the fragment is shown before any list exists.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        List<Object> published = new ArrayList<>();
        // Records each value published under the current outlay's items property.
        state().addPropertyChangeListener(CustomPropertyChangeSupport.ITEMS_CURRENT_OUTLAY, event -> published.add(event.getNewValue()));
        clickItem(R.id.FOutlaysList, 0);
        assertTrue(activity.checkFragment(OutlayTabsFragment.TAG));
        idle(500);
        background.runAll();
        idle(500);
        // listeners get the published list itself
        assertSame(state().getItemsCurrentOutlay(), published.get(0));
        List<String> rows = texts(view(R.id.FOutlayViewRecyclerView));
        // Each section is numbered and closed by its own total: 10 × 350 = 3500 and 10 × 280 =
        // 2800 give 6300, and 20 × 120 = 2400. The outlay total of 8700 then gets the 10 percent
        // item, 870, which makes 9570. Percent rows use one decimal and money rows use two.
        assertEquals(Arrays.asList(
                "1 Отделочные работы",
                "1.1 Шпаклёвка стен", "10.00 м2", "350.00", "3500.00",
                "1.2 Покраска стен", "10.00 м2", "280.00", "2800.00",
                "Итого", "6300.00",
                "2 Электромонтажные работы",
                "2.1 Прокладка кабеля", "20.00 м", "120.00", "2400.00",
                "Итого", "2400.00",
                "Итого по смете", "8700.00",
                "3 Работы в процентах",
                "3.1 Уборка и вывоз мусора*", "10.0%", "870.0",
                "Итого с учётом процентов", "9570.00",
                "*Процент от стоимости всех работ сметы."), rows);

        ((ViewPager) view(R.id.FOutlayTabsViewPager)).setCurrentItem(1);
        idle(500);
        // Page 1 of the outlay tabs is a spreadsheet-style view that shows the same totals under
        // the outlay type title.
        assertEquals("Примерная смета", ((TextView) view(R.id.FOutlayViewExcelType)).getText().toString());
        assertTrue(texts(view(R.id.FOutlayViewExcelRecyclerView)).containsAll(Arrays.asList("Итого по смете", "9570.00", "870.0")));
        back();
        // Back leaves the outlay view and returns to the main tabs.
        assertFalse(activity.checkFragment(OutlayTabsFragment.TAG));
        assertTrue(activity.checkFragment(MainTabsFragment.TAG));
    }

    @Test
    public void outlayViewLeftBeforeItsListIsBuiltPublishesNothing() {
        openTabs("Смета работ", 0);
        add(1, 10);
        showOutlaysTab();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        clickItem(R.id.FOutlaysList, 0);
        // The view is left before the paused build runs, so its result must not be published, and
        // the state's items stay null.
        back();
        background.runAll();
        idle(500);
        assertNull(state().getItemsCurrentOutlay());
    }

    @Test
    public void downloadAsksFormatThenBuyOpensFullVersionPage() {
        openTabs("Смета работ", 0);
        showOutlaysTab();
        clickItem(R.id.FOutlaysList, 0);
        click(view(R.id.FOutlayTabsDownload));
        // Download first asks for a format. Positive then leads to the full-version notice, and
        // that notice's positive button opens the full-version store page.
        assertTrue(dialogTexts().contains("Выберите формат файла"));
        pressPositive();
        assertTrue(dialogTexts().contains("Сохранение сметы в файл доступно в полной версии приложения."));
        pressPositive();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constants.PRO_LINK, store.getDataString());
    }
}
