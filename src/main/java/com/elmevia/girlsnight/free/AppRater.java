/*
 * Counts app launches in a private "apprater" preferences file and shows a three-button rating
 * dialog on the fifth counted launch and on later ones. A stored "dontshowagain" flag ends all
 * counting. Each button's listener writes through the same editor that stored the count.
 */
package com.elmevia.girlsnight.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches in its own preferences file and, once there are enough, asks the user to rate
 * the app. Rate and No thanks stop the prompt for good; Later starts the count again.
 */
public class AppRater {
	/**
	 * Launches 1 to 4 store counts 1 to 4 and show nothing; launch 5 stores 5 and shows the
	 * dialog.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		final SharedPreferences.Editor editor = prefs.edit();
		// The count is committed before the dialog is built, so a launch counts even if the dialog
		// is closed without a button. Such a close leaves the count at 5 or more, and the dialog
		// shows again on every later launch.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		editor.putInt("launch_count", launchCount);
		editor.commit();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			new AlertDialog.Builder(context)
					.setTitle("Rate this app")
					.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The flag is committed before the market page is opened, so the
							// prompt stays off even if starting that activity throws.
							editor.putBoolean("dontshowagain", true);
							editor.commit();
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://market.android.com/details?id=" + context.getPackageName())));
						}
					})
					.setNeutralButton("Later", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Resetting to 0 makes the dialog show again on the fifth launch after
							// this one.
							editor.putInt("launch_count", 0);
							editor.commit();
						}
					})
					.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
					})
					.show();
		}
	}
}
