/*
 * Runs the same Robolectric tests against each of three laser screens, each paired with its idle
 * and per-colour beam drawables by the parameter rows. Every test opens its screen through the
 * manifest's launcher resolution in open, drives it with button clicks and touch events on
 * imageView1, then reads the results. It reads background resource ids, shared preferences,
 * recorded media players, the vibrator shadow and the screen's private camera field. PhoneCamera's
 * static flags, reset before each test, decide whether Camera.open yields a camera, null or an
 * exception.
 */
package com.talnovex.Virtual.Laser.Simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

/** Each job of ../shared/JOBS.md on each of the three screens, opened from its launcher entry. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = LaserScreenTest.PhoneCamera.class)
public class LaserScreenTest {

	/** Camera.open as a phone answers it: null with no back camera, an exception while it is held. */
	@Implements(Camera.class)
	public static class PhoneCamera extends ShadowCamera {
		/**
		 * Static because Camera.open is static, so they would leak from one test to the next if
		 * phoneWithCamera did not clear them before each test.
		 */
		static boolean missing, busy;

		@Implementation
		protected static Camera open() {
			// busy is checked first, so with both flags set open throws rather than returning
			// null.
			if (busy)
				throw new RuntimeException("Fail to connect to camera service");
			// With neither flag set it falls back to the stock shadow, which returns a shadowed
			// Camera the tests can inspect.
			return missing ? null : ShadowCamera.open();
		}
	}

	/**
	 * Labels each run by the screen class, so a failure names which of the three screens broke.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Column order follows the constructor: screen class, then the idle, green, red and violet
		// drawable ids.
		return Arrays.asList(new Object[][] {
				{ Firstactivity.class, R.drawable.b1, R.drawable.bg, R.drawable.br, R.drawable.bv },
				{ Second.class, R.drawable.s1, R.drawable.sg, R.drawable.sr, R.drawable.sv },
				{ Third.class, R.drawable.g1, R.drawable.gg, R.drawable.gr, R.drawable.gv } });
	}

	private final Class<? extends Activity> screen;
	/**
	 * Drawable resource ids, compared with what shown() reads back from a view's background.
	 */
	private final int idle, green, red, violet;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Replaced on every open call, so a test that opens several screens keeps only the last one
	 * here.
	 */
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	public LaserScreenTest(Class<? extends Activity> screen, int idle, int green, int red, int violet) {
		this.screen = screen;
		this.idle = idle;
		this.green = green;
		this.red = red;
		this.violet = violet;
	}

	@Before
	public void phoneWithCamera() {
		// Camera present and both flags cleared is the baseline; tests that need no camera or a
		// busy one change these after this runs.
		feature(PackageManager.FEATURE_CAMERA, true);
		PhoneCamera.missing = PhoneCamera.busy = false;
	}

	@Test
	public void startShowsStoredTotalInFontWithCameraMusicVolumeAndMenu() {
		// Stored before open so the screen must read 41 at start; the file and key have to match
		// what prefs() uses.
		prefs().edit().putInt("SHORTCUT", 41).commit();
		open(screen);
		TextView total = (TextView) activity.findViewById(R.id.counter_2nd);
		assertEquals("41", total.getText().toString());
		// Compared with a plain TextView's default typeface, so this only checks that some other
		// font was set, not which one.
		assertNotEquals(new TextView(activity).getTypeface(), total.getTypeface());
		assertNotNull(camera());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		// A true result means the screen asks for its options menu to be shown.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		// With the camera feature present, the no-camera dialog must not appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutCameraTheDialogShowsAndItsOkKeepsTheScreen() {
		// Both the feature flag and Camera.open report no camera, so the dialog shows whichever of
		// the two the screen consults.
		feature(PackageManager.FEATURE_CAMERA, false);
		PhoneCamera.missing = true;
		open(screen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No Camera", shadowOf(dialog).getTitle());
		// OK must dismiss the dialog without finishing the activity, and a later press and release
		// must not crash and leaves imageV idle.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(activity.isFinishing());
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(idle, shown(R.id.imageV));
	}

	@Test
	public void eachColourButtonShowsItsOnDrawableAndTheOthersOff() {
		open(screen);
		click(R.id.button1);
		assertColourButtons(R.drawable.button_ongreen, R.drawable.button_redoff, R.drawable.button_offvoilet);
		click(R.id.button2);
		assertColourButtons(R.drawable.button_offgreen, R.drawable.button_onred, R.drawable.button_offvoilet);
		click(R.id.button3);
		assertColourButtons(R.drawable.button_offgreen, R.drawable.button_redoff, R.drawable.button_onvoilet);
	}

	@Test
	public void holdShowsThePickedBeamAndReleaseTheIdleImage() {
		open(screen);
		// Each row pairs a colour button id with the beam drawable expected on imageV while the
		// touch is held.
		int[][] picks = { { R.id.button1, green }, { R.id.button2, red }, { R.id.button3, violet } };
		for (int[] pick : picks) {
			click(pick[0]);
			touch(MotionEvent.ACTION_DOWN);
			assertEquals(pick[1], shown(R.id.imageV));
			// imageView1 is the touch target and keeps the idle drawable the whole time; only
			// imageV changes.
			assertEquals(idle, shown(R.id.imageView1));
			touch(MotionEvent.ACTION_UP);
			assertEquals(idle, shown(R.id.imageV));
			assertEquals(idle, shown(R.id.imageView1));
		}
	}

	@Test
	public void pressesAddToOneTotalThatStartsAtZeroAndOutlivesTheScreen() {
		open(screen);
		TextView total = (TextView) activity.findViewById(R.id.counter_2nd);
		assertEquals("0", total.getText().toString());
		// Only ACTION_DOWN counts: down, up, down gives 2, not 3.
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		touch(MotionEvent.ACTION_DOWN);
		assertEquals("2", total.getText().toString());
		// The total is written under SHORTCUT as each press is counted, not only when the screen
		// closes.
		assertEquals(2, prefs().getInt("SHORTCUT", 0));
		// Destroying the screen first proves the total lives in preferences and not in the
		// activity.
		controller.pause().stop().destroy();
		// All three screens read the same key, so each must show the 2 counted on whichever screen
		// this run used.
		for (Class<? extends Activity> next : Arrays.asList(Firstactivity.class, Second.class, Third.class)) {
			open(next);
			assertEquals("2", ((TextView) activity.findViewById(R.id.counter_2nd)).getText().toString());
		}
	}

	@Test
	public void soundPlaysTheColoursClipOnePlayerAtATimeAndNothingWhenOff() {
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records every player the screen creates, in order, so the last entry is always the
		// newest.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// A 300 ms clip with no preparation delay lets each player reach STARTED; the registered
		// source is found only if the screen sets the same URI that clip() builds.
		for (int clip : new int[] { R.raw.fire, R.raw.sounr2, R.raw.sounr3 })
			ShadowMediaPlayer.addMediaInfo(clip(clip), new MediaInfo(300, 0));
		open(screen);
		// Sound starts off; this click turns it on and shows the sound drawable.
		click(R.id.button5);
		assertShown(R.id.button5, R.drawable.sound);
		// Id 0 means no colour click: before any colour is chosen a press plays sounr2, the red
		// clip. After that, green plays fire, red plays sounr2 and violet plays sounr3.
		int[][] picks = { { 0, R.raw.sounr2 }, { R.id.button1, R.raw.fire }, { R.id.button2, R.raw.sounr2 },
				{ R.id.button3, R.raw.sounr3 } };
		for (int[] pick : picks) {
			if (pick[0] != 0)
				click(pick[0]);
			touch(MotionEvent.ACTION_DOWN);
			touch(MotionEvent.ACTION_UP);
			ShadowMediaPlayer last = players.get(players.size() - 1);
			assertEquals(clip(pick[1]), last.getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
			// Every earlier player must be in END, so at most one player is alive after each
			// press.
			for (ShadowMediaPlayer earlier : players.subList(0, players.size() - 1))
				assertEquals(ShadowMediaPlayer.State.END, earlier.getState());
		}
		click(R.id.button5);
		assertShown(R.id.button5, R.drawable.sound_cross);
		// With sound turned off again, a press must create no new player.
		int created = players.size();
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(created, players.size());
	}

	@Test
	public void vibrationToggleVibratesEachPressFor300Ms() {
		open(screen);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration starts off, so this first press must not vibrate.
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertFalse(shadowOf(vibrator).isVibrating());
		click(R.id.button4);
		assertShown(R.id.button4, R.drawable.vibrate);
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		click(R.id.button4);
		assertShown(R.id.button4, R.drawable.vi_cross);
	}

	@Test
	public void torchToggleLightsTheFlashWhileHeldWhereThereIsOne() {
		// Flash is granted only here; the next test leaves it unset to cover the no-flash path.
		feature(PackageManager.FEATURE_CAMERA_FLASH, true);
		open(screen);
		click(R.id.button6);
		assertShown(R.id.button6, R.drawable.tor_on);
		// The toggle shows its state only through its background; its text stays empty.
		assertEquals("", ((TextView) activity.findViewById(R.id.button6)).getText().toString());
		touch(MotionEvent.ACTION_DOWN);
		// While held, the screen's camera is in torch mode and previewing; release sets the mode
		// back to off and stops the preview.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		assertTrue(shadowOf(camera()).isPreviewing());
		touch(MotionEvent.ACTION_UP);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
		assertFalse(shadowOf(camera()).isPreviewing());
		click(R.id.button6);
		assertShown(R.id.button6, R.drawable.torch);
		// With the torch toggled off, a press must not start the preview.
		touch(MotionEvent.ACTION_DOWN);
		assertFalse(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void torchToggleLightsNothingWithoutFlash() {
		open(screen);
		click(R.id.button6);
		touch(MotionEvent.ACTION_DOWN);
		// Without the flash feature the camera is still opened, but it is never put in torch mode
		// or previewed.
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		assertFalse(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void vibrationAndTorchTogglesClearTheColourChoice() {
		open(screen);
		// Red is picked before each toggle, yet the held press shows green, so either toggle
		// resets the colour choice to the green beam.
		for (int toggle : new int[] { R.id.button4, R.id.button6 }) {
			click(R.id.button2);
			click(toggle);
			touch(MotionEvent.ACTION_DOWN);
			assertEquals(green, shown(R.id.imageV));
			touch(MotionEvent.ACTION_UP);
		}
	}

	@Test
	public void backLeavesTheScreen() {
		open(screen);
		click(R.id.button7);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseHandsTheCameraBackAndResumeOpensItAgain() {
		open(screen);
		Camera held = camera();
		// Pausing must release the camera and null the field; resuming must open a fresh instance
		// instead of reusing the released one.
		controller.pause();
		assertTrue(shadowOf(held).isReleased());
		assertNull(camera());
		controller.resume();
		assertNotSame(held, camera());
		assertFalse(shadowOf(camera()).isReleased());
	}

	@Test
	public void aCameraHeldElsewhereLeavesTheScreenUsableAndTheTorchComesBackWhenFree() {
		feature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// Camera.open throws while busy; the screen must keep camera null and still take presses
		// with the torch on.
		PhoneCamera.busy = true;
		open(screen);
		click(R.id.button6);
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertNull(camera());
		PhoneCamera.busy = false;
		// Pause and resume is the only retry here; once the camera is free, the held press lights
		// the torch.
		controller.pause().resume();
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		touch(MotionEvent.ACTION_UP);
		// Busy again: the next resume must fail without crashing and leave camera null once more.
		PhoneCamera.busy = true;
		controller.pause().resume();
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertNull(camera());
	}

	/** Opens the screen through its entry among the manifest's launcher entries. */
	private void open(Class<? extends Activity> which) {
		// Resolves entries the way a phone launcher does, limited to this package so other apps'
		// entries are left out.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
			// Matched on the fully qualified class name that resolution reports for each manifest
			// entry.
			if (entry.activityInfo.name.equals(which.getName())) {
				// setup runs create, start and resume and makes the screen visible, so its views
				// and camera exist before the test acts.
				controller = Robolectric.buildActivity(which, launcher.setClassName(context, which.getName())).setup();
				activity = controller.get();
				return;
			}
		}
		// A screen that is not a launcher entry fails the test instead of being built directly.
		fail("no launcher entry for " + which.getName());
	}

	private void feature(String name, boolean present) {
		shadowOf(context.getPackageManager()).setSystemFeature(name, present);
	}

	private SharedPreferences prefs() {
		// Must name the same file and mode the screens write; any other name reads an empty file
		// and gets the default value.
		return context.getSharedPreferences("MY_SHARED_PREF_shortcut", Context.MODE_PRIVATE);
	}

	private DataSource clip(int resId) {
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, and (10, 10) lies inside the view; the event goes to
		// imageView1, where the screens listen for touches.
		activity.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	private int shown(int id) {
		// Returns the resource id the background was loaded from, so tests compare ids instead of
		// drawable objects.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void assertShown(int id, int drawable) {
		assertEquals(drawable, shown(id));
	}

	private void assertColourButtons(int greenButton, int redButton, int violetButton) {
		assertShown(R.id.button1, greenButton);
		assertShown(R.id.button2, redButton);
		assertShown(R.id.button3, violetButton);
	}

	/** The screen's own camera, which it opens, releases and opens again. */
	private Camera camera() {
		try {
			// Reads the private field named camera on the screen class under test; a missing field
			// becomes an AssertionError that fails the test.
			Field camera = screen.getDeclaredField("camera");
			camera.setAccessible(true);
			return (Camera) camera.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
