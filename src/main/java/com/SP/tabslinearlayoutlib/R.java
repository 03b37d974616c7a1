package com.SP.tabslinearlayoutlib;

public final class R {
    public static final class string {
        public static final int tabs_linearlayout_error_00 = 0x7f0b00d0;
    }
}
