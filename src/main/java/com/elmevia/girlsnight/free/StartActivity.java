/*
 * Launches the activity registered for the GAMES action as soon as this one is created.
 */
package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity( new Intent ("com.elmevia.girlsnight.free.GAMES"));
	}
}
