/*
 * Shared SimpleDateFormat patterns, all in the device's default locale. They parse "T"-separated
 * timestamps with or without milliseconds and format dates and times. DebugUtility stamps its log
 * lines with dateTimeFormatter.
 */
package com.BELDEREX.RuSmeta.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class JsonParser {

    private final static String TAG = "JsonParser";

    public static SimpleDateFormat dateParseFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    /**
     * Same as dateParseFormatter, plus three fraction digits after the seconds.
     */
    public static SimpleDateFormat dateParseFormatterWithMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

    public static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Month before day, unlike dateFormatter.
     */
    public static SimpleDateFormat dateFormatterEU = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
    public static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());


}
