/*
 * Checks the arithmetic the outlays rest on: formula evaluation, pack rounding, work sums and
 * two-decimal rounding. It also checks how storing an item's count updates, removes or merges rows
 * of an outlay; only that last test launches the app.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.BELDEREX.RuSmeta.Data.CostMaterial;
import com.BELDEREX.RuSmeta.Data.Formula;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.PPN;
import com.BELDEREX.RuSmeta.Utils.Utility;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The rules that the jobs rest on: formulas, sums, rounding and the outlay's items. */
public class RulesTest extends AppTest {

    @Test
    public void formulasKeepPriorityParenthesesAndLeftOrder() {
        assertEquals(14, PPN.eval("2+3*4"), 0);
        assertEquals(20, PPN.eval("(2+3)*4"), 0);
        // Equal operators group from the left: 8-3-2 is 3, not 7, and 8/2/2 is 2, not 8.
        assertEquals(3, PPN.eval("8-3-2"), 0);
        assertEquals(2, PPN.eval("8/2/2"), 0);
        // Latin and Cyrillic x and y both take the parameters
        assertEquals(7.5, PPN.eval("x*y", 2.5, 3), 0);
        assertEquals(7.5, PPN.eval("\u0445*\u0443", 2.5, 3), 0);
    }

    @Test
    public void formulaRecommendsWholePacksRoundedUp() {
        CostMaterial bag = new CostMaterial();
        Formula formula = new Formula();
        formula.setFormula("x*0.9");
        formula.setRound_to(30);
        formula.setMaterialsCost(Arrays.asList(bag));
        // 101 × 0.9 = 90.9 comes back as the formula value. 90.9 / 30 = 3.03 packs, which rounds
        // up to 4 recommended on the linked material.
        assertEquals(90.9, formula.getvalueFromFormula(101, 0), 1e-9);
        assertEquals(4, bag.getRecommendedCount(), 0);
    }

    @Test
    public void workSumIsCostTimesCountUnlessSet() {
        Work work = new Work();
        work.setCost(120);
        work.setCount(3);
        // With no sum set, the sum is 120 × 3 = 360; a set sum of 50 then overrides it.
        assertEquals(360, work.getSum(), 0);
        work.setSum(50);
        assertEquals(50, work.getSum(), 0);
        // Rounds half up at the third decimal, so 2.675000001 gives 2.68.
        assertEquals(2.68, Utility.roundDouble(2.675000001, 2), 0);
    }

    @Test
    public void outlayItemsAreUpdatedDeletedAtZeroAndMergedByName() {
        launch();
        int outlay = db().createOutlay(1, 0);
        Work work = db().getWork(1, 1, outlay);
        work.setCount(2);
        // Storing again replaces the count (5, not 2 + 5), and storing a count of 0 removes the
        // item from the outlay.
        db().addOutlayWorks(work, outlay);
        work.setCount(5);
        db().addOutlayWorks(work, outlay);
        assertEquals(5, db().getWork(1, 1, outlay).getCount(), 0);
        work.setCount(0);
        db().addOutlayWorks(work, outlay);
        assertFalse(db().workInOutlay(1, outlay));

        // two rows with one name: a work priced once with related works of the same name
        db().editWork(renamed(db().getWork(4, 1, outlay), "Шпаклёвка стен"), 1);
        for (int id : new int[]{1, 4}) {
            Work w = db().getWork(id, 1, outlay);
            w.setCount(3);
            db().addOutlayWorks(w, outlay);
        }
        // The two works share a name and each has count 3, so they come back as one row with 3 + 3
        // = 6.
        List<Work> works = db().getOutlayWorks(outlay, ControlStyle.TYPE_UI.WORKS);
        assertEquals(1, works.size());
        assertEquals(6, works.get(0).getCount(), 0);

        db().deleteOutlay(outlay);
        assertTrue(db().getOutlayWorks(outlay, ControlStyle.TYPE_UI.WORKS).isEmpty());
        // The name lookup for a deleted outlay returns a dash.
        assertEquals("-", db().getOutlayNameByID(outlay));
    }

    /**
     * Sets the name and returns the same work, so the rename can be passed inline.
     */
    private static Work renamed(Work work, String name) {
        work.setName(name);
        return work;
    }
}
