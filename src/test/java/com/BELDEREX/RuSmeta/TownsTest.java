/*
 * Tests cover the towns screen: its list with a footer row for adding towns, adding through a
 * dialog, deleting with a long press, and picking a town. Picking a town creates a "temp*" outlay,
 * or offers to reopen the town's unsaved one. addTown clicks the footer row and fills the dialog's
 * name field before confirming.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.BELDEREX.RuSmeta.Fragments.MainTabsFragment;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;

import org.junit.Test;

import java.util.Arrays;

/** The towns screen: list, add, delete, and picking a town. */
public class TownsTest extends AppTest {

    private void addTown(String name) {
        // The footer row comes after every town, so its index equals the town count.
        clickItem(R.id.FTownsList, db().getTowns().size());
        ((EditText) dialog().findViewById(R.id.DAddName)).setText(name);
        pressPositive();
    }

    @Test
    public void footerAddsTownAndEmptyNameAddsNone() {
        openTowns("Смета работ");
        assertEquals(Arrays.asList("Москва", "Санкт-Петербург", "Казань", "Добавить город"), listTexts(R.id.FTownsList));
        addTown("Новосибирск");
        assertTrue(listTexts(R.id.FTownsList).contains("Новосибирск"));
        addTown("");
        // The list still has 5 rows, four towns plus the footer, so an empty name adds nothing.
        assertEquals(5, listTexts(R.id.FTownsList).size());
    }

    @Test
    public void longPressDeletesTownWithItsPrices() {
        openTowns("Смета работ");
        longClickItem(R.id.FTownsList, 1);
        assertTrue(dialogTexts().contains("Выберите действие"));
        pressPositive();
        assertEquals(Arrays.asList("Москва", "Казань", "Добавить город"), listTexts(R.id.FTownsList));
        // Deleting the second town also zeroes the cost read back through getWork(1, 2, -1).
        assertEquals(0.0, db().getWork(1, 2, -1).getCost(), 0);
    }

    @Test
    public void cancellingTownDeletionChangesNothing() {
        openTowns("Смета работ");
        longClickItem(R.id.FTownsList, 1);
        pressNegative();
        assertEquals(4, listTexts(R.id.FTownsList).size());
        assertEquals(3, db().getWorkSections(-1, ControlStyle.TYPE_UI.WORKS).size());
    }

    @Test
    public void pickingTownStartsNewOutlayAndOpensTabs() {
        openTowns("Смета работ");
        clickItem(R.id.FTownsList, 2);
        assertTrue(activity.checkFragment(MainTabsFragment.TAG));
        // Row 2, Kazan, becomes current town 3.
        assertEquals(3, state().getCurrentTownID());
        int outlay = state().getCurrentOutlayID();
        // The new outlay is the town's first, named "temp*", and it is the current outlay.
        assertEquals("temp*", db().getOutlays(3, 0).get(0).getNameOutlayWork());
        assertEquals(outlay, db().getOutlays(3, 0).get(0).getId());
    }

    @Test
    public void unsavedLastOutlayOffersToOpenItOrStartNew() {
        openTabs("Смета работ", 0);
        int first = state().getCurrentOutlayID();
        back();
        clickItem(R.id.FTownsList, 0);
        assertTrue(dialogTexts().contains("Последняя смета этого города не сохранена. Открыть её или начать новую?"));
        pressPositive();
        // The positive button reopens the same outlay.
        assertEquals(first, state().getCurrentOutlayID());
        assertTrue(activity.checkFragment(MainTabsFragment.TAG));

        back();
        clickItem(R.id.FTownsList, 0);
        pressNegative();
        // The negative button starts another outlay, so town 1 now has two.
        assertNotEquals(first, state().getCurrentOutlayID());
        assertEquals(2, db().getOutlays(1, 0).size());
        // the materials type keeps its own outlays
        assertFalse(db().getLastOpenOutlayState(1, 1));
    }
}
