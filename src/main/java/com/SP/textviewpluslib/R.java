package com.SP.textviewpluslib;

public final class R {

    public static final class attr {
        public static final int customFontTextViewPlus = 2130903094;
        public static final int fitTextToBoxTextViewPlus = 2130903104;
        public static final int setCrossTextLineColorTextViewPlus = 2130903141;
        public static final int setCrossTextLineWidthTextViewPlus = 2130903143;
        public static final int setCrossTextTextViewPlus = 2130903144;
        public static final int textAllCapsTextViewPlus = 2130903149;
        public static final int textViewPlusStyleTextViewPlus = 2130903150;
    }

    public static final class layout {
        public static final int textviewpluslib_example = 2131361854;
    }

    public static final class style {
        public static final int DefaultTextViewStyle = 2131492870;
    }

    public static final class color {
        public static final int example = 2131034134;
    }

    public static final class styleable {
        public static final int TextViewPlus_customFontTextViewPlus = 0;
        public static final int TextViewPlus_fitTextToBoxTextViewPlus = 1;
        public static final int TextViewPlus_setCrossTextLineColorTextViewPlus = 2;
        public static final int TextViewPlus_setCrossTextLineWidthTextViewPlus = 3;
        public static final int TextViewPlus_setCrossTextTextViewPlus = 4;
        public static final int TextViewPlus_textAllCapsTextViewPlus = 5;
        public static final int TextViewPlus_textViewPlusStyleTextViewPlus = 6;
        public static final int[] TextViewPlus = {R.attr.customFontTextViewPlus, R.attr.fitTextToBoxTextViewPlus, R.attr.setCrossTextLineColorTextViewPlus, R.attr.setCrossTextLineWidthTextViewPlus, R.attr.setCrossTextTextViewPlus, R.attr.textAllCapsTextViewPlus, R.attr.textViewPlusStyleTextViewPlus};
    }
}
