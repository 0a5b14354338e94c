/*
 * Robolectric tests of the activity screens. They cover the overview's buttons, list and
 * long-press menu, the rename and calendar dialogs, the append screen and the settings. Notes are
 * real files in the folder that setUp mounts. Results are checked on disk and through what the app
 * queued or showed: intents, dialogs, toasts and saved preferences. longPress and tap call the
 * activities' menu and list callbacks directly, as the framework would, and match entries by
 * visible title or preference key.
 */
package dalvator.ragingtools.com;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static dalvator.ragingtools.com.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The notes folder, set again by setUp before each test.
	 */
	File folder;

	@Before
	public void setUp() {
		folder = mount();
	}

	static int position(ListView list, String item) {
		// Matches on the item's toString, the file name as the list shows it. Returns -1 when the
		// item is absent, which tests use to prove that a note is gone.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i).toString())) {
				return i;
			}
		}
		return -1;
	}

	/** A long press on the note: the context menu that the overview builds, and a tap on item. */
	static void longPress(OverviewActivity overview, String note, String item) {
		// A fresh menu is filled by the overview's own onCreateContextMenu. The menu info carries
		// the row index as both position and id, with no target view.
		ContextMenuBuilder menu = new ContextMenuBuilder(overview);
		int at = position(overview.notesList, note);
		overview.onCreateContextMenu(menu, overview.notesList, new AdapterView.AdapterContextMenuInfo(null, at, at));
		for (int i = 0; i < menu.size(); i++) {
			MenuItem entry = menu.getItem(i);
			// Selects every entry whose title equals item. If none matches, nothing happens and a
			// later assertion fails instead.
			if (entry.getTitle().equals(item)) {
				overview.onContextItemSelected(entry);
			}
		}
	}

	@Test
	public void overviewListsRefreshesAndOpensNotes() throws Exception {
		note("a.txt", "alpha");
		OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
		// The list is read when the overview is created. b.txt, written afterwards, appears only
		// after refresh.
		assertEquals(1, overview.notesList.getAdapter().getCount());
		note("b.txt", "beta");
		overview.findViewById(R.id.refresh).performClick();
		assertEquals(2, overview.notesList.getAdapter().getCount());

		shadowOf(overview.notesList).performItemClick(position(overview.notesList, "b.txt"));
		// Tapping a note is expected to store its text, plus a trailing newline, and its file
		// name, and to ask for window 1.
		assertEquals("beta\n", pref("loadingPrefs", "stringToLoad"));
		assertEquals("b.txt", pref("titlePref", "titleToLoad"));
		assertEquals(1, shadowOf(app()).getNextStartedService().getIntExtra("id", 0));

		overview.findViewById(R.id.settings).performClick();
		assertEquals(Preferences.class.getName(), startedClass());
		overview.findViewById(R.id.help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertNotNull(find(help.getWindow().getDecorView(), app().getString(R.string.help_text)));

		overview.findViewById(R.id.newnote).performClick();
		assertFalse(overview.isFinishing());
		set("closeoverview", true);
		// newnote leaves the overview open by default; with closeoverview set it finishes the
		// overview.
		overview.findViewById(R.id.newnote).performClick();
		assertTrue(overview.isFinishing());

		// A plain file where the folder should be can't be listed: the list is just empty.
		unlistable();
		overview.findViewById(R.id.refresh).performClick();
		assertEquals(0, overview.notesList.getAdapter().getCount());
	}

	@Test
	public void longPressSendsDeletesAndAppends() throws Exception {
		File a = note("a.txt", "alpha");
		note("b.txt", "beta");
		OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
		longPress(overview, "a.txt", "send");
		Intent send = started();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent is expected to carry the note's own file path as EXTRA_STREAM.
		assertEquals(a.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		longPress(overview, "a.txt", "append to...");
		assertEquals(AnhangActivity.class.getName(), startedClass());
		// append to... stores the file path under anhangPrefs, where AnhangActivity reads it.
		assertEquals(a.getPath(), pref("anhangPrefs", "anhangsDatei"));

		longPress(overview, "b.txt", "delete");
		assertFalse(new File(folder, "b.txt").exists());
		// Deleting removes the row at once, with no refresh.
		assertEquals(-1, position(overview.notesList, "b.txt"));
	}

	@Test
	public void renameRefusesANameThatExists() throws Exception {
		note("a.txt", "alpha");
		note("b.txt", "beta");
		OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
		longPress(overview, "a.txt", "rename");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_name)).setText("b");
		// The typed name gets .txt added, so "b" clashes with b.txt. The expected result is a
		// toast, with both files unchanged.
		dialog.findViewById(R.id.rename).performClick();
		assertEquals("There is already a file named b", ShadowToast.getTextOfLatestToast());
		assertEquals("alpha", read(new File(folder, "a.txt")));
		assertEquals("beta", read(new File(folder, "b.txt")));

		((EditText) dialog.findViewById(R.id.new_name)).setText("c");
		// "c" is free, so a.txt becomes c.txt with its text kept, the list shows it and the dialog
		// closes.
		dialog.findViewById(R.id.rename).performClick();
		assertEquals("alpha", read(new File(folder, "c.txt")));
		assertFalse(new File(folder, "a.txt").exists());
		assertTrue(position(overview.notesList, "c.txt") >= 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareToCalendarMakesAnEventOfTheNote() throws Exception {
		note("party.txt", "bring cake");
		OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
		longPress(overview, "party.txt", "share to calendar");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The title field is filled in from the file name without .txt: party.txt gives party.
		assertEquals("party", ((EditText) dialog.findViewById(R.id.title)).getText().toString());
		((EditText) dialog.findViewById(R.id.location)).setText("garden");
		((CheckBox) dialog.findViewById(R.id.allDay)).setChecked(true);
		dialog.findViewById(R.id.submit).performClick();
		Intent event = started();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		// Submit is expected to queue an ACTION_EDIT for the event item type, with title, location
		// and all-day extras. The description is the note's text, again with a trailing newline.
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals("party", event.getStringExtra("title"));
		assertEquals("garden", event.getStringExtra("eventLocation"));
		assertTrue(event.getBooleanExtra("allDay", false));
		assertEquals("bring cake\n", event.getStringExtra("description"));
	}

	AnhangActivity append(File file) {
		// Writes the path to the key that AnhangActivity reads, with mode 0 (MODE_PRIVATE), before
		// the activity is built.
		app().getSharedPreferences("anhangPrefs", 0).edit().putString("anhangsDatei", file.getPath()).commit();
		return Robolectric.buildActivity(AnhangActivity.class).setup().get();
	}

	@Test
	public void appendAddsTappedNotesAndSavesOverTheChosenOne() throws Exception {
		File a = note("a.txt", "alpha");
		note("b.txt", "beta");
		AnhangActivity anhang = append(a);
		// The preview starts with the chosen note's text plus a newline. Tapping b.txt adds
		// "beta\n".
		assertEquals("alpha\n", anhang.preview.getText().toString());
		shadowOf(anhang.notesList).performItemClick(position(anhang.notesList, "b.txt"));
		assertEquals("alpha\nbeta\n", anhang.preview.getText().toString());

		anhang.save_button.performClick();
		// Saving over the chosen note asks first, and only yes writes the file.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("alpha\nbeta\n", read(a));
	}

	@Test
	public void appendSavesAsANewNameOrOverwritesAfterYes() throws Exception {
		File a = note("a.txt", "alpha");
		note("b.txt", "beta");
		AnhangActivity anhang = append(a);
		anhang.save_as_select.performClick();
		assertEquals(View.VISIBLE, anhang.filename_eingabe.getVisibility());
		anhang.filename_eingabe.setText("c");
		// "c" is a new name, so c.txt is written without a question and the entry row is hidden
		// again.
		anhang.save_as_enter.performClick();
		assertEquals("alpha\n", read(new File(folder, "c.txt")));
		assertEquals(View.INVISIBLE, anhang.save_as_enter.getVisibility());

		anhang.save_as_select.performClick();
		anhang.filename_eingabe.setText("b");
		anhang.save_as_enter.performClick();
		// b.txt exists, so nothing is written until yes: up to then it still holds "beta".
		assertEquals("beta", read(new File(folder, "b.txt")));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("alpha\n", read(new File(folder, "b.txt")));

		anhang.save_as_select.performClick();
		// The first back press only closes the save-as row; the second finishes the screen.
		anhang.onBackPressed();
		assertEquals(View.INVISIBLE, anhang.save_as_enter.getVisibility());
		assertFalse(anhang.isFinishing());
		anhang.onBackPressed();
		assertTrue(anhang.isFinishing());
	}

	@Test
	public void appendOfAMissingFileShowsTheError() {
		AnhangActivity anhang = append(new File(folder, "gone.txt"));
		// A file that does not exist is expected to show this fixed text in the preview instead of
		// crashing.
		assertEquals("ERROR - CONTACT US PLEASE", anhang.preview.getText().toString());
	}

	/** Taps the settings row of key. */
	static void tap(PreferenceActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row of a PreferenceActivity list is a Preference. The row whose key matches is
			// clicked, as a tap would be.
			if (key.equals(((Preference) rows.getItem(i)).getKey())) {
				shadowOf(list).performItemClick(i);
			}
		}
	}

	@Test
	public void settingsShareAndContact() {
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		// Every checkbox setting is expected to start unchecked on a fresh install.
		for (String key : new String[] { "noteonly", "closeoverview", "hideclose", "biggertext", "keepratio",
				"keepinscreen", "hidecopypaste", "startnotification" }) {
			assertFalse(((android.preference.CheckBoxPreference) settings.findPreference(key)).isChecked());
		}
		tap(settings, "hideclose");
		// A tap toggles the setting and writes it to the default shared preferences at once.
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("hideclose", false));

		tap(settings, "share");
		Intent share = started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Floating Notes"));

		tap(settings, "contact");
		Intent chooser = started();
		// contact wraps a message/rfc822 mail in a chooser. The body is expected to hold an app
		// version line and a device line.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Appversion: Floating Notes 1.0"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device: "));
	}
}
