package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.DB.SqlLiteDBHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: MainActivity launched in Robolectric with a phone's state
 * (storage mounted, network on), taps on what the screen shows, and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void mountStorage() {
        // frames only with time passing, so the app's endless spinners don't hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Launches MainActivity and lets the splash run for its 2 s. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(2100);
        return activity;
    }

    protected CustomPropertyChangeSupport state() {
        return ((MainApplication) activity.getApplication()).getPropertyChangeSupport();
    }

    protected SqlLiteDBHelper db() {
        return state().getDbHelper();
    }

    /** Launches past the tutorial to the towns of the given type ("Смета работ" or "Смета материалов"). */
    protected void openTowns(String type) {
        launch();
        if (activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.TutorialPagerFragment.TAG)) {
            click(view(R.id.FTutorialPagerCloseTutorial));
        }
        click(text(type));
    }

    /** Towns, then the town at this position with a new outlay: the main tabs. */
    protected void openTabs(String type, int town) {
        openTowns(type);
        clickItem(R.id.FTownsList, town);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass frame by frame: each step draws one frame. */
    protected void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle(10);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met");
    }

    protected View root() {
        return activity.findViewById(R.id.main_frame);
    }

    /** The shown views with this id, in tree order. */
    @SuppressWarnings("unchecked")
    protected <T extends View> List<T> views(int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        List<T> result = new ArrayList<>();
        for (View v : found) {
            if (v.getId() == id && v.isShown()) result.add((T) v);
        }
        return result;
    }

    /** The last shown view with this id: screens added on top come later in the tree. */
    protected <T extends View> T view(int id) {
        List<T> found = views(id);
        assertFalse("no view shown with id " + id, found.isEmpty());
        return found.get(found.size() - 1);
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Texts of the shown TextViews under a view, in tree order. */
    protected static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        List<String> texts = new ArrayList<>();
        for (View v : found) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    protected List<String> screen() {
        return texts(activity.getWindow().getDecorView());
    }

    /** The last shown TextView whose text is exactly this. */
    protected TextView text(String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        TextView result = null;
        for (View v : found) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) result = (TextView) v;
        }
        assertNotNull("no text shown: " + text + " in " + screen(), result);
        return result;
    }

    protected void click(View v) {
        v.performClick();
        idle(500);
    }

    protected void clickItem(int listId, int position) {
        ListView list = view(listId);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle(500);
    }

    protected void longClickItem(int listId, int position) {
        ListView list = view(listId);
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        // a long press that is not consumed is followed by an item click
        assertTrue("long press not consumed", l.onItemLongClick(list, null, position, list.getItemIdAtPosition(position)));
        idle();
    }

    protected List<String> listTexts(int listId) {
        ListView list = view(listId);
        shadowOf(list).populateItems();
        return texts(list);
    }

    protected AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (AlertDialog) dialog;
    }

    protected List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    protected void press(int which) {
        dialog().getButton(which).performClick();
        idle(500);
    }

    protected void pressPositive() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    protected void pressNegative() {
        press(DialogInterface.BUTTON_NEGATIVE);
    }

    protected void back() {
        activity.onBackPressed();
        idle(500);
    }
}
