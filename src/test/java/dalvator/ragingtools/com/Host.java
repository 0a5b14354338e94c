/*
 * Static helpers that every test class imports. One group prepares the Robolectric host: mounted
 * storage with a "floating notes" folder, notes as real files, default settings and a faked list
 * of running services. The other group reads back what the app did: the preferences it wrote and
 * the activities and services it queued. started and startRequested remove the intent they return,
 * so two calls read two different requests. note and unlistable call mount themselves and so need
 * no setup first.
 */
package dalvator.ragingtools.com;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: storage, settings, running services and started services. */
class Host {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static File mount() {
		// Storage must read as mounted. mkdirs just returns false when the folder already exists,
		// so mount can run any number of times.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "floating notes");
		folder.mkdirs();
		return folder;
	}

	/** Puts a plain file where the notes folder should be, so that the folder can't be listed. */
	static void unlistable() throws Exception {
		// File.delete removes only an empty directory, so the notes go first. A plain file of the
		// same name then takes the folder's place.
		File folder = mount();
		for (File note : folder.listFiles()) {
			note.delete();
		}
		folder.delete();
		folder.createNewFile();
	}

	static File note(String name, String text) throws Exception {
		File file = new File(mount(), name);
		// The text is written as given, with no newline added, in the platform default charset,
		// which read also uses.
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	static void set(String key, boolean value) {
		// commit writes synchronously, so the app sees the value as soon as set returns.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, value).commit();
	}

	static String pref(String file, String key) {
		// Returns null when the key was never written.
		return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	static void running(Class<?>... services) {
		// Replaces the activity manager's whole list with exactly these classes. Called with none,
		// it reports that no service is running.
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (Class<?> service : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new android.content.ComponentName(app(), service);
			infos.add(info);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
	}

	/** Starts the service that the app asked for last, with the very intent that it sent. */
	static <T extends Service> T startRequested(Class<T> expected) {
		Intent intent = shadowOf(app()).getNextStartedService();
		// If nothing was queued the intent is null and getComponent throws. A request for another
		// class fails and names it.
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		// Created, then started with flags 0 and start id 1, as for a first start. idle then runs
		// the posted work, so windows and views are in place on return.
		T service = Robolectric.buildService(expected, intent).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	/** The next activity that the app asked for. */
	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static String startedClass() {
		// Throws when nothing was started, since started then returns null.
		return started().getComponent().getClassName();
	}

	static void idle() {
		// Advances the main looper's clock by two seconds and runs every task that falls due by
		// then.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	static List<View> screen() {
		// The root views attached to the window manager. Tests take the last one as the newest,
		// such as a drop-down that just opened.
		return WindowManagerGlobal.getInstance().getWindowViews();
	}

	/** The first visible view under root that shows text, or null. */
	static View find(View root, String text) {
		// A hidden view hides its whole subtree, so text under an invisible parent is never found.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Searches depth first, children in order. The loop condition also checks for ViewGroup,
		// so a leaf view runs no iterations.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
