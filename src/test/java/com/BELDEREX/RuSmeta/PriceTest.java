/*
 * Drives the price tab, page 2 of the main tabs pager, where a section's list of works or
 * materials opens an edit screen for one item. Edits are checked on screen and also by reading the
 * stored item back for a given town. Some tests first switch to currency id 1 at rate 75. The edit
 * screens show costs divided by the current rate and must store them back in base units.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Fragments.EditMaterialFragment;
import com.BELDEREX.RuSmeta.Fragments.EditWorkFragment;
import com.BELDEREX.RuSmeta.Fragments.MainTabsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The price tab: editing works and materials for the current town. */
public class PriceTest extends AppTest {

    /**
     * Opens the tabs for the given type on town 0, moves to the price page and lets it build, then
     * opens the given section's list.
     */
    private void openPriceSection(String type, int section) {
        openTabs(type, 0);
        ((ViewPager) view(R.id.FMainTabsViewPager)).setCurrentItem(2);
        idle(500);
        clickItem(R.id.FSectionsList, section);
    }

    private void setField(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    @Test
    public void workCostSavedForOneTownShowsInItsAddScreenOnly() {
        openPriceSection("Смета работ", 0);
        // The first section of works holds these two items for this town.
        assertEquals(Arrays.asList("Шпаклёвка стен", "Покраска стен"), listTexts(R.id.FSectionsList));
        clickItem(R.id.FSectionsList, 0);
        assertTrue(activity.checkFragment(EditWorkFragment.TAG));
        // Costs show with one decimal on the edit screen.
        assertEquals("350.0", ((TextView) view(R.id.FWorkEditCost)).getText().toString());
        setField(R.id.FWorkEditName, "Шпаклёвка стен под покраску");
        setField(R.id.FWorkEditCost, "400");
        click(view(R.id.FWorkEditSave));
        assertFalse(activity.checkFragment(EditWorkFragment.TAG));
        assertEquals(Arrays.asList("Шпаклёвка стен под покраску", "Покраска стен"), listTexts(R.id.FSectionsList));
        // The edit changed only the current town: work 1 still costs 320 in town 2.
        assertEquals(320, db().getWork(1, 2, -1).getCost(), 0);

        ((ViewPager) view(R.id.FMainTabsViewPager)).setCurrentItem(0);
        idle(500);
        // Back on the add page, opening the section and then its first work shows the new 400 with
        // two decimals.
        clickItem(R.id.FSectionsList, 0);
        clickItem(R.id.FSectionsList, 0);
        assertEquals("400.00", ((TextView) view(R.id.HAddWorkTopCost)).getText().toString());
    }

    @Test
    public void removeDeletesWorkAndBackPopsTheListInsideTheTab() {
        openPriceSection("Смета работ", 0);
        clickItem(R.id.FSectionsList, 1);
        // Removing returns to the list with the work gone.
        click(view(R.id.FWorkEditRemove));
        assertEquals(Arrays.asList("Шпаклёвка стен"), listTexts(R.id.FSectionsList));
        // Back pops the list inside the price tab, showing the three sections instead of leaving
        // the tabs.
        back();
        assertTrue(activity.checkFragment(MainTabsFragment.TAG));
        assertEquals(3, listTexts(R.id.FSectionsList).size());
    }

    @Test
    public void materialSaveAsAddsAndRemoveDeletes() {
        openPriceSection("Смета материалов", 0);
        assertEquals(Arrays.asList("Штукатурка гипсовая, мешок 30 кг", "Штукатурка цементная, мешок 30 кг", "Грунтовка, канистра 10 л"),
                listTexts(R.id.FSectionsList));
        clickItem(R.id.FSectionsList, 1);
        assertTrue(activity.checkFragment(EditMaterialFragment.TAG));
        setField(R.id.FMaterialEditName, "Штукатурка цементная, мешок 25 кг");
        setField(R.id.FMaterialEditCost, "260");
        // Save as keeps the original material and adds the edited one as a new item, id 5, listed
        // right after the one it came from.
        click(view(R.id.FMaterialEditSaveAs));
        assertEquals(4, listTexts(R.id.FSectionsList).size());
        assertTrue(listTexts(R.id.FSectionsList).contains("Штукатурка цементная, мешок 25 кг"));
        assertEquals(260, db().getMaterial(5, 1).getCost(), 0);

        clickItem(R.id.FSectionsList, 0);
        click(view(R.id.FMaterialEditRemove));
        assertEquals(Arrays.asList("Штукатурка цементная, мешок 30 кг", "Штукатурка цементная, мешок 25 кг", "Грунтовка, канистра 10 л"),
                listTexts(R.id.FSectionsList));
    }

    @Test
    public void materialSaveStoresCostBackInBaseCurrency() {
        openTabs("Смета материалов", 0);
        // At rate 75, the stored 450 shows as 450 / 75 = 6.0.
        state().getPrefData().setCurrencyID(1, 75);
        ((ViewPager) view(R.id.FMainTabsViewPager)).setCurrentItem(2);
        idle(500);
        clickItem(R.id.FSectionsList, 0);
        clickItem(R.id.FSectionsList, 0);
        assertEquals("6.0", ((TextView) view(R.id.FMaterialEditCost)).getText().toString());
        // Saving the unchanged 6.0 stores 6.0 × 75 = 450, and save as with 7 stores 7 × 75 = 525.
        click(view(R.id.FMaterialEditSave));
        assertEquals(450, db().getMaterial(1, 1).getCost(), 0);
        clickItem(R.id.FSectionsList, 0);
        setField(R.id.FMaterialEditCost, "7");
        click(view(R.id.FMaterialEditSaveAs));
        assertEquals(525, db().getMaterial(5, 1).getCost(), 0);

        // 700 shows as 9.33: saved as shown, it stays 700
        clickItem(R.id.FSectionsList, 3);
        // 700 / 75 = 9.333… rounds to 9.33, and 9.33 × 75 would be 699.75. An unchanged field must
        // therefore keep the stored cost.
        assertEquals("9.33", ((TextView) view(R.id.FMaterialEditCost)).getText().toString());
        click(view(R.id.FMaterialEditSave));
        assertEquals(700, db().getMaterial(3, 1).getCost(), 0);
        // a field with no number saves nothing and keeps the screen
        clickItem(R.id.FSectionsList, 3);
        setField(R.id.FMaterialEditCost, "");
        click(view(R.id.FMaterialEditSave));
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.checkFragment(EditMaterialFragment.TAG));
        assertEquals(700, db().getMaterial(3, 1).getCost(), 0);
    }

    @Test
    public void workCostLeftAsShownOrEmptyKeepsStoredCost() {
        openTabs("Смета работ", 0);
        state().getPrefData().setCurrencyID(1, 75);
        ((ViewPager) view(R.id.FMainTabsViewPager)).setCurrentItem(2);
        idle(500);
        clickItem(R.id.FSectionsList, 0);
        clickItem(R.id.FSectionsList, 0);
        // 350 / 75 = 4.666… shows as 4.67. Saving it unchanged must keep 350, not store 4.67 × 75
        // = 350.25.
        assertEquals("4.67", ((TextView) view(R.id.FWorkEditCost)).getText().toString());
        click(view(R.id.FWorkEditSave));
        assertEquals(350, db().getWork(1, 1, -1).getCost(), 0);
        clickItem(R.id.FSectionsList, 0);
        // A lone point is not a number, so the edit screen stays open and the cost is untouched.
        setField(R.id.FWorkEditCost, ".");
        click(view(R.id.FWorkEditSave));
        assertTrue(activity.checkFragment(EditWorkFragment.TAG));
        assertEquals(350, db().getWork(1, 1, -1).getCost(), 0);
    }
}
