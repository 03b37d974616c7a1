/*
 * Exercises the add-work screen. Each test opens the first town with a new outlay of works and
 * picks a section and a work. It then sets counts in the top field, or in dialogs for related
 * works. Sums on the screen are checked against the cost per unit, and after saving, the outlay
 * rows in the database helper are checked. Other tests cover the unsaved-changes prompt, cost
 * display in another currency, and the advice screen.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Fragments.AddWorkFragment;
import com.BELDEREX.RuSmeta.Fragments.AdviceFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The add-work screen: counts, related works, totals, saving and advice. */
public class AddWorkTest extends AppTest {

    /**
     * Positions are taken first in the section list and then in that section's work list, both
     * under FSectionsList.
     */
    private void openWork(int section, int work) {
        openTabs("Смета работ", 0);
        clickItem(R.id.FSectionsList, section);
        clickItem(R.id.FSectionsList, work);
        assertTrue(activity.checkFragment(AddWorkFragment.TAG));
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Opens the count dialog of the related work at this position, types the count and confirms.
     */
    private void setRelatedCount(int position, String count) {
        clickItem(R.id.FAddWorkRelatedWorks, position);
        ((EditText) dialog().findViewById(R.id.DEditTextContent)).setText(count);
        pressPositive();
    }

    @Test
    public void countsGiveSumsAndSaveWritesThemIntoTheOutlay() {
        openWork(0, 0);
        assertEquals("Шпаклёвка стен", shown(R.id.FAddWorkTitle));
        assertEquals("м²", shown(R.id.HAddWorkTopUnits));
        assertEquals("350.00", shown(R.id.HAddWorkTopCost));
        ((EditText) view(R.id.HAddWorkTopCount)).setText("10");
        // 10 units at 350 give 3500; with no related counts, the footer shows the same total.
        assertEquals("3500.00", shown(R.id.HAddWorkTopSum));
        assertEquals("3500.00", shown(R.id.FooterSaveSum));
        assertTrue(screen().containsAll(Arrays.asList("Грунтовка стен", "Ошкуривание стен")));

        setRelatedCount(1, "10");
        // The added 600 comes from 10 units of the related work, so 60 each.
        assertEquals("4100.00", shown(R.id.FooterSaveSum));

        click(view(R.id.FooterSaveOk));
        waitFor(() -> !activity.checkFragment(AddWorkFragment.TAG));
        List<Work> works = db().getOutlayWorks(state().getCurrentOutlayID(), state().getControlStyle().getTypeUI());
        // Only the main work and the related work given a count are stored, in that order.
        assertEquals(2, works.size());
        assertEquals(10, works.get(0).getCount(), 0);
        assertEquals(350, works.get(0).getCost(), 0);
        assertEquals("Грунтовка стен", works.get(1).getName());
        // Work id 1 is now marked as used by the outlay.
        assertTrue(db().workInOutlay(1, state().getCurrentOutlayID()));
        // the work list is back and shows the saved work checked
        assertTrue(db().getSubSections(1, state().getCurrentOutlayID()).get(0).getCheck());
    }

    @Test
    public void relatedCountDialogIsPrefilledAndCancelKeepsCount() {
        openWork(0, 0);
        setRelatedCount(2, "4");
        clickItem(R.id.FAddWorkRelatedWorks, 2);
        assertEquals("4.0", ((EditText) dialog().findViewById(R.id.DEditTextContent)).getText().toString());
        ((EditText) dialog().findViewById(R.id.DEditTextContent)).setText("9");
        pressNegative();
        // Cancel keeps the earlier 4, and the main work adds nothing, so the total stays at 4 × 90
        // = 360.
        assertEquals("360.00", shown(R.id.FooterSaveSum));
    }

    @Test
    public void backWithUnsavedChangesAsksAndNoLeavesWithoutSaving() {
        openWork(0, 0);
        ((EditText) view(R.id.HAddWorkTopCount)).setText("2");
        back();
        // Back only raises the prompt; the screen stays until the prompt is answered.
        assertTrue(activity.checkFragment(AddWorkFragment.TAG));
        assertTrue(dialogTexts().contains("Изменения не сохранены. Сохранить?"));
        pressNegative();
        assertFalse(activity.checkFragment(AddWorkFragment.TAG));
        assertTrue(db().getOutlayWorks(state().getCurrentOutlayID(), state().getControlStyle().getTypeUI()).isEmpty());
    }

    @Test
    public void backWithUnsavedChangesYesSaves() {
        openWork(0, 0);
        ((EditText) view(R.id.HAddWorkTopCount)).setText("2");
        back();
        pressPositive();
        waitFor(() -> !activity.checkFragment(AddWorkFragment.TAG));
        // The positive answer saves the count of 2 typed before leaving.
        assertEquals(2, db().getOutlayWorks(state().getCurrentOutlayID(), state().getControlStyle().getTypeUI()).get(0).getCount(), 0);
    }

    @Test
    public void costShowsInChosenCurrencyAndIsStoredBack() {
        openTabs("Смета работ", 0);
        // With a currency value of 75, the stored 350 shows as 350 / 75 = 4.666…, rounded to 4.67.
        state().getPrefData().setCurrencyID(1, 75);
        clickItem(R.id.FSectionsList, 0);
        clickItem(R.id.FSectionsList, 0);
        assertEquals("4.67", shown(R.id.HAddWorkTopCost));
        ((EditText) view(R.id.HAddWorkTopCount)).setText("1");
        click(view(R.id.FooterSaveOk));
        waitFor(() -> !activity.checkFragment(AddWorkFragment.TAG));
        // the shown 4.67 is only a display: the stored 350 comes back exactly
        assertEquals(350, db().getOutlayWorks(state().getCurrentOutlayID(), state().getControlStyle().getTypeUI()).get(0).getCost(), 0);
    }

    @Test
    public void adviceOpensAndHides() {
        openWork(0, 0);
        click(view(R.id.FAddWorkAdviceOpen));
        assertTrue(activity.checkFragment(AdviceFragment.TAG));
        assertTrue(screen().contains("Перед шпаклёвкой стены грунтуют, а после неё ошкуривают."));
        click(view(R.id.FAdviceHide));
        assertFalse(activity.checkFragment(AdviceFragment.TAG));
        // Hiding the advice returns to the add-work screen underneath.
        assertTrue(activity.checkFragment(AddWorkFragment.TAG));
    }

    @Test
    public void workWithoutAdviceOrRelatedWorksHidesThem() {
        // The second work of the first section has no advice and no related works.
        openWork(0, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.FAddWorkAdviceOpen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.HAddWorkRelatedTitleLL).getVisibility());
    }
}
