/*
 * Robolectric tests of the app's entry points: the launcher screen, opening a shared text file,
 * the home-screen widget buttons and the boot broadcast. Each test drives the app through the Host
 * helpers. It then takes what the app asked Android to start from the shadow application's queues
 * of started activities and services. Each check removes one queued intent, so the checks must run
 * in the order the app sent the intents. setUp marks storage as mounted and creates the notes
 * folder before every test.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import wei.mark.standout.StandOutWindow;

import static dalvator.ragingtools.com.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() {
		mount();
	}

	/**
	 * resolveActivity returns null, so this throws, when no activity in the package is declared
	 * for MAIN and LAUNCHER. The resolved component is set on the intent that VerteilerActivity is
	 * built with, as a home screen would send it.
	 */
	Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(app().getPackageName());
		intent = new Intent(intent).setComponent(app().getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
		return Robolectric.buildActivity(VerteilerActivity.class, intent).setup().get();
	}

	@Test
	public void launcherOpensTheOverviewOrWithNoteonlyAWindow() {
		// The launcher screen is expected to finish at once and hand on, by default to the
		// overview.
		assertTrue(launch().isFinishing());
		assertEquals(OverviewActivity.class.getName(), startedClass());

		set("noteonly", true);
		// With noteonly on, no activity is queued. A MultiWindow1 show intent for window 1 is
		// queued as a service start instead. filterEquals ignores extras, so the id extra is
		// checked on its own.
		assertTrue(launch().isFinishing());
		assertNull(started());
		Intent show = shadowOf(app()).getNextStartedService();
		assertTrue(show.filterEquals(StandOutWindow.getShowIntent(app(), MultiWindow1.class, 1)));
		assertEquals(1, show.getIntExtra("id", 0));
	}

	@Test
	public void openAnyShowsTheFileInANewWindow() throws Exception {
		File file = note("list.txt", "milk\neggs");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
		// The view intent goes to whichever component the package manager picks for text/plain, as
		// Android would choose it.
		view.setComponent(app().getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName());
		Robolectric.buildActivity(OpenAny.class, view).setup();
		// The file has no final newline, but the handed-over text is expected to end in one.
		assertEquals("milk\neggs\n", pref("loadingPrefs", "stringToLoad"));
		Intent main = started();
		// Replays the MainActivity intent that OpenAny queued; the window it then requests must
		// show the same text.
		Robolectric.buildActivity(MainActivity.class, main).setup();
		assertEquals("milk\neggs\n", startRequested(MultiWindow1.class).eingabe.getText().toString());
	}

	@Test
	public void widgetButtonsOpenTheOverviewAndANewNote() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		int id = widgets.createWidget(ButtonWidget.class, R.layout.widget_layout);
		widgets.getViewFor(id).findViewById(R.id.homewidget).performClick();
		assertEquals(OverviewActivity.class.getName(), startedClass());
		widgets.getViewFor(id).findViewById(R.id.newwidget).performClick();
		assertEquals(MainActivity.class.getName(), startedClass());
	}

	@Test
	public void bootStartsTheNotificationOnlyWithStartnotification() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches its receiver only once the main looper runs, so the queue is
		// checked after idle.
		idle();
		assertNull(shadowOf(app()).getNextStartedService());

		set("startnotification", true);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// Fails unless the next queued service is NotificationService, then runs it. The
		// notification with id 1 must be ongoing and must open MainActivity.
		startRequested(NotificationService.class);
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
