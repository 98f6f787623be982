/*
 * Runs the launch path as a device would: it finds the launcher activity through the package
 * manager, lets main-looper time pass so that screen starts the next, then waits for the next
 * screen's list to get an adapter. It then prints that screen's texts and writes a screenshot.
 * Native graphics mode lets the screenshot draw real pixels.
 */
package com.tordedor.helplove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The start: runs the app as a device would, against the backend stand-in. Run it with
 * mvn -q test -Dtest=AppStart ; it prints the home screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Prints the server's address so the run shows which backend it used.
		System.out.println("Backend stand-in: " + Support.server().baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		// Moves the main looper's clock forward three seconds so that delayed work posted by the
		// launcher screen, such as starting the next screen, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		final Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelistview_main);
				// The expandable list gets its adapter only after the server's reply, so this
				// marks the home screen's data as loaded.
				return list.getExpandableListAdapter() != null;
			}
		});
		// One more second lets work posted after the adapter is set finish before texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Screen of " + main.getClass().getSimpleName() + ":");
		for (String text : Support.texts(main.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		File png = new File("target/screen.png");
		Support.screenshot(main, png);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Resolves the class the intent names; an intent without a component throws here.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
