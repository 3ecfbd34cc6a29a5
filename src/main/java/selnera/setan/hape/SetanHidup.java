/*
 * Runs a prank setup screen where the user picks a scare image, a scream sound and a delay from
 * three spinners, then presses start to launch the Setan activity after that delay with the chosen
 * image and sound indexes. The spinner listeners write the shared byte indexes that onClick,
 * playsound and the timer task read later. onCreate must run first because it builds the timer,
 * the ads and the first MediaPlayer that onClick and the back-key handler use. The back key asks
 * before closing and cancels any pending scare.
 */
package selnera.setan.hape;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SetanHidup extends Activity implements View.OnClickListener{
	private Timer timer;private InterstitialAd interstitial;
	/**
	 * These are spinner positions stored as bytes: imageIndex indexes images, soundIndex indexes
	 * sounds and timeIndex indexes timerval. An image position past the end of images would throw
	 * in its listener.
	 */
	private byte imageIndex,soundIndex,timeIndex;
	private ArrayAdapter adapter=null;
	private ImageView backgroundimage=null;
	static final int[] images={R.drawable.pocong2,R.drawable.hairywomen,R.drawable.doubleeye,R.drawable.mirrorhand,R.drawable.redeyes,R.drawable.whitemaskground,R.drawable.pocong,R.drawable.lampir,R.drawable.kunti,R.drawable.mirrorscary};
	static final int[] sounds={R.raw.jeriitan,R.raw.histeris,R.raw.sekarat,R.raw.kuntilanak,R.raw.genderuwo,R.raw.suaramati};
	/**
	 * This completion listener does nothing, so the player is left as it is when playback ends.
	 */
	private MediaPlayer.OnCompletionListener completionListener=new MediaPlayer.OnCompletionListener() {@Override public void onCompletion(MediaPlayer player) {}};
	private MediaPlayer scarysound=null;
	private Spinner spinnerimage=null,spinnersound=null,spinnertime=null;
	/**
	 * Delays in milliseconds, one per timearray position, from 5000 (5 s) up to 300000 (5 min).
	 */
	private final long[] timerval={5000,15000,30000,45000,60000,120000,300000};
	
	@Override
	  public void onClick(final View v)
	  {
	    switch (v.getId())
	    {
	   	 case R.id.likeit:
	   	 	try
				 {
		   	 	// finish runs only if startActivity doesn't throw, so without a store app the
		   	 	// screen stays open and the exception is dropped.
		   	 	startActivity(new Intent(android.content.Intent.ACTION_VIEW,
		            Uri.parse("market://details?id=selnera.setan.hape")));
		   	 	this.finish();
		   	}
	    	catch(Exception e2){}
	    	break;
	   
	   	 case R.id.freeapps:
	   	 	try
	        {
	        	// Unlike likeit, this store search leaves the activity open.
	        	startActivity(new Intent(android.content.Intent.ACTION_VIEW,
		            Uri.parse("market://search?q=pub:Sample Studio")));  
	        }catch(Exception e2){}
	        break;
	   
	 	case R.id.playsound:
	 		// Positions 0 to 5 preview their sound and stay on this screen.
	 		if(soundIndex!=sounds.length)
	 		{
	 			playsound();
	 			break;
	 		}
	 		// sound index 6 falls through to start
	   	case R.id.start:
	   		// Any exception stop throws in the player's current state is swallowed, so start still
	   		// goes ahead.
	   		try { scarysound.stop(); } catch (Exception e) {}
	   		scareYourFriend();
	   		interstitial = null;
	 		this.finish();
	 		break;
	   }
	  }
	  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		timer=new Timer();
		imageIndex=soundIndex=timeIndex=0;
		setContentView(R.layout.main);
		
		//banner
		AdView adView = this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		//interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        }
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        }
	        @Override
	        public void onAdClosed() {	        	
				// A fresh ad is requested after each close so a later back press has one loaded;
				// the first load happens below.
				interstitial.loadAd(new AdRequest.Builder().build());
	        }
		});
		interstitial.loadAd(new AdRequest.Builder().build());
		
		// Keeps the display awake while this screen is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		backgroundimage=this.findViewById(R.id.setbackgroundimage);
		//times
		spinnertime=this.findViewById(R.id.choosetime);
		// The adapter field is reused for all three spinners, so after the third call it holds
		// only the sound spinner's adapter.
		adapter=ArrayAdapter.createFromResource(this, R.array.timearray, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnertime.setAdapter(adapter);
		//image
	    spinnerimage=this.findViewById(R.id.chooseimage);
	    adapter=ArrayAdapter.createFromResource(this, R.array.imagearray, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerimage.setAdapter(adapter);
	    //sound
	    spinnersound=this.findViewById(R.id.choosesound);
	    adapter=ArrayAdapter.createFromResource(this, R.array.soundarray, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnersound.setAdapter(adapter);
	    //listeners
	    spinnertime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				timeIndex=(byte)position;
			}
			@Override
			public void onNothingSelected(AdapterView arg0) {}
		});
	    spinnerimage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				imageIndex=(byte)position;
				// The picked image is shown behind the controls as soon as it is selected.
				backgroundimage.setBackgroundResource(images[imageIndex]);
			}
			@Override
			public void onNothingSelected(AdapterView arg0) {}
		});
		spinnersound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				soundIndex=(byte)position;
			}
			@Override
			public void onNothingSelected(AdapterView arg0) {}
		});
	    
		AudioManager am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Raises the media stream to its maximum, and the flag suppresses the sound and vibration
		// of the change itself.
		am.setStreamVolume(AudioManager.STREAM_MUSIC,am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);        
		// Prepared with sound 0, since soundIndex was just reset. Later previews build their own
		// player in playsound.
		scarysound=MediaPlayer.create(SetanHidup.this,sounds[soundIndex]);
	    scarysound.setVolume(100, 100);
	    scarysound.setOnCompletionListener(completionListener);
		findViewById(R.id.likeit).setOnClickListener(this);
	    findViewById(R.id.freeapps).setOnClickListener(this);
	    findViewById(R.id.start).setOnClickListener(this);
	    findViewById(R.id.playsound).setOnClickListener(this);
	}
	  
	/**
	 * Reached only for positions below sounds.length, so soundIndex is a valid index here.
	 */
	public void playsound()
	{
		// A new player is created on each press so the current spinner choice is the one heard;
		// the previous one is released first.
		scarysound.release();
		scarysound=MediaPlayer.create(SetanHidup.this,sounds[soundIndex]);
		scarysound.start();       
	}
	  
	/**
	 * Each call adds another task to the one timer created in onCreate.
	 */
	void scareYourFriend()
	{
		// Runs on the Timer's own thread after timerval[timeIndex] ms, e.g. position 3 waits 45000
		// ms. Only exit() cancels the timer, so the task still fires after start calls finish().
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent scare=new Intent(SetanHidup.this, Setan.class); 
				// Both indexes are read when the task fires, not when it was scheduled, and they
				// travel as byte extras.
				scare.putExtra("getimage",imageIndex);
				scare.putExtra("getSound",soundIndex);
				startActivity(scare);
			}
		},timerval[timeIndex]);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			scarysound.stop();
			// Back always stops the preview and shows the interstitial before the dialog appears.
			interstitial.show();
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setCancelable(false);
	        builder.setIcon(R.drawable.icon);
	        builder.setTitle(R.string.app_name);
	        builder.setMessage("Tutup Aplikasi?");
	        // Only Ya reaches exit; because the dialog can't be cancelled, it closes only through
	        // a button.
	        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();exit();}});
	        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
	        builder.create().show();
	        // Returning true consumes the back key, so the activity never closes here without the
	        // dialog.
	        return true;
		}            
        else
        	return super.onKeyDown(keyCode, event);
    }
	
	private void exit()
	{
		// Cancelling drops every scheduled scare task and ends the timer thread; this timer can't
		// schedule again, and the activity finishes next.
		timer.cancel();
		this.finish();
	}
}
