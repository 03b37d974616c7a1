package com.SP.edittextpluslib;

public final class R {
    public static final class attr {
        public static final int customFontEditTextPlus = 0x7f030035;
        public static final int editTextPlusStyleEditTextPlus = 0x7f03003c;
        public static final int fitTextToBoxEditTextPlus = 0x7f03003f;
        public static final int setCrossTextEditTextPlus = 0x7f030063;
        public static final int setCrossTextLineColorEditTextPlus = 0x7f030064;
        public static final int setCrossTextLineWidthEditTextPlus = 0x7f030066;
        public static final int textAllCapsEditTextPlus = 0x7f03006c;
    }
    public static final class color {
        public static final int example = 0x7f050016;
    }
    public static final class layout {
        public static final int example = 0x7f0a0012;
    }
    public static final class styleable {
        public static final int[] EditTextPlus = { 0x7f030035, 0x7f03003c, 0x7f03003f, 0x7f030063, 0x7f030064, 0x7f030066, 0x7f03006c };
        public static final int EditTextPlus_customFontEditTextPlus = 0;
        public static final int EditTextPlus_editTextPlusStyleEditTextPlus = 1;
        public static final int EditTextPlus_fitTextToBoxEditTextPlus = 2;
        public static final int EditTextPlus_setCrossTextEditTextPlus = 3;
        public static final int EditTextPlus_setCrossTextLineColorEditTextPlus = 4;
        public static final int EditTextPlus_setCrossTextLineWidthEditTextPlus = 5;
        public static final int EditTextPlus_textAllCapsEditTextPlus = 6;
    };
    public static final class style {
        public static final int DefaultTextViewStyle = 0x7f0c0006;
    }
}
