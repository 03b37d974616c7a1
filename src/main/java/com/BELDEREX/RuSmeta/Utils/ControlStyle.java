/*
 * Maps the two UI modes, WORKS and MATERIALS, to resource IDs so screens can look up the current
 * mode's title strings, checkbox images, colour, tab bar icons, table separator and wait dialog
 * layout. The constructor sets every ID once in a single switch, red resources for WORKS and green
 * for MATERIALS, and the getters only return them. getKeyType turns the mode into a numeric key.
 */
package com.BELDEREX.RuSmeta.Utils;

import com.BELDEREX.RuSmeta.R;

public class ControlStyle {

    private TYPE_UI typeUI;

    private int titleStringID;

    private int checkbox_1ID;
    private int checkbox_2ID;
    private int checkbox_3ID;

    private int colorID;

    private int tabbarUpID;
    private int tabbarSectionID;
    private int tabbarSmetaID;
    private int tabbarPriceID;
    private int tabbarDownloadID;
    private int tabbarViewID;

    private int tableSeparatorID;

    private int outlayTitleStringID;

    private int dialogWaitLayoutID;

    /**
     * Returns 0 for WORKS and 1 for MATERIALS. Both enum values return inside the switch, so the
     * final return only satisfies the compiler.
     */
    public int getKeyType(){
        switch (typeUI) {
            case WORKS:
                return 0;
            case MATERIALS:
                return 1;
        }
        return 0;
    }

    /**
     * A null typeUI throws NullPointerException from the switch, so every built instance has a
     * type. An enum value without a case here would leave every ID at 0.
     */
    public ControlStyle(TYPE_UI typeUI) {
        this.typeUI = typeUI;

        switch (typeUI) {
            case WORKS:
                this.titleStringID = R.string.FMainTabsWorks;

                this.checkbox_1ID = R.drawable.checkbox_red_1;
                this.checkbox_2ID = R.drawable.checkbox_red_2;
                this.checkbox_3ID = R.drawable.checkbox_red_3;

                this.colorID = R.color.red;

                this.tabbarUpID = R.drawable.tabbar_red_up;
                this.tabbarSectionID = R.drawable.tabbar_ic_section_red_up;
                this.tabbarSmetaID = R.drawable.tabbar_ic_smeta_red_up;
                this.tabbarPriceID = R.drawable.tabbar_ic_price_red_up;
                // The download icon is a selector drawable in both modes, while the other tab bar
                // icons here are plain "up" images.
                this.tabbarDownloadID = R.drawable.tabbar_ic_download_red_selector;
                this.tabbarViewID = R.drawable.tabbar_ic_view_red_up;

                this.tableSeparatorID = R.drawable.table_separator_red;

                this.outlayTitleStringID = R.string.FMainTabsOutlaysWorks;

                this.dialogWaitLayoutID = R.layout.dialog_wait_red;
                break;
            case MATERIALS:
                this.titleStringID = R.string.FMainTabsMaterials;

                this.checkbox_1ID = R.drawable.checkbox_green_1;
                this.checkbox_2ID = R.drawable.checkbox_green_2;
                this.checkbox_3ID = R.drawable.checkbox_green_3;

                this.colorID = R.color.green;

                this.tabbarUpID = R.drawable.tabbar_green_up;
                this.tabbarSectionID = R.drawable.tabbar_ic_section_green_up;
                this.tabbarSmetaID = R.drawable.tabbar_ic_smeta_green_up;
                this.tabbarPriceID = R.drawable.tabbar_ic_price_green_up;
                this.tabbarDownloadID = R.drawable.tabbar_ic_download_green_selector;
                // In MATERIALS the view icon is a selector, while WORKS uses the plain up image.
                this.tabbarViewID = R.drawable.tabbar_ic_view_green_selector;

                this.tableSeparatorID = R.drawable.table_separator_green;

                this.outlayTitleStringID = R.string.FMainTabsOutlaysMaterials;

                this.dialogWaitLayoutID = R.layout.dialog_wait_green;
                break;
        }
    }

    public TYPE_UI getTypeUI() {
        return typeUI;
    }

    public int getCheckbox_1ID() {
        return checkbox_1ID;
    }

    public int getCheckbox_2ID() {
        return checkbox_2ID;
    }

    public int getCheckbox_3ID() {
        return checkbox_3ID;
    }

    public int getColorID() {
        return colorID;
    }

    public int getDialogWaitLayoutID() {
        return dialogWaitLayoutID;
    }

    public int getOutlayTitleStringID() {
        return outlayTitleStringID;
    }

    public int getTabbarDownloadID() {
        return tabbarDownloadID;
    }

    public int getTabbarPriceID() {
        return tabbarPriceID;
    }

    public int getTabbarSectionID() {
        return tabbarSectionID;
    }

    public int getTabbarSmetaID() {
        return tabbarSmetaID;
    }

    public int getTabbarUpID() {
        return tabbarUpID;
    }

    public int getTabbarViewID() {
        return tabbarViewID;
    }

    public int getTableSeparatorID() {
        return tableSeparatorID;
    }

    public int getTitleStringID() {
        return titleStringID;
    }

    /**
     * Both constructor switches and DialogUtility.getWaitDialogRed branch on these two values.
     */
    public enum TYPE_UI{
        WORKS,
        MATERIALS
    }
}
