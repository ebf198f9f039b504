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

/**
 * Activity that simulates a pointer. Holding imageView1 swaps its images and, depending on the
 * toggles, plays a sound, vibrates and lights the torch. Every press is counted in shared
 * preferences. The colour is chosen with but1 to but3, which set mode to 1 to 3.
 */
public class Second extends Activity implements View.OnClickListener{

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
	Camera.Parameters p;
	private MediaPlayer mp;
	Vibrator vibr;
	private boolean vibFlag;
	private boolean soundFlag;
	/**
	 * Selected mode. Values 1 to 3 come from the colour buttons. The vibrate toggle sets 4 and the
	 * torch toggle sets 6, and no colour-specific image or sound branch matches either value.
	 */
	int mode=0;
	Typeface tf;
	private final Context context = this;
	PackageManager pm;
	TextView countText;
	int counter=1;
	private boolean torchFlag=false;
	private ToggleButton tgbuton;
	/**
	 * vibCheck, soundCheck and torchCheck shadow vibFlag, soundFlag and torchFlag: 0 means off and
	 * 1 means on. All start at 0, so the first tap turns a feature on.
	 */
	int vibCheck=0;
	int soundCheck=0;
	int torchCheck=0;
	int resId;
	
	@Override
	protected void onStop() {
		super.onStop();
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
		setContentView(R.layout.activity_second);
		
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
			// Tapping OK only writes a log line.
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
		// While this screen is in front, the hardware volume keys adjust the media stream that
		// MediaPlayer plays on.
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
		// Returning true for ACTION_DOWN is what lets this view receive the ACTION_UP of the same
		// gesture.
		img1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.imageView1:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						img2.setBackgroundResource(R.drawable.sg);
		                img1.setBackgroundResource(R.drawable.s1);

						// Every block releases the previous player before creating a new one, so
						// at most one MediaPlayer is held. With sound on and mode 1 to 3, the
						// sounr2 started here is released at once by the mode branch below.
						// Otherwise this is the sound that plays.
						if (soundFlag) {
							if (mp != null) {
								mp.release();
							}
							resId = R.raw.sounr2;
							mp = MediaPlayer.create(getBaseContext(), resId);
							mp.start();}

						// Vibrates for 300 ms.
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
						
						
						// The torch lights only when the device reports a flash, the torch
						// toggle is on and the camera is open.
						if(isFlashSupported(pm) && torchFlag && camera!=null)
						{
							p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(p);
							camera.startPreview();
						}

		                // up ka tabo
		                if(mode==1)
		                {
		                img2.setBackgroundResource(R.drawable.sg);
		                img1.setBackgroundResource(R.drawable.s1);
		                }
		                // For mode 2 and 3 only img2 changes. Mode 1 keeps the images set at the
		                // start of ACTION_DOWN.
		                if(mode==2)
		                {
		                img2.setBackgroundResource(R.drawable.sr);
		                img1.setBackgroundResource(R.drawable.s1);
		                }
                
		                if(mode==3)
		                {
		                img2.setBackgroundResource(R.drawable.sv);
		                img1.setBackgroundResource(R.drawable.s1);
		                }
		                
		                
		                
                
						// Reads, increments, writes and re-reads the press counter. For example, a
						// stored 41 becomes 42 and 42 is shown. A missing key reads as 0, so the
						// first press stores 1.
						counter=loadSavedPreferences();
						counter=counter+1;
						savePreferences_shortcut("SHORTCUT",counter);
						countText.setText(loadSavedPreferences()+"");
						return true;
						
					

					// On release both images go back to s1 whatever the colour. The flash is
					// always set off and the preview stopped, even if the torch was never lit.
					case MotionEvent.ACTION_UP:
						
						img1.setVisibility(View.VISIBLE);

						//down ka tabo
						img2.setBackgroundResource(R.drawable.s1);
		                img1.setBackgroundResource(R.drawable.s1);
		                if(mode==1)
		                {
		                img1.setBackgroundResource(R.drawable.s1);
		                img2.setBackgroundResource(R.drawable.s1);
		                }
		                
		                if(mode==2)
		                {
		                img1.setBackgroundResource(R.drawable.s1);
		                img2.setBackgroundResource(R.drawable.s1);
			            }
		                if(mode==3)
		                {
		                img1.setBackgroundResource(R.drawable.s1);
		                img2.setBackgroundResource(R.drawable.s1);
		                }
		                
		                if(camera!=null)
		                {
		                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(p);
						camera.stopPreview();
		                }
						return true;

					default:
						return true;

					}

				}
				return true;
			}

		});

		// All three colour buttons start with their off drawable and mode starts at 0, so no
		// colour branch runs until one is tapped.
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
				// Overwriting mode means a colour must be picked again after toggling vibration
				// to get its image and sound.
				mode=4;
			}
		});

		but5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				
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
		// With all three texts cleared, only the background drawable shows in either state.
		tgbuton.setText(null);
		tgbuton.setTextOff(null);
		tgbuton.setTextOn(null);
		tgbuton.setOnClickListener(new View.OnClickListener() { 
		 
		          @Override  
		        public void onClick(View arg0) { 
				 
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
		
		getMenuInflater().inflate(R.menu.second, menu);
		return true;
	}

	/**
	 * Required by the View.OnClickListener interface this class implements. Each button has its
	 * own anonymous listener.
	 */
	public void onClick(View v) {
	}
	
	private boolean isFlashSupported(PackageManager packageManager) {
	    
	    return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
	
	private boolean isCameraSupported(PackageManager packageManager){
		
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	/**
	 * Returns the press total stored under SHORTCUT in MY_SHARED_PREF_shortcut, or 0 when nothing
	 * has been stored yet.
	 */
	private int loadSavedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
        return sharedPreferences.getInt("SHORTCUT", 0);
    }
	
	private void savePreferences_shortcut(String key, int value) {
		SharedPreferences sharedPreferences_shortcut = getSharedPreferences(
				"MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences_shortcut.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the new value is stored before the caller reads it back.
		editor.commit();
	}
	
	@Override
	protected void onPause() {
	    // Setting camera to null after releasing lets the null check in onStop skip a second
	    // release.
	    if (camera != null) {
	        camera.release();
	        camera = null;
	    }
	    super.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    
	    try {
	        // Camera.open throws when the camera cannot be opened, and with no camera reading its
	        // parameters throws; either exception is caught here and camera stays null.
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
