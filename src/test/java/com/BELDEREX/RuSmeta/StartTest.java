/*
 * Robolectric tests drive MainActivity through its start: splash, tutorial pager, main screen,
 * towns list and quitting with Back. Each test starts the activity through helpers inherited from
 * AppTest, then checks screen text, fragments found by tag, dialog text and toasts. Some tests
 * change the shadow environment, such as storage state or network info, before launching so that
 * the start ends at an error dialog instead. The order matters: the environment must be set before
 * launch, and changed again before a dialog button is pressed, because the retry reads it then.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.Fragments.MainFragment;
import com.BELDEREX.RuSmeta.Fragments.TownsFragment;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, tutorial, main screen and quitting. */
public class StartTest extends AppTest {

    /** Also the README's start command: prints the screen that the start reaches. */
    @Test
    public void firstStartShowsTutorialAfterSplash() {
        launch();
        // The printed text is the only output a reader sees when this test is run on its own.
        System.out.println("Screen: " + screen());
        assertTrue(screen().contains("Тип сметы"));
        // The towns table is already seeded with at least two rows by the time the tutorial shows.
        assertTrue(db().getTowns().size() >= 2);
    }

    @Test
    public void recreatedActivityKeepsItsScreen() {
        openTowns("Смета работ");
        android.os.Bundle state = new android.os.Bundle();
        // Saving state into the bundle before tearing down is what lets setup(state) rebuild the
        // same screen instead of starting fresh.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup(state);
        // The controller and activity fields are replaced so that later helpers act on the new
        // instance.
        activity = controller.get();
        idle(500);
        // A restored activity must not replay the splash; its towns list comes back with Moscow in
        // it.
        assertFalse(activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.SplashFragment.TAG));
        assertTrue(listTexts(R.id.FTownsList).contains("Москва"));
    }

    @Test
    public void splashShowsUntilItsDelayHasPassed() {
        // Building directly here lets the splash be checked before any scheduler time has passed.
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.SplashFragment.TAG));
        assertFalse(activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.TutorialPagerFragment.TAG));
        // After 2000 ms of idle time the tutorial is showing.
        idle(2000);
        assertTrue(activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.TutorialPagerFragment.TAG));
    }

    @Test
    public void missingStorageOffersTryAgainThenCancelQuits() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        launch();
        assertTrue(dialogTexts().contains("Карта памяти недоступна"));
        // No database helper exists while storage is missing.
        assertEquals(null, state().getDbHelper());

        // Storage is remounted before the negative button is pressed, so the retry finds storage
        // and the start goes on; 2100 ms covers the splash delay.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pressNegative();
        idle(2100);
        assertTrue(screen().contains("Тип сметы"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        launch();
        // With storage removed again, the positive button finishes the activity.
        pressPositive();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertTrue(dialogTexts().contains("Нет подключения к сети"));
        assertFalse(activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.TutorialPagerFragment.TAG));
    }

    @Test
    public void tutorialHasFivePagesWithMarksAndCloseOpensMain() {
        launch();
        ViewPager pager = view(R.id.FTutorialPagerVP);
        assertEquals(5, pager.getAdapter().getCount());
        // The last page is selected, and idling lets the pager and its marks update.
        pager.setCurrentItem(4);
        idle(500);
        assertTrue(screen().contains("Цены и валюта"));
        int[] marks = {R.id.FTutorialPageControl1, R.id.FTutorialPageControl2, R.id.FTutorialPageControl3,
                R.id.FTutorialPageControl4, R.id.FTutorialPageControl5};
        for (int i = 0; i < 5; i++) {
            ImageView mark = view(marks[i]);
            // Only the mark for the current page, index 4, uses the up drawable; the other four
            // use the plain one.
            assertEquals(i == 4 ? R.drawable.tutorial_page_control_up : R.drawable.tutorial_page_control,
                    shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        click(view(R.id.FTutorialPagerCloseTutorial));
        assertTrue(activity.checkFragment(MainFragment.TAG));
        assertTrue(screen().contains("Смета работ"));
        assertTrue(screen().contains("Смета материалов"));
    }

    @Test
    public void choosingWorksShowsTownsInRed() {
        openTowns("Смета работ");
        assertTrue(activity.checkFragment(TownsFragment.TAG));
        assertEquals(ControlStyle.TYPE_UI.WORKS, state().getControlStyle().getTypeUI());
        // Choosing works colours each town row red, 0xFFD32F2F.
        assertEquals(0xFFD32F2F, ((ColorDrawable) text("Москва").getBackground()).getColor());
    }

    @Test
    public void choosingMaterialsShowsTownsInGreen() {
        openTowns("Смета материалов");
        assertEquals(ControlStyle.TYPE_UI.MATERIALS, state().getControlStyle().getTypeUI());
        // Choosing materials colours each town row green, 0xFF388E3C.
        assertEquals(0xFF388E3C, ((ColorDrawable) text("Москва").getBackground()).getColor());
    }

    @Test
    public void backOnLastScreenQuitsOnlyOnSecondPressWithinTwoSeconds() {
        launch();
        click(view(R.id.FTutorialPagerCloseTutorial));
        // The first Back only shows the toast. The second Back comes without any idle time, so it
        // falls inside the two-second window and finishes the activity.
        back();
        assertEquals("Нажмите «Назад» ещё раз для выхода", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }
}
