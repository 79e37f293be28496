/*
 * Shows a scrolling menu of cocktail buttons and records which one the user picks before moving
 * on. onCreate inflates the drinks_list layout and looks up one button per drink plus a back
 * button. It then gives each drink button a listener that writes a fixed display name under the
 * key "chosendrink" in the app's default SharedPreferences, commits it, and starts the activity
 * registered for the action "com.elmevia.girlsnight.free.DRINKS". The launched Intent carries no
 * extras, so the stored preference is the only thing telling the next screen which drink was
 * picked, and the write must finish before the start call.
 */
package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Keeps no selection state of its own across clicks; each tap overwrites the single stored
 * preference value rather than adding to a list.
 */
public class Drinks_List extends Activity {

	ImageButton Back;
	String chosenDrink;
	
	/**
	 * Drink buttons bound in onCreate; each assigned field is used only there, to attach its
	 * listener.
	 */
	Button Appletini, bloodyMary, Cosmo, LongIsland, Screwdriver, SeventhHeaven, TeqSun, strDaq, pinkLady,
	whiskeySour, mangoCosmo, pinaColada, maiTai, slipperyNipple, Mojito, tomCollins, spritzer,
	cubaLibre, Margarita, AmaSour, twister, shadyLady, sexontheBeach, Sangria, kissontheLips,
	limeHurricane, orangeOasis, whiteLady, kamikaze, shaveTail, sourApple, kiwiDaq, caipirinha, JellyShots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drinks_list);
		// The default preferences file is shared app-wide, the same store any other screen of this
		// app gets from PreferenceManager with its own context.
		final SharedPreferences getDrink = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is shared by all listeners below. It is final so the anonymous classes can
		// capture it, and since each click does a single put followed by a commit, no pending
		// edits pile up between taps.
		final SharedPreferences.Editor edit = getDrink.edit();
        
        // Runs on every onCreate, so the hint reappears whenever the activity is created again,
        // such as after a configuration change that recreates it.
        Toast.makeText(getApplicationContext(), "Scroll to see more drinks", Toast.LENGTH_SHORT).show();
        

		// Each id looked up here must exist in R.layout.drinks_list, or the matching
		// setOnClickListener call below throws a NullPointerException.
		Cosmo = (Button)findViewById(R.id.Cosmopolitan);
		LongIsland = (Button)findViewById(R.id.Longisland);
		Mojito = (Button)findViewById(R.id.Mojito);
		strDaq = (Button)findViewById(R.id.StrawberryDaquiri);
		TeqSun = (Button)findViewById(R.id.TeqSunrise);
		AmaSour = (Button)findViewById(R.id.AmaSour);
		Appletini = (Button)findViewById(R.id.Appletini);
		Button Marg = (Button)findViewById(R.id.Margarita);
		Screwdriver = (Button)findViewById(R.id.Screwdriver);
		bloodyMary = (Button)findViewById(R.id.BloodyMary);
		cubaLibre = (Button)findViewById(R.id.CubaLibre);
		maiTai = (Button)findViewById(R.id.MaiTai);
		orangeOasis = (Button)findViewById(R.id.OrangeOasis);
		pinaColada = (Button)findViewById(R.id.PinaColada);
		pinkLady = (Button)findViewById(R.id.PinkLady);
		Sangria = (Button)findViewById(R.id.Sangria);
		sexontheBeach = (Button)findViewById(R.id.SexOnTheBeach);
		SeventhHeaven = (Button)findViewById(R.id.SeventhHaven);
		shadyLady = (Button)findViewById(R.id.ShadyLady);
		slipperyNipple = (Button)findViewById(R.id.SlipperyNipple);
		spritzer = (Button)findViewById(R.id.Spritzer);
		tomCollins = (Button)findViewById(R.id.TomCollins);
		twister = (Button)findViewById(R.id.Twister);
		whiskeySour = (Button)findViewById(R.id.WhiskeySour);
		whiteLady = (Button)findViewById(R.id.WhiteLady);
		shaveTail = (Button)findViewById(R.id.ShaveTail);
		sourApple = (Button)findViewById(R.id.SourApple);
		kamikaze = (Button)findViewById(R.id.Kamikaze);
		kissontheLips = (Button)findViewById(R.id.KissOnTheLips);
		kiwiDaq = (Button)findViewById(R.id.KiwiDaquiri);
		caipirinha = (Button)findViewById(R.id.Caipirinha);
		limeHurricane = (Button)findViewById(R.id.LimeHurricane);
		mangoCosmo = (Button)findViewById(R.id.MangoCosmo);
		

		

		Back = (ImageButton)findViewById(R.id.back_drinks);
		
		
				// Template followed by every drink listener: put the display name, commit, then
				// start the DRINKS action.
				Cosmo.setOnClickListener(new Button.OnClickListener() {
			
		        @Override
		        public void onClick(View v) { 
		        	// The value stored is the display name, not an id, so any reader must match it
		        	// character for character, spaces and capitals included, e.g. "Cosmopolitan",
		        	// "Long Island", "Mango Cosmopolitan".
		        	edit.putString("chosendrink", "Cosmopolitan");
		        	// commit writes synchronously on the UI thread and returns before
		        	// startActivity runs, so the preference already holds the new name when the
		        	// next activity starts. Its boolean result is ignored, so a failed disk write
		        	// goes unreported.
		        	edit.commit();
		        	// An implicit Intent is resolved through manifest intent filters for this
		        	// action, and if none matches, startActivity throws ActivityNotFoundException.
		        	// This activity is not finished, so pressing back from the drink screen
		        	// returns here.
		        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
		        	
		        }
		    });
		
		// Same pattern as above. For example, tapping here after Mojito replaces the stored
		// "Mojito" with "Long Island", since putString on an existing key overwrites it.
		LongIsland.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Long Island");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		Mojito.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Mojito");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		Appletini.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Appletini");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
	
		AmaSour.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Amaretto Sour");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		// A view keeps a single click listener, so this call replaces the one set on the
		// Cosmopolitan button above. This is the listener that actually runs; both store
		// "Cosmopolitan".
		Cosmo.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Cosmopolitan");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		
		Marg.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Margarita");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		TeqSun.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Tequila Sunrise");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		strDaq.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Strawberry Daquiri");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		Screwdriver.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Screwdriver");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		bloodyMary.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Bloody Mary");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		cubaLibre.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Cuba Libre");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		maiTai.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Mai Tai");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		orangeOasis.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Orange Oasis");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		pinkLady.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Pink Lady");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		pinaColada.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Pina Colada");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		Sangria.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Sangria");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		sexontheBeach.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Sex on the Beach");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		SeventhHeaven.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Seventh Heaven");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		shadyLady.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Shady Lady");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		slipperyNipple.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Slippery Nipple");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		tomCollins.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Tom Collins");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		spritzer.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Spritzer");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		twister.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Twister");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		whiteLady.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "White Lady");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		whiskeySour.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Whiskey Sour");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		shaveTail.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	// Stored as the single word "Shavetail", so a reader matching on text must not
	        	// expect a space as in most other two-word names here.
	        	edit.putString("chosendrink", "Shavetail");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		sourApple.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Sour Apple");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		kissontheLips.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Kiss on the Lips");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		kamikaze.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Kamikaze");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		kiwiDaq.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Kiwi Daquiri");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		caipirinha.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Caipirinha");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		limeHurricane.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Lime Hurricane");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		// Last drink listener. Adding a drink means adding a button id to the layout, a lookup
		// above, and another listener of this shape with its own display name.
		mangoCosmo.setOnClickListener(new Button.OnClickListener() {
			
	        @Override
	        public void onClick(View v) { 
	        	edit.putString("chosendrink", "Mango Cosmopolitan");
	        	edit.commit();
	        	startActivity(new Intent("com.elmevia.girlsnight.free.DRINKS"));
	        	
	        }
	    });
		
		// Back closes this activity without touching preferences, so the last stored drink stays
		// as it was and control returns to whichever activity started this one.
		Back.setOnClickListener(new ImageButton.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	finish();
		    }
		});
		
	
	}

}
