/*
 * A seven-lamp puzzle screen in which each toggle button flips its own lamp and its neighbours in
 * a row, and the game is won when every lamp shows the same state. Lamp states live in the static
 * booleans isl1 to isl7, and TurnOnOffLamp copies each one into the matching image and toggle.
 * Each press runs the win checks and then the move counter. A Handler reposts a runnable every
 * second to advance the timer. startAndNewGame deals a random board and restarts the music,
 * counter and timer, and it also runs from the win dialog. A banner ad and interstitial ads are
 * loaded through one shared request.
 */
package com.gartalor.lightchallenging;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * These are static fields shared by every instance of this activity, and onCreate points them
	 * at the current layout's views.
	 */
	static ToggleButton tg1,tg2,tg3,tg4,tg5,tg6,tg7;
	/**
	 * States match by index, so isl3 drives imv3 and tg3, and true shows the lit lamp image.
	 */
	static boolean isl1=false,isl2=false,isl3=false,isl4=false,isl5=false,isl6=false,isl7=false;
	static ImageView imv1,imv2,imv3,imv4,imv5,imv6,imv7;
	TextView lbltimer,lblcounter;
	/**
	 * startAndNewGame sets this to 0 and calls updateCounter, which shows 0 and leaves 1, so after
	 * n presses the label reads n.
	 */
	static int counter = 0;
	/**
	 * It is incremented while it is at most 7, so counting from 0, the ninth New Game resets it
	 * and requests an interstitial.
	 */
	static int countnewgame=0;

	MediaPlayer mediaPlayer;
	/**
	 * The elapsed time is advanced by runnable and reset on New Game and in onDestroy.
	 */
	static int h = 0, m = 0, s = 0;

	AdView adView;
	public static final String MY_PUBLISHER_ID = "YOUR_BANNER_AD_UNIT_ID";
	public static final String MY_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	AdRequest adRequest;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The player must exist before startAndNewGame, which calls start on it.
		mediaPlayer = MediaPlayer.create(this, R.raw.backgroundsound);
		mediaPlayer.setLooping(true);

		lbltimer = findViewById(R.id.lbltimer);
		lblcounter = findViewById(R.id.lblcounter);

		tg1 = findViewById(R.id.tg1);
		tg2 = findViewById(R.id.tg2);
		tg3 = findViewById(R.id.tg3);
		tg4 = findViewById(R.id.tg4);
		tg5 = findViewById(R.id.tg5);
		tg6 = findViewById(R.id.tg6);
		tg7 = findViewById(R.id.tg7);

		imv1 = findViewById(R.id.imgvf1);
		imv2 = findViewById(R.id.imgvf2);
		imv3 = findViewById(R.id.imgvf3);
		imv4 = findViewById(R.id.imgvf4);
		imv5 = findViewById(R.id.imgvf5);
		imv6 = findViewById(R.id.imgvf6);
		imv7 = findViewById(R.id.imgvf7);

		// This must follow the findViewById calls, because it pushes the random states into imv1
		// to imv7 and tg1 to tg7.
		startAndNewGame();

		tg1.setOnClickListener(this);
		tg2.setOnClickListener(this);
		tg3.setOnClickListener(this);
		tg4.setOnClickListener(this);
		tg5.setOnClickListener(this);
		tg6.setOnClickListener(this);
		tg7.setOnClickListener(this);
		
		// The banner and every interstitial load reuse this one request.
		adRequest= new AdRequest();
		adView= new AdView(this, AdSize.BANNER, MY_PUBLISHER_ID);

		LinearLayout mainLayout = findViewById(R.id.main_layout);
		mainLayout.addView(adView);
		adView.loadAd(adRequest);
		myInterstitialAds();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The next start call in this class is in startAndNewGame.
		mediaPlayer.pause();
	}
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		super.onDestroy();
		mediaPlayer.stop();
		// The timer fields are static and would otherwise carry into the next instance.
		h = 0;
		m = 0;
		s = 0;
		handler.removeCallbacks(runnable);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 opens the dialog once for a held key, and returning true keeps the
		// default back action from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitDialog("Exit", "Do you want to exit game?").show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// Each toggle flips its own lamp and its direct neighbours
		switch(v.getId()){
		// End buttons flip two lamps and inner buttons flip three. For example, if only lamp 2 is
		// lit, pressing tg1 lights lamp 1 and turns lamp 2 off.
		case R.id.tg1:
			isl1=toggleStatus(isl1);
			TurnOnOffLamp(isl1, imv1,tg1);
			isl2=toggleStatus(isl2);
			TurnOnOffLamp(isl2, imv2,tg2);
			// Both checks run, so a board that is all lit or all dark counts as a win, and the
			// counter still updates afterwards.
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
		case R.id.tg2:
			isl2=toggleStatus(isl2);
			TurnOnOffLamp(isl2, imv2,tg2);
			isl1=toggleStatus(isl1);
			TurnOnOffLamp(isl1, imv1,tg1);
			isl3=toggleStatus(isl3);
			TurnOnOffLamp(isl3, imv3,tg3);
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
			
		case R.id.tg3:
			isl3=toggleStatus(isl3);
			TurnOnOffLamp(isl3, imv3,tg3);
			isl2=toggleStatus(isl2);
			TurnOnOffLamp(isl2, imv2,tg2);
			isl4=toggleStatus(isl4);
			TurnOnOffLamp(isl4, imv4,tg4);
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
			
		case R.id.tg4:
			isl4=toggleStatus(isl4);
			TurnOnOffLamp(isl4, imv4,tg4);
			isl3=toggleStatus(isl3);
			TurnOnOffLamp(isl3, imv3,tg3);
			isl5=toggleStatus(isl5);
			TurnOnOffLamp(isl5, imv5,tg5);
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
			
		case R.id.tg5:
			isl5=toggleStatus(isl5);
			TurnOnOffLamp(isl5, imv5,tg5);
			isl4=toggleStatus(isl4);
			TurnOnOffLamp(isl4, imv4,tg4);
			isl6=toggleStatus(isl6);
			TurnOnOffLamp(isl6, imv6,tg6);
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
			
		case R.id.tg6:
			isl6=toggleStatus(isl6);
			TurnOnOffLamp(isl6, imv6,tg6);
			isl5=toggleStatus(isl5);
			TurnOnOffLamp(isl5, imv5,tg5);
			isl7=toggleStatus(isl7);
			TurnOnOffLamp(isl7, imv7,tg7);
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
			
		case R.id.tg7:
			isl7=toggleStatus(isl7);
			TurnOnOffLamp(isl7, imv7,tg7);
			isl6=toggleStatus(isl6);
			TurnOnOffLamp(isl6, imv6,tg6);
			checkAllOn();
			checkAllOff();
			updateCounter();
			break;
		}
	}
	/**
	 * The image becomes lamp1 when on and lamp2 when off. Setting the toggle's checked state keeps
	 * it equal to the lamp, even after the click has flipped the toggle itself.
	 */
	public void TurnOnOffLamp(boolean isl,ImageView imv,ToggleButton tgb){
		if(isl == true){
			if(imv != null)
				imv.setImageResource(R.drawable.lamp1);
		}
		else{
			if(imv != null)
				imv.setImageResource(R.drawable.lamp2);
		}
		if(tgb != null)
			tgb.setChecked(isl);
	}
	public boolean toggleStatus(boolean isl){
		return !isl;
	}
	/**
	 * The win dialog and toast appear only when all seven lamps are lit.
	 */
	public boolean checkAllOn(){
		boolean isl = false;
		if(isl1==true && isl2==true && isl3==true && isl4==true && isl5==true && isl6==true && isl7==true)
		{
			isl = true;
			dialog("New Game","Congratulation you won...!").show();
			Toast.makeText(getApplicationContext(),"You won...",Toast.LENGTH_SHORT).show();
		}
		return isl;
	}
	public boolean checkAllOff(){
		boolean isl = false;
		if(isl1==false && isl2==false && isl3==false && isl4==false && isl5==false && isl6==false && isl7==false)
		{
			isl = true;
			dialog("New Game","Congratulation you won...!").show();
			Toast.makeText(getApplicationContext(),"You won...",Toast.LENGTH_SHORT).show();
		}
		return isl;
	}
	public void startAndNewGame(){
		Random rmd = new Random();
		isl1= rmd.nextBoolean();
		isl2= rmd.nextBoolean();
		isl3= rmd.nextBoolean();
		isl4= rmd.nextBoolean();
		isl5= rmd.nextBoolean();
		isl6= rmd.nextBoolean();
		isl7= rmd.nextBoolean();
		TurnOnOffLamp(isl1, imv1,tg1);
		TurnOnOffLamp(isl2, imv2,tg2);
		TurnOnOffLamp(isl3, imv3,tg3);
		TurnOnOffLamp(isl4, imv4,tg4);
		TurnOnOffLamp(isl5, imv5,tg5);
		TurnOnOffLamp(isl6, imv6,tg6);
		TurnOnOffLamp(isl7, imv7,tg7);
		mediaPlayer.start();
		counter=0;
		updateCounter();
		// A new Handler is made on every call, which is why the New Game handler removes the old
		// callbacks first.
		handler = new Handler();
		handler.postDelayed(runnable, 1000);
	}
	public AlertDialog dialog(String title,String altdesc){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(false);
		// The dialog cannot be cancelled, so the player must choose a button, and Cancel leaves
		// the board as it is.
		builder.setMessage(altdesc).setPositiveButton("Cancel",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {}
		}).setNegativeButton("New Game", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// This has to run before startAndNewGame replaces handler; run afterwards, it
				// would remove the fresh tick instead of the old chain. The first new tick comes
				// one second later, so resetting h, m and s afterwards still happens in time.
				handler.removeCallbacks(runnable);
				startAndNewGame();
				h = 0;
				m = 0;
				s = 0;
				if(countnewgame<=7)
					countnewgame++;
				else{
					countnewgame=0;
					myInterstitialAds();
				}
			}
		});
		return builder.create();
	}
	public AlertDialog exitDialog(String title,String altdesc){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(altdesc).setPositiveButton("Cancel",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {}
		}).setNegativeButton("Exit", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The interstitial only shows if it loads and onReceiveAd fires.
				myInterstitialAds();
				finish();
			}
		});
		
		return builder.create();
	}
	/**
	 * The label shows the current value first and then the counter advances.
	 */
	public void updateCounter(){
		lblcounter.setText("Counter : " + String.valueOf(counter));
		counter++;		
	}
	public void myInterstitialAds(){		
		// Each call makes a new interstitial. The listener shows it as soon as it loads, and load
		// failures are ignored.
		interstitial = new InterstitialAd(this, MY_INTERSTITIAL_ID);
		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				interstitial.show();
			}
			
			@Override
			public void onPresentScreen(Ad arg0) {}
			
			@Override
			public void onLeaveApplication(Ad arg0) {}
			
			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}
			
			@Override
			public void onDismissScreen(Ad arg0) {}
		});
	}
	private Handler handler;
	private InterstitialAd interstitial;
	/**
	 * The runnable reposts itself before updating, so it ticks every second until removeCallbacks.
	 * Seconds roll into minutes at 60, so 0:59:59 becomes "Timer: 1 : 0 : 0" with no zero padding.
	 */
	private Runnable runnable = new Runnable() {
		String strtimer = "";
		@Override
		public void run() {
			handler.postDelayed(this, 1000);
			s++;
			if (s >= 60) {
				m++;
				s = 0;
				if (m >= 60) {
					h++;
					m = 0;
				}
			}
			strtimer = "Timer: " + String.valueOf(h) + " : "
					+ String.valueOf(m) + " : " + String.valueOf(s);

			lbltimer.setText(strtimer);
		}
	};
}
