/*
 * Writes error messages to logcat and, with a timestamp, appends them to logs/log.txt. Also builds
 * the storage paths that other code writes to. A path is the root, then the package name and a
 * separator, then the folder. The root is external storage's Android/data when media is mounted,
 * and otherwise a private "media" app directory. isSDCardEnabled creates a folder and reports
 * whether it is writable; SaveImageTask and logToFile use it as their gate before writing. File
 * writes take one static lock, so concurrent log calls don't interleave lines.
 */
package com.BELDEREX.RuSmeta.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class DebugUtility {

    private static final boolean DEBUG = true;
    private static final boolean DEBUG_FILE = true;

    private static final String LOG_FOLDER = "logs";

    /**
     * The file write happens before logcat. With a null context only the logcat line is written.
     */
    public static void logE(Context context,String TAG,String message){
            logToFile(context, TAG,message);
            Log.e(TAG, message);
    }

    private static final Object syncObject = new Object();

    private static void logToFile(Context context,String TAG,String message) {
        if (context == null || !DEBUG_FILE) {
            return;
        }

        synchronized (getSyncObject()) {
            String tempFolder = getTempPath(context, LOG_FOLDER);
            // This call also creates the logs folder if it is missing.
            if (!isSDCardEnabled(context, LOG_FOLDER)) return;
            File logFile = new File(tempFolder + File.separator + "log.txt");

            // A failed createNewFile is only printed. The FileWriter below then either creates the
            // file itself or throws an IOException, which is caught.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // The true flag opens the file in append mode, so earlier entries are kept.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                // Each line has the form timestamp, two spaces, tag, two spaces, message.
                String str = JsonParser.dateTimeFormatter.format(Calendar.getInstance().getTime())
                        + "  " + TAG + "  " + message;
                buf.append(str);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Object getSyncObject() {
        return syncObject;
    }

    public static String getTempPath(Context context, String folderName) {
        return getRootFolder(context) + folderName;
    }

    /**
     * Uses "com.BELDEREX.Temp" as the folder name when context is null. The result ends with a
     * separator, so getTempPath can append a folder name directly, e.g.
     * ".../Android/data/<package>/logs".
     */
    public static String getRootFolder(Context context) {
        String baseFolder = "com.BELDEREX.Temp";
        if (context != null) {
            baseFolder = context.getApplicationContext().getPackageName();
        }

        return getRootFolderWithoutPackage(context) + baseFolder + File.separator;
    }

    public static String getRootFolderWithoutPackage(Context context) {
        // The private directory is chosen only when storage is unmounted and a context exists.
        // With a null context the external path is returned even when storage is unmounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context != null) {
            ContextWrapper cw = new ContextWrapper(context);
            return cw.getDir("media", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
        } else {
            return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        }
    }

    /**
     * The mkdirs result is ignored. canWrite returns false when the folder could not be created.
     */
    public static boolean isSDCardEnabled(Context context, String folderName) {
        String tempPath = getTempPath(context, folderName);
        File folder = new File(tempPath);
        folder.mkdirs();
        return folder.canWrite();
    }
}
