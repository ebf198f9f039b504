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
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Laser screen: holding imageView1 shows the selected colour and can vibrate, play a clip and
 * light the torch; the colour buttons set mode, and each press adds one to a stored counter.
 */
public class Firstactivity extends Activity implements OnClickListener{
	
	ImageView img1;
	ImageView img2;
	Button but1;
	Button but2;
	Button but3;
	Button but4;
	Button but5;
	Button but6;
	Button backButton;
	/**
	 * mode is the current choice: 1, 2 and 3 come from the colour buttons, 4 from the vibration
	 * button and 6 from the torch toggle. Only 1 to 3 pick a colour image or clip on press.
	 */
	int counter=1,mode = 0, vibCheck = 0,soundCheck=0;
	Vibrator vibr;
	private MediaPlayer mp;
	int  resId;
	PackageManager pm;
	private Camera camera;
	Typeface tf;
	int torchCheck = 0;
	Camera.Parameters parameters;
	private ToggleButton tgbuton;
	TextView countText;
	private final Context context = this;
	
	
    private CountDownTimer tm;
	/**
	 * vibFlag enables vibration, soundFlag sound and torchFlag the torch; all start false.
	 */
	private boolean vibFlag,soundFlag , torchFlag=false;
	
	
	 @Override
	    protected void onStop() {
	       		
	        super.onStop();
	        if (camera != null) {
	             camera.release();
	            }

	    }

	 // The last clip's player is released with the screen.
	 @Override
	    protected void onDestroy() {
	        if (mp != null) {
	            mp.release();
	        }
	        super.onDestroy();
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstactivity);
		AdView mAdview = findViewById(R.id.adView);
		
				AdRequest adRequest = new AdRequest.Builder().build();
				
				mAdview.loadAd(adRequest);
		
		tf = Typeface.createFromAsset(getAssets(), "Xolonium-Regular.otf");
		
		countText = findViewById(R.id.counter_2nd);
		 tgbuton=findViewById(R.id.button6);
		 countText.setText(""+loadSavedPreferences());
		 countText.setTypeface(tf);
		 
         PackageManager pm = context.getPackageManager();
         
