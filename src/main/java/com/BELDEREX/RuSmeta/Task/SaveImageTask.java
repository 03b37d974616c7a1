/*
 * Saves the bitmap shown in an ImageView as a PNG in a "downloads" folder under the app's storage
 * root, on a background thread, while a wait dialog is up. onPreExecute builds and shows the
 * dialog on the UI thread. doInBackground takes the view, the file name and a callback from its
 * parameters and writes the file. onPostExecute dismisses the dialog and hands the success flag to
 * the callback, which reaches it through the onSave field set in doInBackground.
 */
package com.BELDEREX.RuSmeta.Task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.DebugUtility;
import com.BELDEREX.RuSmeta.Utils.DialogUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Object,Void,Boolean>{

    protected OnSaveImageCompleteInterface onSave;

    protected Context context;
    Dialog dialog;

    private ControlStyle.TYPE_UI typeUI;

    public SaveImageTask(Context context, ControlStyle.TYPE_UI typeUI) {
        this.context = context;
        this.typeUI = typeUI;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = DialogUtility.getWaitDialogRed(context,context.getString(R.string.waitLoading),
                true,false,typeUI);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Parameters must come in this order: ImageView, file name without extension, callback.
        // The view's drawable must be a BitmapDrawable. These casts run before the try block, so a
        // mismatch throws instead of returning false.
        ImageView iv = (ImageView) params[0];
        String fileName = (String) params[1];

        onSave = (OnSaveImageCompleteInterface) params[2];

        Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        FileOutputStream out = null;

        try {
            // isSDCardEnabled creates the folder before testing it, so false here means it is not
            // writable and the callback receives false.
            if (DebugUtility.isSDCardEnabled(context, DOWNLOADS_FOLDER)) {
                // getTempPath returns the folder without a trailing separator, so one is added
                // here. For example, fileName "plan" gives ".../downloads/plan.png".
                out = new FileOutputStream(DebugUtility.getTempPath(context, DOWNLOADS_FOLDER) + File.separator + fileName + ".png");
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return false;
                }
            } else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure alike. A failed close returns false from finally,
            // which overrides an earlier return true.
            try{
                if (out != null) {
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The dialog may not be showing if show() failed inside DialogUtility.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        if (onSave != null) {
            onSave.OnSaveComplete(result);
        }
    }

    public static final String DOWNLOADS_FOLDER = "downloads";

    public interface OnSaveImageCompleteInterface{
        public void OnSaveComplete(boolean result);
    }
}
