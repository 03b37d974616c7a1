/*
 * Holds app-wide values: a 15000 ms network timeout that MyImageLoader passes to its downloader,
 * and two store page links.
 */
package com.BELDEREX.RuSmeta.Utils;

public class Constants {

    public static final int CONNECTION_TIMEOUT = 15000;

    public static final String PRO_LINK = "https://play.google.com/store/apps/details?id=com.BELDEREX.RuSmetaPro&hl=ru";
    public static final String SIMPLE_LINK = "https://play.google.com/store/apps/details?id=com.BELDEREX.RuSmeta&hl=ru";
}