         if (!isCameraSupported(pm)) {
                 // Device's doesn't support camera
                 AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                 alertDialog.setTitle("No Camera");
                 alertDialog.setMessage("The device's doesn't support camera.");
                 alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                                 // OK only logs, and the screen stays open.
                                 Log.e("err",
                                                 "The device's doesn't support camera.");
                         }
                 });
                 
                 // Showing Alert Message
                 alertDialog.show();
                 
         }
         // Open returns null without a back camera and throws while another app holds it; the
         // screen then stays usable without the torch, and onResume tries again.
         try {
             camera = Camera.open();
             parameters = camera.getParameters();
         } catch (Exception e) {}

		// Volume keys adjust the music stream the clips play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		img1 = findViewById(R.id.imageView1);
		img2 = findViewById(R.id.imageV);
		
		
		but1 = findViewById(R.id.button1);
		but2 = findViewById(R.id.button2);
		but3 = findViewById(R.id.button3);
		but4 = findViewById(R.id.button4);
		but5 = findViewById(R.id.button5);
		backButton=findViewById(R.id.button7);

		vibr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		img1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (v.getId()) {

				case R.id.imageView1:

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					img2.setBackgroundResource(R.drawable.bg);
					
				img1.setBackgroundResource(R.drawable.b1);
					
				if (soundFlag) {
			
			// The timer's callbacks are empty; it is started on press and cancelled on release.
			tm.start();
					// Each player is released before the next is created, so at most one
					// MediaPlayer is held at a time.
					if (mp != null) {
						mp.release();
					}

	
					resId = R.raw.sounr2;
				
				
					mp = MediaPlayer.create(getBaseContext(), resId);

					mp.start();
		

				}
				 
					if (vibFlag==true) {
						vibr.vibrate(300);
					} 
					if(soundFlag){
						
						if (mode == 2) {
							if (mp != null) {
								mp.release();
							}

			
							resId = R.raw.sounr2;
						
						
							mp = MediaPlayer.create(getBaseContext(), resId);

							mp.start();

						}
						if (mode == 3) {
							if (mp != null) {
								mp.release();
							}

				
							resId = R.raw.sounr3;
						
						
							mp = MediaPlayer.create(getBaseContext(), resId);

							mp.start();

						}
						if (mode == 1) {
							if (mp != null) {
								mp.release();
							}

				
							resId = R.raw.fire;
						
						
							mp = MediaPlayer.create(getBaseContext(), resId);

							mp.start();

						}
						
					}
					 
					 
					// The torch lights only while the image is held and only when the torch toggle
					// is on and the camera is open.
					if (isFlashSupported(pm) && torchFlag== true && camera != null){
					 
					
				     parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		             camera.setParameters(parameters);
		             camera.startPreview();
					}
					
					if (mode == 1) {
						img2.setBackgroundResource(R.drawable.bg);
						img1.setBackgroundResource(R.drawable.b1);

					}
					
					
					if (mode == 2) {
						img2.setBackgroundResource(R.drawable.br);
						img1.setBackgroundResource(R.drawable.b1);

					}
					
					
					if (mode == 3) {
						img2.setBackgroundResource(R.drawable.bv);
						img1.setBackgroundResource(R.drawable.b1);

					}
					
					
					// Each press increments the stored usage counter
					counter = loadSavedPreferences();
					// The counter is re-read before the increment so it follows the stored value,
					// e.g. stored 41 is saved as 42 and 42 is shown.
					savePreferences_shortcut("SHORTCUT", ++counter);
					countText.setText(""+loadSavedPreferences());
					
					// Consuming ACTION_DOWN keeps the gesture with this listener so ACTION_UP
					// arrives here.
					return true;

				// On release both images go back to b1 and the flash of an open camera is set off
				// whether or not it was lit.
				case MotionEvent.ACTION_UP:
					
					img1.setVisibility(View.VISIBLE);
				
					tm.cancel();
					
					
					img2.setBackgroundResource(R.drawable.b1);

					img1.setBackgroundResource(R.drawable.b1);
					if (mode == 1) {
						img1.setBackgroundResource(R.drawable.b1);
						img2.setBackgroundResource(R.drawable.b1);

					}
					if (mode == 2) {
						img1.setBackgroundResource(R.drawable.b1);
						img2.setBackgroundResource(R.drawable.b1);

					}
					if (mode == 3) {
						img1.setBackgroundResource(R.drawable.b1);
						img2.setBackgroundResource(R.drawable.b1);

					}
					
					
				if (camera != null) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		        camera.setParameters(parameters);
                camera.stopPreview();
				}
					return true;

				default:
					return true;
				}

				default:
					break;
				}

				return true;
			}
		});

		// All colour buttons start off, and mode is 0 until one is chosen.
		but1.setBackgroundResource(R.drawable.button_offgreen);
		but1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mode = 1;
				but1.setBackgroundResource(R.drawable.button_ongreen);
				but2.setBackgroundResource(R.drawable.button_redoff);
				but3.setBackgroundResource(R.drawable.button_offvoilet);

			}
		});
		
		
		
		but2.setBackgroundResource(R.drawable.button_redoff);
		but2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mode = 2;
				but1.setBackgroundResource(R.drawable.button_offgreen);
		   		but3.setBackgroundResource(R.drawable.button_offvoilet);
				but2.setBackgroundResource(R.drawable.button_onred);

			}
		});
		
		but3.setBackgroundResource(R.drawable.button_offvoilet);
		but3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mode = 3;
				but1.setBackgroundResource(R.drawable.button_offgreen);
				but2.setBackgroundResource(R.drawable.button_redoff);
				but3.setBackgroundResource(R.drawable.button_onvoilet);

			}
		});
		
		

		but4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// vibCheck mirrors vibFlag, where 0 means off; soundCheck and torchCheck do the same
				// for sound and torch.
				if (vibCheck == 0) {
					vibFlag = true;
					vibCheck = 1;

					but4.setBackgroundResource(R.drawable.vibrate);

				} else {
					but4.setBackgroundResource(R.drawable.vi_cross);

					vibFlag = false;
					vibCheck = 0;
				}

				// Pressing the vibration button clears the colour choice, so presses show no
				// colour until a colour button is pressed again.
				mode = 4;

			}
		});
 
		
		but5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (soundCheck == 0) {
					soundFlag = true;
					
					
					soundCheck = 1;

					but5.setBackgroundResource(R.drawable.sound);

				} else {
					soundFlag = false;
					
					
					soundCheck = 0;
					but5.setBackgroundResource(R.drawable.sound_cross);


				}

			}
		});
		
		
		
		
		
		// With the labels cleared, only the background drawable shows the torch state.
		tgbuton.setText(null);
		tgbuton.setTextOff(null);
	    tgbuton.setTextOn(null);
		tgbuton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like the vibration button, this clears the colour choice.
				mode = 6;
				
				if (torchCheck == 0) {
                    torchFlag = true;
					torchCheck = 1;

					tgbuton.setBackgroundResource(R.drawable.tor_on);

				} else {

					tgbuton.setBackgroundResource(R.drawable.torch);
					torchFlag = false;
					torchCheck = 0;
					
					
				}

			}
		});
		
        
		backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	onBackPressed();

            }
    });
		
		
		// One second in total with ticks every 500 ms.
		tm = new CountDownTimer(1000, 500) {
			
		
			public void onTick(long millisUntilFinished) {
				
			}
			public void onFinish() {

			}
		};
	

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.second, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

	}
	
	
	private boolean isFlashSupported(PackageManager packageManager){
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
}
	
	private boolean isCameraSupported(PackageManager packageManager){
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
}
	
	
/**
 * Returns 0 when no count has been saved yet.
 */
private int loadSavedPreferences() {
    	
    	SharedPreferences sharedPreferences_shortcut = getSharedPreferences("MY_SHARED_PREF_shortcut", 
    			Context.MODE_PRIVATE);
    	return sharedPreferences_shortcut.getInt("SHORTCUT", 0);

    	
    }
    private void savePreferences_shortcut(String key, int saveCount) {
    	
    	SharedPreferences sharedPreferences_shortcut = getSharedPreferences("MY_SHARED_PREF_shortcut", 
    			Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences_shortcut.edit();
        editor.putInt(key, saveCount);
        // commit writes synchronously, so the reload right after the save sees the new value.
        editor.commit();

    	
    }
 

/**
 * The camera is released while paused so other apps can open it, and nulling it makes later
 * release checks skip it.
 */
protected void onPause() {

    if (camera != null) {
     camera.release();
     camera = null;
    }
    
    super.onPause();
}



protected void onResume() {

    super.onResume();
    try {

     // If opening fails or finds no camera, the exception is ignored and camera stays null.
     camera = Camera.open();
     parameters = camera.getParameters();
     

    } catch (Exception e) {}

}

public void onBackPressed() {
    super.onBackPressed();
}

}
