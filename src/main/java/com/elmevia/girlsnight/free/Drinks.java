package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.RequestException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Shows one drink recipe, chosen earlier and passed in through default shared preferences, and
 * hosts an ad banner whose reloads are scheduled on a background looper thread.
 */
public class Drinks extends Activity implements BannerListener, AdListener
{
	
	String chosenDrink;
	TextView TVingredients;
	TextView TVhowTo;

	//controls the layout
	ImageButton gAd;
	ImageButton menu;
	ImageView title;
	Button b;
	
	//get the chosendrink string from the DrinksActivity
	SharedPreferences getDrink; 


	public DrinksDatabase Info;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drink_recipes);
		
		//get the views from the xml
		gAd = (ImageButton)findViewById(R.id.gAdDrinks);
		menu = (ImageButton)findViewById(R.id.drinks_back);
		TVingredients = (TextView)findViewById(R.id.Ingredients);
		TVhowTo = (TextView)findViewById(R.id.HowTo);
		title = (ImageView)findViewById(R.id.Drink_Title);
		
		//sharedpreferences to get the String chosendrink from the previous DrinksActivity 
		getDrink = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// The stored value may be null if nothing was saved, and the equals chain below would then
		// throw a NullPointerException, so the previous screen must store "chosendrink" first.
		chosenDrink = getDrink.getString("chosendrink", null);
		
		//To set the title of the recipe Activity to be the chosendrink selected from the list
		if(chosenDrink.equals("Cosmopolitan")){
			// A name not matched by any branch leaves the title image as set in the layout, and
			// the recipe text is still looked up.
			title.setImageResource(R.drawable.cosmopolitan_title);
		}
		else if(chosenDrink.equals("Long Island")){
			title.setImageResource(R.drawable.longisland_title);
		}
		else if(chosenDrink.equals("Mojito")){
			title.setImageResource(R.drawable.mojito_title);
		}
	
		else if(chosenDrink.equals("Amaretto Sour")){
			title.setImageResource(R.drawable.amaretto_sour_title);
		}
	
		else if(chosenDrink.equals("Appletini")){
			title.setImageResource(R.drawable.appletini_title);
		}
	
		else if(chosenDrink.equals("Margarita")){
			title.setImageResource(R.drawable.margarita_title);
		}
	
		else if(chosenDrink.equals("Tequila Sunrise")){
			title.setImageResource(R.drawable.tequila_sunrise_title);
		}
	
		else if(chosenDrink.equals("Amaretto Sour")){
			title.setImageResource(R.drawable.amaretto_sour_title);
		}
	
		else if(chosenDrink.equals("Caipirinha")){
			title.setImageResource(R.drawable.caipirinha_title);
		}
	
		else if(chosenDrink.equals("Kamikaze")){
			title.setImageResource(R.drawable.kamikaze_title);
		}
	
	
		else if(chosenDrink.equals("Kiss on the Lips")){
			title.setImageResource(R.drawable.kiss_title);
		}
	
	
		else if(chosenDrink.equals("Lime Hurricane")){
			title.setImageResource(R.drawable.lime_title);
		}
		else if(chosenDrink.equals("Mai Tai")){
			title.setImageResource(R.drawable.maitai_title);
		}
	
	
		else if(chosenDrink.equals("Mango Cosmopolitan")){
			title.setImageResource(R.drawable.mango_title);
		}
		else if(chosenDrink.equals("Slippery Nipple")){
			title.setImageResource(R.drawable.nipple_titlecopy);
		}
		else if(chosenDrink.equals("Orange Oasis")){
			title.setImageResource(R.drawable.orange_oasis_title);
		}
		else if(chosenDrink.equals("Pina Colada")){
			title.setImageResource(R.drawable.pinacolada_title);
		}
		else if(chosenDrink.equals("Pink Lady")){
			title.setImageResource(R.drawable.pinklady_title);
		}
		else if(chosenDrink.equals("Sangria")){
			title.setImageResource(R.drawable.sangria_title);
		}
		else if(chosenDrink.equals("Screwdriver")){
			title.setImageResource(R.drawable.screwdriver_title);
		}
		else if(chosenDrink.equals("Seventh Heaven")){
			title.setImageResource(R.drawable.seventhheaven_title);
		}
		else if(chosenDrink.equals("Sex on the Beach")){
			title.setImageResource(R.drawable.sexonthebeach_title);
		}
		else if(chosenDrink.equals("Shady Lady")){
			title.setImageResource(R.drawable.shadylady_title);
		}
		else if(chosenDrink.equals("Shavetail")){
			title.setImageResource(R.drawable.shavetail_title);
		}
		else if(chosenDrink.equals("Sour Apple")){
			title.setImageResource(R.drawable.sourapple_title);
		}
		else if(chosenDrink.equals("Spritzer")){
			title.setImageResource(R.drawable.spritzer_title);
		}
		else if(chosenDrink.equals("Strawberry Daquiri")){
			title.setImageResource(R.drawable.strdaq_title);
		}
		else if(chosenDrink.equals("Tom Collins")){
			title.setImageResource(R.drawable.tomcollins_title);
		}
		else if(chosenDrink.equals("Twister")){
			title.setImageResource(R.drawable.twister_title);
		}
		else if(chosenDrink.equals("Whiskey Sour")){
			title.setImageResource(R.drawable.whiskey_title);
		}
		else if(chosenDrink.equals("White Lady")){
			title.setImageResource(R.drawable.whitelady_title);
		}
		else if(chosenDrink.equals("Kiwi Daquiri")){
			title.setImageResource(R.drawable.kiwi_title);
		}
		else if(chosenDrink.equals("Bloody Mary")){
			title.setImageResource(R.drawable.bloodymary_title);
		}
		else if(chosenDrink.equals("Cuba Libre")){
			title.setImageResource(R.drawable.cubalibre_title);
		}
		// creates the db to run queries
		try {
			// The prebuilt database file must be on disk before open() runs, because open() uses
			// read-only mode and cannot create the file.
			DrinksDatabase.createDatabaseIfNotExists(this);
		} catch(IOException e) {
			// An Error, not an exception, so the activity dies at once rather than showing a
			// recipe with no data.
			throw new Error("Unable to create database");
		}
		try{
			DrinksDatabase.open();}
		catch(SQLException e)
		{
			throw e;
		}
		
		//gets the String ingredients and howto for the db from the onClicked chosen drink 
		String ingredients = DrinksDatabase.getIngredients(chosenDrink);
		String howTo = DrinksDatabase.getHowTo(chosenDrink);
		  
		DrinksDatabase.close();
		
		// Concatenating with an empty string turns a null result into the text "null" rather than
		// throwing.
		TVingredients.setText(""+ingredients);
		TVhowTo.setText(""+howTo);
		
	
		//when gAd button is clicked to open the google market
		gAd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
				startActivity(goToMarket);
			}
		});
		
		//when menu button is click it will finish this activity 
		menu.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
		finish();
			}
		});
		
		
		// This thread owns the looper for refreshHandler. REFRESH_AD messages and their delayed
		// repeats run here, away from the UI thread. The handler stays null until the thread
		// starts, which is why every use checks for null.
		final CountDownLatch refreshReady = new CountDownLatch(1);
		new Thread(){
            public void run(){
                Looper.prepare();
                refreshLooper = Looper.myLooper();
                refreshHandler = new Handler(refreshLooper){
                    public void handleMessage(Message msg){
                        switch(msg.what){
                        case REFRESH_AD:
                            // adMobView and adMobRequest are set later in onCreate, so they are
                            // normally set by the time a message is handled here, which is no
                            // earlier than onResume.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    adMobView.loadAd(adMobRequest);
                                }
                            });
                            break;
                        }
                    }
                };
                refreshReady.countDown();
                Looper.loop();
            }
        }.start();
        // onResume sends the first refresh, so the handler is set before onCreate goes on.
        try {
            refreshReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        
        layout = (RelativeLayout)findViewById(R.id.adDrink);
        
        // The banner is built with the ADMOB_PUBLISHER_ID constant below and loads nothing until a
        // REFRESH_AD message is handled.
        adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
        adMobView.setAdListener(this);
        adMobRequest = buildAdMobRequest();
        
        /* Instead of attaching the ads directly to our layout, we
         * will attach it to a ViewFlipper. That way we will be
         * able to use aninations if we want by switching between
         * our Ads and another View */

        viewFlipper = new ViewFlipper(this){
            // Any IllegalArgumentException thrown while the flipper detaches is caught and
            // flipping stops, so that error cannot crash the activity as it is torn down.
            protected void onDetachedFromWindow(){
                try
                {
                    super.onDetachedFromWindow();
                }
                catch(IllegalArgumentException e)
                {
                    stopFlipping();
                }
            }
        };
        
        viewFlipper.addView(adMobView);
        
        boolean useViewFlipperAnimation = true;
        
        if(useViewFlipperAnimation){
            /* Here is just an example of how you can add some
             * basic animations. This one is just a simple
             * upward slide*/
            
            Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, +1.0f,Animation.RELATIVE_TO_PARENT, 0.0f);
            inAnimation.setDuration(1000);
            
            // Out-animation: the view slides from its place (0.0) to one parent height above
            // (-1.0), so the change looks like a single upward scroll.
            Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, -1.0f);
            outAnimation.setDuration(1000);
            
            viewFlipper.setInAnimation(inAnimation);
            viewFlipper.setOutAnimation(outAnimation);
            viewFlipper.setAnimateFirstView(true);
            
        }
        
        // Only the ad view is added, so child 0 is the ad. Index 1 in onReceiveAd refers to a
        // child that is never added here.
        viewFlipper.setDisplayedChild(0);
        layout.addView(viewFlipper);
        
        try {
            // The trivia database is also created and opened here; nothing in this activity reads
            // it, and onDestroy closes it.
            TriviaDatabase.createDatabaseIfNotExists(this);
        } catch(IOException e) {
            throw new Error("Unable to create database");
        }
        try{
            TriviaDatabase.open();}
        catch(SQLException e)
        {
            throw e;
        }
	
	}
	
	/**
     * Make sure you follow the activity methods to
     * let Google AdMob know about the current state of
     * your activity
     */
    
    protected void onDestroy(){
        super.onDestroy();
        // Quitting the looper ends the refresh thread.
        if(refreshLooper != null){
            refreshLooper.quit();
            refreshLooper = null;
            refreshHandler = null;
        }
        adMobView.destroy();
        TriviaDatabase.close();
    }
    
    protected void onPause(){
        super.onPause();
        // Removing pending refreshes stops the looper thread from loading ads while the activity
        // is not in the foreground.
        if(refreshHandler != null){
            refreshHandler.removeMessages(REFRESH_AD);
        }
        
        if(adMobView != null){
            adMobView.stopLoading();
        }
        
    }
    
    protected void onResume(){
        super.onResume();
        if(refreshHandler != null){
            // Clearing the queue first keeps each resume to one refresh cycle rather than adding
            // another chain of delayed messages.
            refreshHandler.removeMessages(REFRESH_AD);
            refreshHandler.sendEmptyMessage(REFRESH_AD);
        }
        
        // This runs on every resume, so the market button tracks connectivity changes made while
        // the app was paused.
        checkConnection();
    }
    
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a new AdMobRequest, passing in the gender
     * to help get more targeted ads.
     */
    
    public AdRequest buildAdMobRequest(){
        AdRequest adMobRequest = new AdRequest();
        
        adMobRequest.setGender(AdRequest.Gender.FEMALE);
        return adMobRequest;
    }


    /**
     * In this step we are updating our local reference
     * to the ADs we are showing to the user based on
     * the results that we are receiving from Google
     * AdMob 
     */
    
    public void noAdFound(){
        runOnUiThread(new Runnable(){
            public void run(){
            }
        });
        
        try {
            // This retries at once on the caller's thread. Only if loadAd throws does it fall back
            // to the 20 second delayed refresh.
            adMobView.loadAd(adMobRequest);
        } catch(Exception e) {
            if(refreshHandler != null) {
                refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
            }
        }
    }

    public void bannerLoadFailed(RequestException e) {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
            }
        });
        
        try {
            adMobView.loadAd(adMobRequest);
        } catch(Exception ex) {
            if(refreshHandler != null) {
                refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
            }
        }
    }

    /**
     * In this step we are updating our local reference
     * to the ADs we are showing to the user based on
     * the results that we are receiving from Google
     * AdMob 
     */
    
    public void bannerLoadSucceeded() {
        runOnUiThread(new Runnable(){
            public void run(){
                viewFlipper.setDisplayedChild(0);
            }
        });
    }

    public void onDismissScreen(Ad ad){
    }

    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode){
        runOnUiThread(new Runnable(){
            public void run(){
            }
        });
        if(refreshHandler != null){
            // A failed load waits REFRESH_INTERVAL (20*1000 = 20000 ms) before trying again, which
            // avoids a tight retry loop.
            refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
        }
    }

    public void onLeaveApplication(Ad ad){
    }

    public void onPresentScreen(Ad ad){
    }

    public void onReceiveAd(Ad ad){
        runOnUiThread(new Runnable(){
            public void run(){
                // This switches only when the ad is not already showing.
                if(viewFlipper.getCurrentView() != adMobView){
                    viewFlipper.setDisplayedChild(1);
                }
            }
        });
        if(refreshHandler != null){
            // Each successful load schedules the next one, so ads keep reloading every 20 s until
            // onPause removes the message.
            refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
        }
    }
	
	//method to check the phones connection to internet; the market button only shows when offline
	public void checkConnection()
	{
		ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		// A null result means there is no active network. In that case the market button is shown
		// in place of the ad area.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			gAd.setVisibility(View.GONE);
		}
		else
		{
			gAd.setVisibility(View.VISIBLE);
		}
	}

	private RelativeLayout layout;
    
    private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";
    
    /**
     * 20*1000 ms = 20 seconds between banner reloads.
     */
    private static final long REFRESH_INTERVAL = 20*1000;
    private AdView adMobView;
    private ViewFlipper viewFlipper;
    private AdRequest adMobRequest;
    
    private Looper refreshLooper;
    private Handler refreshHandler;
    
    /**
     * The value only needs to be unique among messages sent to refreshHandler.
     */
    private static final int REFRESH_AD = 101;

}
