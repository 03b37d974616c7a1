/*
 * Tests cover the main tabs screen: the tab strip, pager and title moving together, the drop-down
 * menu, and the section lists for works and materials. They also cover how Back moves through
 * nested lists and whether screens left behind unregister their listeners. The small helpers find
 * views, and reflection reads the private PropertyChangeSupport inside state() and the activity's
 * private activityResultInterfaces list, so that listener counts can be compared before and after
 * navigation.
 */
package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Fragments.DropDownMenuFragment;
import com.BELDEREX.RuSmeta.Fragments.MainTabsFragment;
import com.BELDEREX.RuSmeta.Fragments.TownsFragment;
import com.SP.tabslinearlayoutlib.TabsLinearLayout;

import org.junit.Test;

import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The main tabs and the calculation tab. */
public class TabsTest extends AppTest {

    private TextView title() {
        return view(R.id.FMainTabsTitle);
    }

    /**
     * Tab n is child n * 2 in the strip; for example, tab 1 is child 2 and child 1 is a divider.
     */
    private View tab(int index) {
        // tabs and dividers alternate in the strip
        return ((TabsLinearLayout) view(R.id.FMainTabsTLL)).getChildAt(index * 2);
    }

    @Test
    public void tabStripPagerAndTitleKeepInStep() {
        openTabs("Смета работ", 0);
        ViewPager pager = view(R.id.FMainTabsViewPager);
        assertEquals("Смета работ", title().getText().toString());
        // Clicking a tab in the strip moves the pager, and the title follows.
        click(tab(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Сметы работ", title().getText().toString());
        // Moving the pager directly also updates the title and the strip. The selected tab gets
        // tabbar_red_up and the others plain tabbar.
        pager.setCurrentItem(2);
        idle(500);
        assertEquals("Изменение цен", title().getText().toString());
        assertEquals(R.drawable.tabbar_red_up, shadowOf(tab(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tabbar, shadowOf(tab(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuOpensDropDown() {
        openTabs("Смета работ", 0);
        click(view(R.id.FMainTabsMenu));
        assertTrue(activity.checkFragment(DropDownMenuFragment.TAG));
    }

    @Test
    public void sectionsAreCheckedWhereOutlayHoldsTheirWorks() {
        openTowns("Смета работ");
        clickItem(R.id.FTownsList, 0);
        Work work = db().getWork(5, 1, -1);
        work.setCount(3);
        // The work is written straight into the current outlay through the database, not through
        // the UI.
        db().addOutlayWorks(work, state().getCurrentOutlayID());
        back();
        clickItem(R.id.FTownsList, 0);
        // The positive button reopens the town's last unsaved outlay, so the sections reflect the
        // work just added.
        pressPositive();
        assertEquals(Arrays.asList("Отделочные работы", "Электромонтажные работы", "Сантехнические работы"), listTexts(R.id.FSectionsList));
        ListView list = view(R.id.FSectionsList);
        assertEquals(R.drawable.checkbox_1, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.LIMenuPoint)).getDrawable()).getCreatedFromResId());
        // The second section, where the work was added, shows the red checked box; the first shows
        // the plain one.
        assertEquals(R.drawable.checkbox_red_2, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.LIMenuPoint)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sectionOpensItsWorksAndBackReturnsToSectionsInsideTheTab() {
        openTabs("Смета работ", 0);
        clickItem(R.id.FSectionsList, 0);
        // A section's works replace the sections inside the same list view, and Back returns to
        // the sections within the tab.
        assertEquals(Arrays.asList("Шпаклёвка стен", "Покраска стен"), listTexts(R.id.FSectionsList));
        back();
        assertTrue(activity.checkFragment(MainTabsFragment.TAG));
        assertEquals(3, listTexts(R.id.FSectionsList).size());
        back();
        // A second Back leaves the tabs for the towns screen.
        assertFalse(activity.checkFragment(MainTabsFragment.TAG));
        assertTrue(activity.checkFragment(TownsFragment.TAG));
    }

    @Test
    public void materialsListOnlySectionsWithMaterialGroups() {
        openTabs("Смета материалов", 0);
        // For materials, only sections that have material groups are listed; the third section is
        // absent.
        assertEquals(Arrays.asList("Отделочные работы", "Электромонтажные работы"), listTexts(R.id.FSectionsList));
        clickItem(R.id.FSectionsList, 0);
        assertEquals(Arrays.asList("Штукатурка стен"), listTexts(R.id.FSectionsList));
    }

    @Test
    public void longPressDeletesSection() {
        openTabs("Смета работ", 0);
        // A long press on the third section, confirmed with the positive button, removes it.
        longClickItem(R.id.FSectionsList, 2);
        pressPositive();
        assertEquals(Arrays.asList("Отделочные работы", "Электромонтажные работы"), listTexts(R.id.FSectionsList));
    }

    @Test
    public void screensLeftBehindKeepNoListeners() throws Exception {
        openTabs("Смета работ", 0);
        // The baseline counts are taken right after the first open.
        int outlayListeners = listeners(CustomPropertyChangeSupport.OUTLAY_ID_TAG);
        int resultListeners = ((List<?>) field(MainActivity.class, "activityResultInterfaces").get(activity)).size();
        // Pausing and resuming, opening sub-screens, switching to the outlays tab, leaving to the
        // towns screen and reopening must not leave extra listeners behind.
        controller.pause().resume();
        clickItem(R.id.FSectionsList, 0);
        back();
        ((ViewPager) view(R.id.FMainTabsViewPager)).setCurrentItem(1);
        idle(500);
        clickItem(R.id.FOutlaysList, 0);
        back();
        back();
        clickItem(R.id.FTownsList, 0);
        pressPositive();
        assertEquals(outlayListeners, listeners(CustomPropertyChangeSupport.OUTLAY_ID_TAG));
        // No listeners remain on the current-outlay items property after the reopen.
        assertEquals(0, listeners(CustomPropertyChangeSupport.ITEMS_CURRENT_OUTLAY));
        assertEquals(resultListeners, ((List<?>) field(MainActivity.class, "activityResultInterfaces").get(activity)).size());
    }

    private int listeners(String property) throws Exception {
        // getPropertyChangeListeners(name) counts only listeners registered for that property
        // name.
        PropertyChangeSupport support = (PropertyChangeSupport) field(CustomPropertyChangeSupport.class, "propertyChangeSupport").get(state());
        return support.getPropertyChangeListeners(property).length;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // A renamed field makes this throw NoSuchFieldException, which fails the test.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
