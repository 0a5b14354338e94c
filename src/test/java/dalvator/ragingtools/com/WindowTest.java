/*
 * Robolectric tests of the floating note windows. open fakes which MultiWindow services are
 * running, creates MainActivity as a new note, and starts the window service that it queued. This
 * lets the tests check which window number is picked. The tests then work the window's views
 * directly, through its drop-down menu, or with synthetic touch events. They read the results from
 * files, toasts, notifications, layout params and the window manager's root views.
 */
package dalvator.ragingtools.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wei.mark.standout.StandOutWindow;

import static dalvator.ragingtools.com.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WindowTest {

	/**
	 * The notes folder, set again by setUp before each test.
	 */
	File folder;

	@Before
	public void setUp() {
		folder = mount();
	}

	MultiWindow1 open() {
		// With no window running, the app is expected to pick MultiWindow1.
		return open(MultiWindow1.class);
	}

	/** New note while the running windows run: the window that the app then asks for. */
	static <T extends StandOutWindow> T open(Class<T> window, Class<?>... running) {
		// Must come before MainActivity is created, since the app is expected to pick the first
		// window class not listed as running.
		running(running);
		Robolectric.buildActivity(MainActivity.class).setup();
		return startRequested(window);
	}

	/** Opens the window's drop-down and taps the row that shows item. */
	void menu(StandOutWindow window, int id, String item) {
		// The icon opens a drop-down as a new root view, taken as the last one. The row around the
		// matching label gets the click, not the label itself. If no label matches, find returns
		// null and getParent throws.
		window.getWindow(id).findViewById(R.id.window_icon).performClick();
		View row = find(screen().get(screen().size() - 1), item);
		((View) row.getParent()).performClick();
		idle();
	}

	/** A finger goes down at x, y in the window, moves by dx, dy and goes up. */
	static void drag(View window, int x, int y, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// All three events share down time t, are 10 ms apart, have one pointer and no meta state.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Two fingers at cx, cy, from apart, move to apart. */
	static void pinch(View window, int cx, int cy, int from, int to) {
		long t = SystemClock.uptimeMillis();
		// Only the first finger goes down at once, on the left of the from gap. The second joins
		// as pointer index 1, shifted into the action. No up event follows. Example: cx 20 and
		// from 10 put the fingers at 15 and 25.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - from / 2, cy, 0));
		window.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, from));
		window.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, cx, cy, to));
		idle();
	}

	static MotionEvent fingers(long t, int action, int cx, int cy, int apart) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			// The two pointers lie on one row, apart pixels apart around cx: apart 20 at cx 20
			// gives 10 and 30.
			coords[i].x = cx + (i == 0 ? -apart : apart) / 2f;
			coords[i].y = cy;
		}
		// Two pointers, no meta or button state, x and y precision 1, device 0, no edge flags,
		// source 0 and flags 0.
		return MotionEvent.obtain(t, t + 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void newNoteOpensTheFirstFreeWindowWithTheHandedOverNote() {
		// The handed-over text and title are written where the new window is expected to read them
		// when it is created.
		app().getSharedPreferences("loadingPrefs", Context.MODE_PRIVATE).edit().putString("stringToLoad", "milk").commit();
		app().getSharedPreferences("titlePref", Context.MODE_PRIVATE).edit().putString("titleToLoad", "shopping.txt").commit();
		MultiWindow1 first = open();
		assertTrue(screen().contains(first.getWindow(1)));
		assertEquals("milk", first.eingabe.getText().toString());
		assertEquals("shopping.txt", first.title.getText().toString());
		// The save field gets the title without .txt.
		assertEquals("shopping", first.saveEingabe.getText().toString());

		// With window 1 reported running, the next new note goes to MultiWindow2: an empty note
		// titled "Note".
		MultiWindow2 second = open(MultiWindow2.class, MultiWindow1.class);
		assertNotNull(second.getWindow(2));
		assertEquals("", second.eingabe.getText().toString());
		assertEquals("Note", second.title.getText().toString());
		assertNotNull(open(MultiWindow3.class, MultiWindow1.class, MultiWindow2.class).getWindow(3));
		assertNotNull(open(MultiWindow4.class, MultiWindow1.class, MultiWindow2.class, MultiWindow3.class).getWindow(4));

		running(MultiWindow1.class, MultiWindow2.class, MultiWindow3.class, MultiWindow4.class);
		Robolectric.buildActivity(MainActivity.class).setup();
		// With all four running, no service is queued and a toast reports it.
		assertNull(shadowOf(app()).getNextStartedService());
		assertEquals("Window maximum reached!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesTheNoteAndAsksBeforeOverwriting() throws Exception {
		MultiWindow1 w = open();
		w.eingabe.setText("milk");
		menu(w, 1, "Save");
		assertEquals(View.VISIBLE, w.saveEingabe.getVisibility());
		w.saveEingabe.setText("shopping");
		w.saveButton.performClick();
		// The text is written exactly as typed, with no newline added, and the title takes the
		// .txt name.
		assertEquals("milk", read(new File(folder, "shopping.txt")));
		assertEquals("saved as shopping", ShadowToast.getTextOfLatestToast());
		assertEquals("shopping.txt", w.title.getText().toString());
		assertEquals(View.VISIBLE, w.eingabe.getVisibility());

		w.eingabe.setText("bread");
		menu(w, 1, "Save");
		w.saveButton.performClick();
		// Saving to an existing name shows the warning and writes nothing. no returns to the name
		// field, and only yes overwrites.
		assertEquals(View.VISIBLE, w.warning.getVisibility());
		assertEquals("milk", read(new File(folder, "shopping.txt")));
		w.save_no.performClick();
		assertEquals(View.VISIBLE, w.saveEingabe.getVisibility());
		assertEquals(View.INVISIBLE, w.warning.getVisibility());
		w.saveButton.performClick();
		w.save_yes.performClick();
		assertEquals("bread", read(new File(folder, "shopping.txt")));
		assertEquals(View.VISIBLE, w.eingabe.getVisibility());
	}

	@Test
	public void saveWithoutStorageSaysSo() {
		MultiWindow1 w = open();
		// Storage is removed after the window opened, so the state checked is the one at the time
		// of the click.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		w.saveEingabe.setText("x");
		w.saveButton.performClick();
		assertEquals("No storage available!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(folder, "x.txt").exists());
	}

	@Test
	public void drawerListsTheNotesAndOpensATappedOne() throws Exception {
		note("todo.txt", "call Bob");
		File gone = note("old.txt", "x");
		MultiWindow1 w = open();
		ListView list = (ListView) w.getWindow(1).findViewById(R.id.content);
		assertEquals(2, list.getAdapter().getCount());
		int todo = list.getAdapter().getItem(0).equals("todo.txt") ? 0 : 1;
		shadowOf(list).performItemClick(todo);
		assertEquals("call Bob\n", w.eingabe.getText().toString());
		assertEquals("todo.txt", w.title.getText().toString());
		assertEquals("todo", w.saveEingabe.getText().toString());

		gone.delete();
		// The other row is old.txt, deleted after it was listed. Tapping it shows a toast with the
		// path and leaves the open note as it was.
		shadowOf(list).performItemClick(1 - todo);
		assertEquals("Failed to open " + gone.getPath(), ShadowToast.getTextOfLatestToast());
		assertEquals("call Bob\n", w.eingabe.getText().toString());

		// A plain file where the folder should be can't be listed: the drawers stay empty.
		unlistable();
		// Windows opened after the folder became a plain file show empty drawers.
		MultiWindow2 second = open(MultiWindow2.class, MultiWindow1.class);
		assertEquals(0, ((ListView) second.getWindow(2).findViewById(R.id.content)).getAdapter().getCount());
		MultiWindow4 fourth = open(MultiWindow4.class, MultiWindow1.class, MultiWindow2.class, MultiWindow3.class);
		assertEquals(0, ((ListView) fourth.getWindow(4).findViewById(R.id.content)).getAdapter().getCount());
	}

	@Test
	public void menuCopiesPastesAndOpensTheOtherScreens() {
		MultiWindow1 w = open();
		w.eingabe.setText("abc");
		menu(w, 1, "Copy text...");
		w.eingabe.setText("x");
		menu(w, 1, "Paste");
		// Paste adds a space and the copied "abc" after the current "x".
		assertEquals("x abc", w.eingabe.getText().toString());

		menu(w, 1, "New Note");
		assertEquals(MainActivity.class.getName(), startedClass());
		menu(w, 1, "Home app");
		assertEquals(OverviewActivity.class.getName(), startedClass());
		menu(w, 1, "Settings");
		assertEquals(Preferences.class.getName(), startedClass());

		set("hidecopypaste", true);
		// hidecopypaste is read when the menu opens, so the same window now leaves out both the
		// copy and the paste entry.
		w.getWindow(1).findViewById(R.id.window_icon).performClick();
		View list = screen().get(screen().size() - 1);
		assertNotNull(find(list, "Save"));
		assertNull(find(list, "Copy text..."));
		assertNull(find(list, "Paste"));
	}

	@Test
	public void sliderToggleAndTextSizeSetTheLook() {
		MultiWindow1 w = open();
		// Default text size is 16. With biggertext set before a window is created, it is 20.
		assertEquals(16f, w.eingabe.getTextSize(), 0);
		// DPAD_LEFT lowers the slider below 255. The same value becomes the alpha of both the body
		// and the title bar backgrounds.
		w.transparenz.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		int alpha = w.transparenz.getProgress();
		assertTrue(alpha < 255);
		assertEquals(alpha, w.background.getBackground().getAlpha());
		assertEquals(alpha, w.titlebar.getBackground().getAlpha());

		w.toggle.performClick();
		// The toggle shrinks the window to the title bar's height and hides the corner. A second
		// toggle restores the height of 300.
		assertEquals(w.titlebar.getHeight(), w.getWindow(1).getLayoutParams().height);
		assertEquals(View.INVISIBLE, w.corner.getVisibility());
		w.toggle.performClick();
		assertEquals(300, w.getWindow(1).getLayoutParams().height);

		set("biggertext", true);
		assertEquals(20f, open(MultiWindow2.class, MultiWindow1.class).eingabe.getTextSize(), 0);
	}

	@Test
	public void titleBarMovesAndCornerOrPinchResizesTheWindow() {
		MultiWindow1 w = open();
		StandOutWindow.Window window = w.getWindow(1);
		// From the expected numbers, the window starts at 50,50 and 300 by 300. A title bar drag
		// of 30,20 moves it to 80,70. A corner drag of 50,10 makes it 350 by 310. A drag of -400
		// on each side stops at 40 by 40. A pinch from 10 to 20 apart doubles the size to 80.
		drag(window, 150, 20, 30, 20);
		assertEquals(80, window.getLayoutParams().x);
		assertEquals(70, window.getLayoutParams().y);
		drag(window, 290, 290, 50, 10);
		assertEquals(350, window.getLayoutParams().width);
		assertEquals(310, window.getLayoutParams().height);
		drag(window, 340, 300, -400, -400);
		assertEquals(40, window.getLayoutParams().width);
		assertEquals(40, window.getLayoutParams().height);
		pinch(window, 20, 30, 10, 20);
		assertEquals(80, window.getLayoutParams().width);
		assertEquals(80, window.getLayoutParams().height);
	}

	@Test
	public void keepinscreenAndKeepratioHoldTheWindowAndATapRaisesIt() {
		set("keepinscreen", true);
		StandOutWindow.Window window = open().getWindow(1);
		// With keepinscreen, moving from 50,50 by -100 would give -50, so the window stops at 0,0.
		drag(window, 150, 20, -100, -100);
		assertEquals(0, window.getLayoutParams().x);
		assertEquals(0, window.getLayoutParams().y);

		set("keepinscreen", false);
		set("keepratio", true);
		StandOutWindow.Window second = open(MultiWindow2.class, MultiWindow1.class).getWindow(2);
		// With keepratio, the corner drag sets the width to 350 and the height follows it to 350
		// instead of 310.
		drag(second, 290, 290, 50, 10);
		assertEquals(350, second.getLayoutParams().width);
		assertEquals(350, second.getLayoutParams().height);

		// A touch without movement on the lower window is expected to make it the last root view
		// again.
		drag(window, 20, 20, 0, 0);
		assertSame(window, screen().get(screen().size() - 1));
	}

	@Test
	public void hideLeavesANotificationThatRestoresTheWindow() {
		MultiWindow1 w = open();
		w.eingabe.setText("keep me");
		StandOutWindow.Window window = w.getWindow(1);
		// Hiding detaches the view but keeps the window object and its text. It leaves a
		// notification tagged with the class name and id 1, whose content intent restores the
		// window.
		window.findViewById(R.id.hide).performClick();
		idle();
		assertFalse(screen().contains(window));
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification hidden = shadowOf(manager).getNotification(MultiWindow1.class.getName(), 1);
		Intent restore = shadowOf(hidden.contentIntent).getSavedIntent();

		// The restore intent is replayed through onStartCommand with start id 2; afterwards the
		// notification must be gone.
		w.onStartCommand(restore, 0, 2);
		idle();
		assertTrue(screen().contains(window));
		assertSame(window, w.getWindow(1));
		assertEquals("keep me", w.eingabe.getText().toString());
		assertNull(shadowOf(manager).getNotification(MultiWindow1.class.getName(), 1));
	}

	@Test
	public void closeButtonAndNotificationCloseTheWindowAndStopItsService() {
		MultiWindow1 w = open();
		StandOutWindow.Window window = w.getWindow(1);
		// Close is expected to detach the window, forget id 1 and stop the MultiWindow1 service.
		window.findViewById(R.id.close).performClick();
		idle();
		assertFalse(screen().contains(window));
		assertNull(w.getWindow(1));
		assertEquals(MultiWindow1.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

		set("hideclose", true);
		// With hideclose set, no close button is built. The foreground notification's intent then
		// closes the window, and the service stops itself.
		w = open();
		assertNull(w.getWindow(1).findViewById(R.id.close));
		Notification running = shadowOf(w).getLastForegroundNotification();
		w.onStartCommand(shadowOf(running.contentIntent).getSavedIntent(), 0, 2);
		assertNull(w.getWindow(1));
		assertTrue(shadowOf(w).isStoppedBySelf());
	}
}
