/*
 * Resolves the manifest's launcher entries as a phone launcher would and checks that there are
 * exactly three. It then builds each entry's activity on a phone with a camera and requires its
 * imageView1 to exist.
 */
package com.talnovex.Virtual.Laser.Simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Starts the app as a phone's launcher does: every ACTION_MAIN / CATEGORY_LAUNCHER entry of the
 * manifest, resolved through the PackageManager, is opened on a phone with a camera.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void everyLauncherEntryOpensItsScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Set before any screen is built, so each one starts as it would on a phone that has a
		// camera.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);
		// Fixes the manifest at three launcher entries, so adding or removing one fails here.
		assertEquals(3, entries.size());
		for (ResolveInfo entry : entries) {
			// asSubclass throws ClassCastException if an entry names a class that is not an
			// Activity.
			Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
			// Copies the launcher intent for each entry, so the class name set for one screen does
			// not carry over to the next.
			Activity activity = Robolectric.buildActivity(screen,
					new Intent(launcher).setClassName(context, entry.activityInfo.name)).setup().get();
			assertNotNull(activity.findViewById(R.id.imageView1));
		}
	}
}
