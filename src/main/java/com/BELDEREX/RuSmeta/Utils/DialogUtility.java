/*
 * Builds untitled wait dialogs with the app's Dialog style. getWaitDialog shows an optional
 * message in a plain layout. getWaitDialogRed shows a spinning icon plus a frame animation chosen
 * by UI type. Both can show the dialog at once, print and swallow any failure from show(), and
 * return the dialog so the caller can dismiss it later.
 */
package com.BELDEREX.RuSmeta.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.R;

public class DialogUtility {

    /**
     * Delegates with cancelable false, so the back key doesn't close the dialog.
     */
    public static Dialog getWaitDialog(Context context, String message, boolean show) {
        return getWaitDialog(context, message, show, false);
    }

    public static Dialog getWaitDialog(Context context, String message, boolean show, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_wait);
        dialog.setCancelable(cancelable);
        TextView textTextView = (TextView) dialog.findViewById(R.id.textTextView);

        // A null or empty message sets the text to GONE, so it takes no space in the layout.
        if (message != null && message.length() != 0) {
            textTextView.setVisibility(View.VISIBLE);
            textTextView.setText(message);
        } else {
            textTextView.setVisibility(View.GONE);
        }

        if (show) {
            // If show() throws, for example because the context's window is gone, the error is
            // printed and the unshown dialog is still returned. That is why SaveImageTask checks
            // isShowing before dismissing.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * Always uses the dialog_wait_red layout. The type only picks the images: red for WORKS, green
     * for MATERIALS. typeUI must not be null, because the switch throws on null.
     */
    public static Dialog getWaitDialogRed(Context context, String message, boolean show, boolean cancelable, ControlStyle.TYPE_UI typeUI) {
        // With true the set's DecelerateInterpolator is shared by its child animations. Fill-after
        // keeps the final transform when the animation ends.
        AnimationSet set = new AnimationSet(true);
        Animation animation = null;

        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);
        set.setFillEnabled(true);

        // Rotates 0 to 360 degrees about the view's centre (0.5, 0.5 of its own size), one turn
        // per 250 ms, repeated forever, so the icon spins until the dialog closes.
        animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(250);
        animation.setFillAfter(true);
        set.addAnimation(animation);

        Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_wait_red);
        dialog.setCancelable(cancelable);

        ImageView anim1 = (ImageView) dialog.findViewById(R.id.anim1);
        ImageView anim2 = (ImageView) dialog.findViewById(R.id.anim2);

        switch (typeUI) {
            case WORKS:
                anim1.setImageResource(R.drawable.ic_send_smeta_red_1);
                anim2.setImageResource(R.anim.progress_bar_anim_red_2);
                break;
            case MATERIALS:
                anim1.setImageResource(R.drawable.ic_send_smeta_green_1);
                anim2.setImageResource(R.anim.progress_bar_anim_green_2);
                break;
        }

        // The R.anim resources set above must be animation-list drawables, or this cast throws
        // ClassCastException. Frame animations don't play until start() is called.
        AnimationDrawable ad = (AnimationDrawable) anim2.getDrawable();
        ad.start();

        anim1.startAnimation(set);

        if (show) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }
}
