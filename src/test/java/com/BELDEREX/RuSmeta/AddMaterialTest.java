/*
 * Runs the add-materials screen end to end through the AppTest helpers. Each test opens a town
 * with a new outlay and walks into a section and its first work. It then types parameters, sets
 * counts in dialogs, and either saves or leaves. Results are read both from the screen and from
 * the database helper, so a test checks what is shown as well as what was stored.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Fragments.AddMaterialFragment;
import com.BELDEREX.RuSmeta.Fragments.AdviceFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The add-materials screen: parameters, formulas, counts, totals and saving. */
public class AddMaterialTest extends AppTest {

    /**
     * The sub-section list uses the same FSectionsList id, so the second click lands on the newer
     * list, which view picks as the last one shown.
     */
    private void openPlaster() {
        openTabs("Смета материалов", 0);
        clickItem(R.id.FSectionsList, 0);
        clickItem(R.id.FSectionsList, 0);
        assertTrue(activity.checkFragment(AddMaterialFragment.TAG));
    }

    private void setParams(String area, String thickness) {
        List<EditText> params = views(R.id.LIMaterialParamValue);
        params.get(0).setText(area);
        // Fields are taken in screen order, area first and then thickness; idle lets the formulas
        // recompute.
        params.get(1).setText(thickness);
        idle();
    }

    private List<String> formulaTexts(int id) {
        List<String> texts = new java.util.ArrayList<>();
        for (TextView v : this.<TextView>views(id)) texts.add(v.getText().toString());
        return texts;
    }

    @Test
    public void parametersDriveConsumptionAndPacks() {
        openPlaster();
        assertEquals("Штукатурка стен", ((TextView) view(R.id.FAddMaterialTitle)).getText().toString());
        assertTrue(screen().containsAll(Arrays.asList("Площадь стен, м²", "Толщина слоя, мм")));
        setParams("20", "10");
        assertEquals(Arrays.asList("Штукатурка, кг", "Грунтовка, л"), formulaTexts(R.id.LIMaterialFormulaName));
        assertEquals(Arrays.asList("180.00", "4.00"), formulaTexts(R.id.LIMaterialFormulaValue));
        // packs are rounded up: 180 / 30 = 6, 4 / 10 = 0.4 gives 1
        assertEquals(Arrays.asList("6", "1"), formulaTexts(R.id.LIMaterialFormulaCount));
        // the field takes a sign: a negative value is subtracted, not read as an operator
        setParams("-20", "10");
        assertEquals(Arrays.asList("-180.00", "-4.00"), formulaTexts(R.id.LIMaterialFormulaValue));
    }

    @Test
    public void workWithoutParametersOpensWithTitleOnly() {
        openTowns("Смета материалов");
        // The row is inserted before a town is chosen, so the lists opened afterwards read it. The
        // test checks that a work with no parameters still opens.
        db().getWritableDatabase().execSQL("insert into tMaterialsWork (key_work_section, name_work, advice) values (3, 'Монтаж смесителя', '')");
        clickItem(R.id.FTownsList, 0);
        clickItem(R.id.FSectionsList, 2);
        clickItem(R.id.FSectionsList, 0);
        assertTrue(activity.checkFragment(AddMaterialFragment.TAG));
        assertEquals("Монтаж смесителя", ((TextView) view(R.id.FAddMaterialTitle)).getText().toString());
    }

    @Test
    public void countDialogIsPrefilledWithRecommendedCountAndSaveWritesOutlay() {
        openPlaster();
        setParams("20", "10");
        clickItem(R.id.FAddMaterialList, 1);
        EditText count = (EditText) dialog().findViewById(R.id.DEditTextContent);
        // The recommended count of 6 packs comes back in the dialog as the text of a double.
        assertEquals("6.0", count.getText().toString());
        pressPositive();
        // 6 packs at a cost of 450 each give 6 × 450 = 2700.
        assertEquals("2700.00", ((TextView) view(R.id.FooterSaveSum)).getText().toString());

        click(view(R.id.FooterSaveOk));
        // Saving finishes off the main thread, so the test polls until the screen has gone.
        waitFor(() -> !activity.checkFragment(AddMaterialFragment.TAG));
        List<Work> items = db().getOutlayWorks(state().getCurrentOutlayID(), state().getControlStyle().getTypeUI());
        assertEquals(1, items.size());
        assertEquals("Штукатурка гипсовая, мешок 30 кг", items.get(0).getName());
        assertEquals(6, items.get(0).getCount(), 0);
        assertEquals(450, items.get(0).getCost(), 0);
        // The material with id 1 now counts as used by the outlay.
        assertTrue(db().materialInOutlay(1, state().getCurrentOutlayID()));
        assertTrue(activity.checkFragment(com.BELDEREX.RuSmeta.Fragments.MainTabsFragment.TAG));
        // one step back, with no error: the section's list that the material was chosen from
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Штукатурка стен"), listTexts(R.id.FSectionsList));
    }

    @Test
    public void backWithUnsavedCountAsksFirst() {
        openPlaster();
        clickItem(R.id.FAddMaterialList, 3);
        ((EditText) dialog().findViewById(R.id.DEditTextContent)).setText("2");
        pressPositive();
        // Two units of the fourth item give 1400, so 700 each.
        assertEquals("1400.00", ((TextView) view(R.id.FooterSaveSum)).getText().toString());
        back();
        assertTrue(dialogTexts().contains("Изменения не сохранены. Сохранить?"));
        pressNegative();
        // The negative answer leaves the screen, and nothing is written.
        assertFalse(activity.checkFragment(AddMaterialFragment.TAG));
        assertTrue(db().getOutlayWorks(state().getCurrentOutlayID(), state().getControlStyle().getTypeUI()).isEmpty());
    }

    @Test
    public void adviceOpens() {
        openPlaster();
        click(view(R.id.FAddMaterialAdviceOpen));
        assertTrue(activity.checkFragment(AdviceFragment.TAG));
        // The advice screen shows the text stored for this work.
        assertTrue(screen().contains("Слой толще 30 мм наносят в два приёма."));
    }
}
