/*
 * Runs a pointer screen on the activity_third layout. Pressing imageView1 shows the g-series
 * images and, if enabled, plays a clip, vibrates and lights the torch; releasing restores both
 * images to g1 and turns the flash off. The colour buttons and the vibration, sound and torch
 * toggles in onCreate only set fields (mode and the three flags), and the touch listener reads
 * them on each press. Each press adds one to a count stored under the same preferences file and
 * key that Second uses, so both screens show one shared total. The camera is opened in onCreate
 * and onResume and released in onPause and onStop, and the media player is freed in onDestroy.
 */
package com.talnovex.Virtual.Laser.Simulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Third extends Activity implements View.OnClickListener{

	private Camera camera;
	
	Button but6; 
	Button but1;
	Button but2;
	Button but3;
	Button but4;
	Button but5;
	Button backButton;
	ImageView img1;
	ImageView img2;
	/**
	 * Set in the same try block as camera, so whenever camera is non-null p holds its parameters;
	 * the touch listener edits and reapplies it to switch the flash.
	 */
	Camera.Parameters p;
	private MediaPlayer mp;
	Vibrator vibr;
	private boolean vibFlag;
	private boolean soundFlag;
	/**
	 * 0 before any choice, 1 to 3 from the colour buttons, 4 after the vibration toggle and 6
	 * after the torch toggle; only 1 to 3 select a clip and an image set.
	 */
	int mode=0;
	Typeface tf;
	private final Context context = this;
	/**
	 * onCreate declares a local pm that hides this field, and the touch listener captures that
	 * local instead.
	 */
	PackageManager pm;
	TextView countText;
	/**
	 * Rewritten from preferences on every press, so its starting value of 1 is never shown.
	 */
	int counter=1;
	private boolean torchFlag=false;
	private ToggleButton tgbuton;
	/**
	 * vibCheck, soundCheck and torchCheck mirror their flags: 0 is off and 1 is on. All start off,
	 * so a first tap enables the feature.
	 */
	int vibCheck=0;
	int soundCheck=0;
	int torchCheck=0;
	int resId;
	
	@Override
	protected void onStop() {
		super.onStop();
		// onPause runs before onStop and has normally released and nulled camera already.
		if(camera!=null)
		{
			camera.release();
		}
	}
	
	// The last clip's player is released with the screen.
	@Override
	protected void onDestroy() {
		if(mp!=null)
		{
			mp.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third);
		
		//ADS___________________________
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
	    // Fonts--->>>
		tf=Typeface.createFromAsset(getAssets(), "Xolonium-Regular.otf");
		// Textview---->>>>>>>>>>>
		countText=findViewById(R.id.counter_2nd);
	    tgbuton=findViewById(R.id.button6);
		countText.setText(loadSavedPreferences()+"");
	    countText.setTypeface(tf);

	    final PackageManager pm=context.getPackageManager();
		
		if(!isCameraSupported(pm)){
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle("No Camera");
			alertDialog.setMessage("The device's doesn't support camera.");
			// The OK handler only logs.
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.e("err", "The device's doesn't support camera.");
				}
			});
			alertDialog.show();
		}
		
		// Open returns null without a back camera and throws while another app holds it; the
		// screen then stays usable without the torch, and onResume tries again.
		try {
			camera = Camera.open();
			p=camera.getParameters();
		} catch (Exception e) {
		}
		// Hardware volume keys then adjust the music stream, which is the stream
		// MediaPlayer.create plays on by default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		
		img1=findViewById(R.id.imageView1);
		img2=findViewById(R.id.imageV);
		but1=findViewById(R.id.button1);
		but2=findViewById(R.id.button2);
		but3=findViewById(R.id.button3);
		but4=findViewById(R.id.button4);
		but5=findViewById(R.id.button5);
		backButton=findViewById(R.id.button7);
		vibr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		img1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The listener is attached only to img1, so this case always matches; the outer
				// return true covers any other id.
				switch (v.getId()) {
				case R.id.imageView1:
					switch (event.getAction()) {
					// Returning true for ACTION_DOWN consumes the gesture, which is what lets the
					// matching ACTION_UP reach this listener.
					case MotionEvent.ACTION_DOWN:
						img2.setBackgroundResource(R.drawable.gg);
		                img1.setBackgroundResource(R.drawable.g1);

						// Any existing player is released before another is created, so only one
						// MediaPlayer lives at a time. With sound on and mode 1 to 3, this sounr2
						// is replaced immediately by the mode branch below.
						if (soundFlag) {
							if (mp != null) {
								mp.release();
							}
							resId = R.raw.sounr2;
							mp = MediaPlayer.create(getBaseContext(), resId);
							mp.start();}

						// 300 is the vibration length in milliseconds. Example: in mode 0 with
						// sound and vibration on, sounr2 plays and the phone vibrates, since no
						// mode branch below matches.
						if (vibFlag)
							vibr.vibrate(300);

						if (soundFlag) {
							if (mode==2) {
								if (mp != null) {
									mp.release();
								}
								resId = R.raw.sounr2;
								mp = MediaPlayer.create(getBaseContext(), resId);
								mp.start();}

							if (mode==3) {
								if (mp != null) {
									mp.release();
								}
								resId = R.raw.sounr3;
								mp = MediaPlayer.create(getBaseContext(), resId);
								mp.start();}

							if (mode==1) {
								if (mp != null) {
									mp.release();
								}
								resId = R.raw.fire;
								mp = MediaPlayer.create(getBaseContext(), resId);
								mp.start();}

						}
						
						
						// Requires a device flash, the torch toggle being on and an open camera.
						if(isFlashSupported(pm) && torchFlag && camera!=null)
						{
							p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(p);
							camera.startPreview();
						}

		                // up ka tabo
		                if(mode==1)
		                {
		                img2.setBackgroundResource(R.drawable.gg);
		                img1.setBackgroundResource(R.drawable.g1);
		                }
		                // Only mode 2 and 3 change img2. Mode 1 matches the images already set
		                // at the top of ACTION_DOWN.
		                if(mode==2)
		                {
		                img2.setBackgroundResource(R.drawable.gr);
		                img1.setBackgroundResource(R.drawable.g1);
		                }
                
		                if(mode==3)
		                {
		                img2.setBackgroundResource(R.drawable.gv);
		                img1.setBackgroundResource(R.drawable.g1);
		                }
		                
		                
		                
                
						// Reads the stored total (0 when the key is absent), adds one, commits it,
						// then reads again for the label. Example: a stored 41 becomes 42 and the
						// counter shows 42; the very first press shows 1.
						counter=loadSavedPreferences();
						counter=counter+1;
						savePreferences_shortcut("SHORTCUT",counter);
						countText.setText(loadSavedPreferences()+"");
						return true;
						
					

					case MotionEvent.ACTION_UP:
						
						// Both images return to g1 whatever the mode, so the three mode blocks
						// below give the same result.
						img1.setVisibility(View.VISIBLE);

						//down ka tabo
						img2.setBackgroundResource(R.drawable.g1);
		                img1.setBackgroundResource(R.drawable.g1);
		                if(mode==1)
		                {
		                img1.setBackgroundResource(R.drawable.g1);
		                img2.setBackgroundResource(R.drawable.g1);
		                }
		                
		                if(mode==2)
		                {
		                img1.setBackgroundResource(R.drawable.g1);
		                img2.setBackgroundResource(R.drawable.g1);
			            }
		                if(mode==3)
		                {
		                img1.setBackgroundResource(R.drawable.g1);
		                img2.setBackgroundResource(R.drawable.g1);
		                }
		                
		                // The flash is turned off and the preview stopped whenever a camera is
		                // open, even if this press never lit it.
		                if(camera!=null)
		                {
		                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(p);
						camera.stopPreview();
		                }
						return true;

					// Moves and other actions leave images, sound and flash as they are and are
					// still consumed.
					default:
						return true;

					}

				}
				return true;
			}

		});

		// Each colour button sets its mode and shows itself on and the other two off; all start
		// off, and mode stays 0 until one is tapped.
		but1.setBackgroundResource(R.drawable.button_offgreen);
		but1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mode = 1;
				but1.setBackgroundResource(R.drawable.button_ongreen);
				but2.setBackgroundResource(R.drawable.button_redoff);
				but3.setBackgroundResource(R.drawable.button_offvoilet);
			}
		});

		but2.setBackgroundResource(R.drawable.button_redoff);
		but2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mode = 2;
				but1.setBackgroundResource(R.drawable.button_offgreen);
				but3.setBackgroundResource(R.drawable.button_offvoilet);
				but2.setBackgroundResource(R.drawable.button_onred);
 			}
		});
		
		but3.setBackgroundResource(R.drawable.button_offvoilet);
		but3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mode = 3;
				but1.setBackgroundResource(R.drawable.button_offgreen);
				but2.setBackgroundResource(R.drawable.button_redoff);
				but3.setBackgroundResource(R.drawable.button_onvoilet);
 			}
		});
		
		but4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (vibCheck==0) {
					but4.setBackgroundResource(R.drawable.vibrate);
					vibFlag=true; 
					vibCheck=1;
				}
				else
				{
					but4.setBackgroundResource(R.drawable.vi_cross);  
					vibFlag=false;
					vibCheck=0;
				}
				// mode is replaced here, so a colour button has to be tapped again for its image
				// and sound.
				mode=4;
			}
		});

		but5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				
				// Only soundFlag is read by the touch listener; soundCheck just picks the branch
				// here.
				if (soundCheck== 0) {
					but5.setBackgroundResource(R.drawable.sound);
					soundFlag = true;
					soundCheck=1;

				} else {
					but5.setBackgroundResource(R.drawable.sound_cross); 
					soundFlag=false; 
					soundCheck=0;
				}
			}
		});
		// Clearing all three labels leaves only the background drawable visible, whatever the
		// toggle's checked state.
		tgbuton.setText(null);
		tgbuton.setTextOff(null);
		tgbuton.setTextOn(null);
		tgbuton.setOnClickListener(new View.OnClickListener() { 
		 
		          @Override  
		        public void onClick(View arg0) { 
				 
				 // As with the vibration toggle, this drops the colour choice, so later presses
				 // play sounr2 and keep the gg and g1 images until a colour is picked again.
				 mode=6;
				  if (torchCheck== 0) {
					  tgbuton.setBackgroundResource(R.drawable.tor_on);
					 torchFlag = true;
					 torchCheck=1;

				} else {
					tgbuton.setBackgroundResource(R.drawable.torch); 
					torchFlag=false;	
					 torchCheck=0;
				}
		        } 
		 
		    }); 
		
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Uses the same menu resource as Second.
		getMenuInflater().inflate(R.menu.second, menu);
		return true;
	}

	/**
	 * Required by the View.OnClickListener interface; the buttons in onCreate each get their own
	 * anonymous listener instead.
	 */
	public void onClick(View v) {
	}
	
	private boolean isFlashSupported(PackageManager packageManager) {
	    
	    return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
	
	private boolean isCameraSupported(PackageManager packageManager){
		
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	private int loadSavedPreferences() {
        // Returns 0 when nothing has been stored yet.
        SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
        return sharedPreferences.getInt("SHORTCUT", 0);
    }
	
	private void savePreferences_shortcut(String key, int value) {
		SharedPreferences sharedPreferences_shortcut = getSharedPreferences(
				"MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences_shortcut.edit();
		editor.putInt(key, value);
		// commit writes to storage before returning, so the total survives even if the screen
		// closes right after a press.
		editor.commit();
	}
	
	@Override
	protected void onPause() {
	    // Nulling camera makes the touch listener skip all flash changes until onResume reopens
	    // it.
	    if (camera != null) {
	        camera.release();
	        camera = null;
	    }
	    super.onPause();
	}

	@Override
	protected void onResume() {
	    // On the first start onCreate has already opened the camera; if the open below throws,
	    // camera is not reassigned and keeps that instance.
	    super.onResume();
	    
	    try {
	        // The exception that Camera.open throws when the camera cannot be opened, or that
	        // reading parameters throws when there is none, is caught here.
	        camera = Camera.open();
	        p=camera.getParameters();
	    } catch (Exception e) {
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
