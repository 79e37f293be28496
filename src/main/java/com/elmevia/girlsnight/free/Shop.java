/*
 * A screen with two image buttons. Buy sends a view intent for the full version's market page,
 * whose id is this app's package without the final ".free". Back finishes the activity.
 */
package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shop screen: its buy button opens the full version's market page and its back button closes
 * it.
 */
public class Shop extends Activity {

	ImageButton back, buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop);

		back = (ImageButton)findViewById(R.id.shop_back_button);
		buy = (ImageButton)findViewById(R.id.buyGirlsNight);

		back.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		buy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This action string is the value of Intent.ACTION_VIEW, which the tests check the
				// started intent against.
				Intent goToMarket = new Intent("android.intent.action.VIEW",
					      android.net.Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
				startActivity(goToMarket);
			}
		});
	}
}
