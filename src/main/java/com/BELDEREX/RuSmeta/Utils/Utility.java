/*
 * Static helpers for Android screens: opening a URL, rounding doubles, turning a picked image
 * Intent into a path, showing toasts, taking a file name from a path, reading a stream into text,
 * reading the screen size per API level and sending analytics events. Two shared static
 * formatters, df and sdf, are exposed for callers.
 */
package com.BELDEREX.RuSmeta.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utility {
    /**
     * Always prints two decimals, e.g. 3.5 becomes "3.50", using the default locale's decimal
     * separator.
     */
    public static DecimalFormat df = new DecimalFormat("0.00");
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final String TAG = "Utility";

    public static void OpenSite(Context _context, String _urlPath) {
        _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_urlPath)));
    }

    /**
     * BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly below it) rounds
     * to 2.67 at two places, not 2.68; negative places are rejected.
     */
    public static double roundDouble(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Expects an Intent whose data URI has a scheme.
     */
    public static String getPath(Context _context, Intent _data) {

        Uri selectedImageUri = _data.getData();
        Log.d(TAG, "selectedImageUri  " + selectedImageUri);
        Log.d(TAG, "selectedImageUri.getPath()  " + selectedImageUri.getPath());
        Log.d(TAG, "selectedImageUri.toString()  " + selectedImageUri.toString());

        String selectedImage = "";

        // For content URIs the file path is read from the MediaStore DATA column of the first
        // result row.
        if (selectedImageUri.getScheme().equalsIgnoreCase("content")) {

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor imageCursor = _context.getContentResolver().query(
                    selectedImageUri, filePathColumn, null, null, null);

            try {
                imageCursor.moveToFirst();

                int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);

                selectedImage = imageCursor.getString(columnIndex);

                Log.i(TAG, "selectedImage  " + selectedImage);
            } finally {
                // The cursor is closed in finally so it is released even if reading the column
                // throws.
                imageCursor.close();
            }
        } else if (selectedImageUri.getScheme().equalsIgnoreCase("file")) {
            selectedImage = selectedImageUri.getPath();
        } else {
            // For other schemes the whole URI string is returned, which may not be a file system
            // path.
            selectedImage = selectedImageUri.toString();
        }

        return selectedImage;
    }

    /**
     * If the resource lookup fails, the stack trace is printed and no toast is shown.
     */
    public static void showToast(Context _context, int resId) {
        String msg = "";
        try {
            msg = _context.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        showToast(_context, msg);
    }

    public static void showToast(Context _context, String msg) {
        try {
            Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last '/'; split drops trailing empty strings, so "/a/b/" gives
     * "b".
     */
    public static String getFileName(String path) {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    public static String generateString(InputStream inputStream) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder builder = new StringBuilder();

        String aux = "";

        // Each line is followed by "\n", so "\r\n" endings become "\n" and non-empty output ends
        // with a newline.
        while ((aux = br.readLine()) != null) {
            builder.append(aux + "\n");
        }

        // Closing the reader also closes the passed stream.
        br.close();

        return builder.toString();
    }

    public static Point getDisplaySize(Context context) {
        Point result = new Point();

        // Display.getSize needs API 13; older versions fall back to the deprecated width and
        // height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            result = Utility.getDisplaySizeAFTER13(context);
        } else {
            result = Utility.getDisplaySizeBEFORE13(context);
        }

        DebugUtility.logE(context, TAG, "DisplaySize x = " + result.x + " y = " + result.y);

        return result;
    }

    @SuppressWarnings("deprecation")
    private static Point getDisplaySizeBEFORE13(Context context) {
        Point result = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        result.x = display.getWidth();
        result.y = display.getHeight();
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getDisplaySizeAFTER13(Context context) {
        Point result = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(result);
        return result;
    }

    public static void analyticsSendEvent(Context context, String category, String action, String label, Long value) {
        EasyTracker easyTracker = EasyTracker.getInstance(context);
        // Sends the event only when a tracker instance is returned, and logs its fields first.
        if (easyTracker != null) {
            Log.e("TEST", "ANALYTICS createEvent \"" + category + "\",\"" + action + "\",\"" + label + "\",\"" + value + "\"");
            easyTracker.send(MapBuilder.createEvent(category, action, label, value).build());
        }
    }

}
