/*
 * Runs the app once without asserting anything. Storage and the noteonly setting come from system
 * properties. The launcher activity is created, then the activity it queued, if any, is built and
 * the service it queued, if any, is started. The visible text and list rows of each are printed,
 * then the last toast.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import wei.mark.standout.StandOutWindow;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's host. It starts the app as the launcher does, starts what the app asks
 * for as Android would, and prints what the user then sees. -Dstorage=DIR sets the storage folder,
 * whose "floating notes" folder holds the notes; -Dnoteonly=true turns that setting on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (System.getProperty("storage") != null) {
			// Without the property, Robolectric's default external storage directory is kept.
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")));
		}
		Application app = RuntimeEnvironment.getApplication();
		// Boolean.getBoolean is true only when the system property equals "true" (case ignored),
		// so the setting is written as false when the property is unset.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("noteonly", Boolean.getBoolean("noteonly")).commit();
		// setClass names VerteilerActivity directly instead of resolving the launcher entry
		// through the package manager.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, VerteilerActivity.class);
		Robolectric.buildActivity(VerteilerActivity.class, intent).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) {
			// Only the first queued activity and service are taken. Each class is loaded by name,
			// so whichever screen the app picks can be built.
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("Screen " + screen.getSimpleName() + ":");
			print(Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView());
		}
		next = shadowOf(app).getNextStartedService();
		if (next != null) {
			Class<? extends Service> window = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
			// Started with flags 0 and start id 1. The looper then runs, so the window is attached
			// before the root views are read.
			Robolectric.buildService(window, next).create().startCommand(0, 1);
			ShadowLooper.idleMainLooper();
			System.out.println("Window " + window.getSimpleName() + ":");
			for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
				// Only StandOut window roots are printed; other attached root views are skipped.
				if (view instanceof StandOutWindow.Window) {
					print(view);
				}
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void print(View view) {
		// A hidden view is left out together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// A list prints each adapter item's toString, not its row views, and prints nothing
			// without an adapter. The walk stops at a list and at a TextView with text.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				System.out.println("  - " + list.getAdapter().getItem(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
