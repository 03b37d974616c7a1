/*
 * Startup screen that spins an image while it checks, in order, that external storage is mounted
 * and that a network connection is active. When both pass, it creates the database helper, stores
 * it in the shared property support, and after a two-second delay shows either the tutorial or the
 * main screen, depending on a stored preference. A failed check, or an exception while creating
 * the helper, shows a dialog that cannot be dismissed. Its buttons either finish the activity or
 * run the checks again.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.DB.SqlLiteDBHelper;
import com.BELDEREX.RuSmeta.R;
import com.SP.textviewpluslib.TextViewPlus;

public class SplashFragment extends BaseFragment {

	public static final String TAG = SplashFragment.class.getName();
	/**
	 * Delay in milliseconds handed to postDelayed before the splash is left.
	 */
	private static final int timeBetweenChecks = 2000;
	/**
	 * These codes only choose the message text in showoErrorDialog.
	 */
	private static final int SD_ERROR = 111;
	private static final int NETWORK_ERROR = 222;

	private ImageView FSplashProgressbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_splash, container, false);

		FSplashProgressbar = (ImageView) view.findViewById(R.id.FSplashProgressbar);
		Animation slide = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.simple_rotate);
		FSplashProgressbar.startAnimation(slide);

		checkEnabledSD();

		return view;
	}

	private void checkEnabledSD() {

		// Storage is checked before the network, so with storage unmounted the SD error is shown
		// even when the device is also offline.
		String extState = Environment.getExternalStorageState();
		if (extState.equals(Environment.MEDIA_MOUNTED)) {
			if (isNetworkAvailable()) {
				ImitationWaiting();
			} else {
				showoErrorDialog(NETWORK_ERROR);
			}
		} else {
			showoErrorDialog(SD_ERROR);
		}

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// comes before isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void ImitationWaiting() {
		try {
			// The helper is made before the delay so the next screens can use it. An exception
			// from its constructor is reported as an SD error, but the try does not cover the
			// posted Runnable, which runs later.
			application.getPropertyChangeSupport().setDbHelper(new SqlLiteDBHelper(activity));

			// The Handler binds to the looper of the calling thread, here the main thread, so the
			// navigation in run happens on the UI thread.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (application.getPropertyChangeSupport().getPrefData().getTurtorial()) {
						activity.ShowTutorialPagerFragment();
					} else {
						activity.ShowMainFragment();
					}
				}
			}, timeBetweenChecks);
		} catch (Exception e) {
			showoErrorDialog(SD_ERROR);
		}
	}

	public void showoErrorDialog(int error) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.dialog_message, null, false);
		TextViewPlus message_title = (TextViewPlus) view.findViewById(R.id.DMessageTitle);
		TextViewPlus message_text = (TextViewPlus) view.findViewById(R.id.DMessageText);
		ImageView message_separator = (ImageView) view.findViewById(R.id.DMessageSeparator);

		message_title.setText(R.string.attention);
		switch (error) {
		case SD_ERROR:
			message_text.setText(R.string.notEnabledSD);
			break;
		case NETWORK_ERROR:
			message_text.setText(R.string.networkError);
			break;
		// Any other code leaves the message text as the layout provides it.
		default:
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.tryAgain, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Try again repeats both checks; when they pass, a new helper is created and
				// stored.
				checkEnabledSD();
				dialog.cancel();
			}
		});

		// Not cancelable, so the back key cannot close it and the user must choose either to exit
		// or to retry.
		builder.setCancelable(false);
		builder.show();
	}

}
