/*
 * Runs a floating note window as a StandOutWindow service: an editor pane, a list of the files in
 * the "floating notes" folder on external storage, and a hidden save pane with an overwrite
 * prompt. createAndAttachView builds the views and wires their listeners, and onShow then fills
 * the title bar; onShow reads saveEingabe, which only createAndAttachView assigns, so that order
 * matters. Tapping a listed file loads it into the editor, while save() writes the editor text
 * under the name typed in saveEingabe or, when that file exists, swaps in the warning and yes/no
 * buttons. Default preferences decide text size, window flags, menu entries and whether the close
 * button shows.
 */
package dalvator.ragingtools.com;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;

public class MultiWindow2 extends StandOutWindow {

	LinearLayout realcontent;

	LinearLayout titlebar;

	EditText eingabe;

	Button saveButton;

	EditText saveEingabe;

	TextView warning;

	Button save_yes;

	Button save_no;

	ImageView corner;

	SeekBar transparenz;

	LinearLayout background;
	
	SlidingDrawer slider;
	

	TextView title;

	Dialog dialog;

	/**
	 * Window height recorded when the toggle shrinks the window to its title bar and put back on
	 * the next toggle; it is only written while minimizing.
	 */
	int mHeight;

	Animation fadeInAnimation;

	Animation fadeOutAnimation;

	Animation fadeBackInAnimation;

	Animation fadeBackOutAnimation;

	/**
	 * Set by the overwrite confirmation so save() skips its own fade-back; save() clears it after
	 * taking its new-file branch.
	 */
	boolean save_and_overwrite;

	/**
	 * True while the window is shrunk to its title bar; onResize clears it.
	 */
	boolean minimized = false;
	
	ListView noteslist;

	ImageView toggle;

	@Override
	protected String getAppName() {
		return "Note";
	}

	@Override
	protected int getAppIcon() {
		return android.R.drawable.ic_menu_add;
	}

	@Override
	protected void onResize(int id, Window window, View view, MotionEvent event) {
		// After a user resize the window is no longer title-bar-only, so the next toggle tap
		// minimizes again instead of restoring an older mHeight.
		minimized = false;
	}

	@Override
	protected boolean onShow(int id, Window window) {

		titlebar = (LinearLayout) window.findViewById(R.id.titlebar);
		// Fully opaque, matching the transparency seek bar's starting value of 255; the title bar
		// is only looked up here, so createAndAttachView cannot set it.
		titlebar.getBackground().setAlpha(255);

		title = (TextView) window.findViewById(R.id.title);

		SharedPreferences titlePref = getSharedPreferences("titlePref",
				MODE_PRIVATE);
		// One-shot hand-off: the stored title is read here and reset to "Note" just below, so a
		// later window with no new value shows "Note".
		String titleToLoad = titlePref.getString("titleToLoad", "Note");
		title.setText(titleToLoad);

		// Needs saveEingabe from createAndAttachView, otherwise this throws NullPointerException;
		// replace strips every ".txt", so "list.txt" becomes "list".
		saveEingabe.setText(titleToLoad.replace(".txt", ""));

		SharedPreferences.Editor editor2 = titlePref.edit();
		editor2.putString("titleToLoad", "Note");
		editor2.commit();

		corner = (ImageView) window.findViewById(R.id.corner);

		toggle = (ImageView) window.findViewById(R.id.toggle);
		
		ImageView closebutton = (ImageView) window.findViewById(R.id.close);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean hideclose = prefs.getBoolean("hideclose", false);
		
		// With hideclose set the close image is removed from the title bar entirely rather than
		// hidden.
		if(hideclose) {
			titlebar.removeView(closebutton);
		}
		
		// toggles between the full window and only the title bar
		toggle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Minimizing keeps the width, stores the current height in mHeight and shrinks to
				// the title bar's measured height; restoring reapplies mHeight. Example: a
				// 300-high window with a 40-high bar becomes 40 high, then returns to 300. The
				// corner view is hidden while minimized.
				StandOutWindow.LayoutParams params = getWindow(id).getLayoutParams();

				int width = params.width;
				int height = params.height;

				if (minimized == false) {
					corner.setVisibility(View.INVISIBLE);

					mHeight = height;

					Window.Editor editme = getWindow(id).edit();
					editme.setSize(width, titlebar.getHeight());
					editme.commit();
					minimized = true;
				} else {
					corner.setVisibility(View.VISIBLE);
					Window.Editor editme = getWindow(id).edit();
					editme.setSize(width, mHeight);
					editme.commit();
					minimized = false;

				}
			}
		});
		return false;
	}

	@Override
	protected void createAndAttachView(int id, FrameLayout frame) {
		// create a new layout from note_window.xml
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflates straight into the frame supplied for this window id, so every findViewById
		// below searches that tree.
		View view = inflater.inflate(R.layout.note_window, frame, true);

		noteslist = (ListView) view.findViewById(R.id.content);
		noteslist.setCacheColorHint(Color.TRANSPARENT);
		
		// Must follow the noteslist lookup above, since setUpListView sets that view's adapter and
		// click listener.
		setUpListView();
		
		background = (LinearLayout) view.findViewById(R.id.backgroundlinear);
		
		realcontent = (LinearLayout) view.findViewById(R.id.realcontent);
		
		slider = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);

		save_and_overwrite = false;

		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		fadeBackInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_back_in);
		fadeBackOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_back_out);

		save_yes = (Button) view.findViewById(R.id.save_yes);
		save_yes.setVisibility(View.INVISIBLE);
		save_yes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Deletes the existing file and saves again; save() then takes its new-file branch
				// and clears save_and_overwrite, so the check below falls through and the prompt
				// fades out as the editor fades back. If the delete fails, save() finds the file
				// again and leaves the flag set, and the early return only clears it.
				save_and_overwrite = true;

				File folder = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/floating notes");

				File file = new File(folder + "/"
						+ saveEingabe.getText().toString() + ".txt");

				file.delete();

				save();
				
				setUpListView();
				if (save_and_overwrite) {
					save_and_overwrite = false;
					return;
				}

				save_yes.startAnimation(fadeBackOutAnimation);
				save_yes.setVisibility(View.INVISIBLE);

				save_no.startAnimation(fadeBackOutAnimation);
				save_no.setVisibility(View.INVISIBLE);

				warning.startAnimation(fadeBackOutAnimation);
				warning.setVisibility(View.INVISIBLE);

				eingabe.startAnimation(fadeBackInAnimation);
				eingabe.setVisibility(View.VISIBLE);
			}

		});

		save_no = (Button) view.findViewById(R.id.save_no);
		save_no.setVisibility(View.INVISIBLE);
		save_no.setOnClickListener(new View.OnClickListener() {

			// Declining hides the prompt and brings back the name field and save button so another
			// name can be entered; the editor stays hidden.
			public void onClick(View v) {
				save_yes.startAnimation(fadeBackOutAnimation);
				save_yes.setVisibility(View.INVISIBLE);

				save_no.startAnimation(fadeBackOutAnimation);
				save_no.setVisibility(View.INVISIBLE);

				warning.startAnimation(fadeBackOutAnimation);
				warning.setVisibility(View.INVISIBLE);

				saveButton.startAnimation(fadeBackInAnimation);
				saveButton.setVisibility(View.VISIBLE);

				saveEingabe.startAnimation(fadeBackInAnimation);
				saveEingabe.setVisibility(View.VISIBLE);
			}

		});

		warning = (TextView) view.findViewById(R.id.warning);
		warning.setVisibility(View.INVISIBLE);

		eingabe = (EditText) view.findViewById(R.id.eingabe);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean biggertext = prefs.getBoolean("biggertext", false);
		
		// setTextSize with a plain number uses sp, so the editor text is 20sp with biggertext and
		// 16sp otherwise.
		if(biggertext) {
			eingabe.setTextSize(20);
		} else {
			eingabe.setTextSize(16);
		}
		
		// Same one-shot hand-off as the title: the stored text goes into the editor and is then
		// cleared, so the next window starts empty unless new text is stored.
		SharedPreferences loadingPrefs = getSharedPreferences("loadingPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = loadingPrefs.edit();
		eingabe.setText(loadingPrefs.getString("stringToLoad", ""));
		editor.putString("stringToLoad", "");
		editor.commit();

		saveEingabe = (EditText) view.findViewById(R.id.save_eingabe);

		saveButton = (Button) view.findViewById(R.id.save_button);

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});

		// The save pane starts hidden; the Save menu entry reveals it.
		saveEingabe.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);

		transparenz = (SeekBar) view.findViewById(R.id.transparenz);
		// Range 0 to 255 matches Drawable.setAlpha, and starting at the maximum keeps everything
		// opaque.
		transparenz.setMax(255);
		transparenz.setProgress(255);

		transparenz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags change transparency; progress 128, for example, makes these
				// backgrounds roughly half transparent. The list view and the warning text are not
				// included.
				if (fromUser) {
					int progressToUpdate = transparenz.getProgress();
					eingabe.getBackground().setAlpha(progressToUpdate);
					eingabe.invalidate();

					saveEingabe.getBackground().setAlpha(progressToUpdate);
					saveEingabe.invalidate();

					saveButton.getBackground().setAlpha(progressToUpdate);
					saveButton.invalidate();
					
					save_no.getBackground().setAlpha(progressToUpdate);
					save_no.invalidate();
					
					save_yes.getBackground().setAlpha(progressToUpdate);
					save_yes.invalidate();

					background.getBackground().setAlpha(progressToUpdate);
					background.invalidate();

					titlebar.getBackground().setAlpha(progressToUpdate);
					titlebar.invalidate();


				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Starting backgrounds are opaque to match the seek bar; the title bar's alpha is set in
		// onShow, where that view is found.
		eingabe.getBackground().setAlpha(255);
		eingabe.invalidate();
		saveEingabe.getBackground().setAlpha(255);
		saveEingabe.invalidate();
		saveButton.getBackground().setAlpha(255);
		saveButton.invalidate();
		save_no.getBackground().setAlpha(255);
		save_no.invalidate();
		save_yes.getBackground().setAlpha(255);
		save_yes.invalidate();
		background.getBackground().setAlpha(255);
		background.invalidate();
	}

	@Override
	protected boolean onClose(int id, Window window) {
		// Stops the whole service for this class, not only the window with this id.
		Intent service = new Intent(getApplicationContext(),MultiWindow2.class);
		stopService(service);
		return false;
	}

	@Override
	protected boolean onHide(int id, Window window) {
		return false;
	}

	@Override
	protected StandOutWindow.LayoutParams getParams(int id, Window window) {
		// Every id gets the same fixed starting layout; nothing here is read from preferences.
		return new StandOutWindow.LayoutParams(id, 300, 300, 50, 50, 40, 40);
	}

	@Override
	protected int getFlags(int id) {

		// Every branch returns the same five base flags; keepratio adds aspect-ratio locking and
		// keepinscreen adds edge limits. Example: keepratio off and keepinscreen on gives the base
		// set plus FLAG_WINDOW_EDGE_LIMITS_ENABLE.
		SharedPreferences prefsFlags = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean keepratio = prefsFlags.getBoolean("keepratio", false);
		boolean keepinscreen = prefsFlags.getBoolean("keepinscreen", false);
	
		if (!keepratio) {
			if (!keepinscreen) {
				return StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
						| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
			} else {
				return StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
						| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
						| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			}
		} else {
			if (!keepinscreen) {
				return StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
						| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
			} else {
				return StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
						| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
						| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			}
		}
	}

	@Override
	protected String getPersistentNotificationTitle(int id) {
		return "Click to close " + getAppName();
	}

	@Override
	protected String getPersistentNotificationMessage(int id) {
		return "Note 2 is running...";
	}

	@Override
	protected Intent getPersistentNotificationIntent(int id) {
		// Tapping the running notification sends a close intent for this window id.
		return StandOutWindow.getCloseIntent(this, getClass(), id);
	}

	@Override
	protected int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	protected String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	@Override
	protected String getHiddenNotificationMessage(int id) {
		return "Click to restore #" + id;
	}

	@Override
	protected Intent getHiddenNotificationIntent(int id) {
		// Tapping the hidden notification sends a show intent that brings back this id.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	@Override
	protected Animation getShowAnimation(int id) {
		// A window that already exists slides in from the left; a new id uses the library default.
		if (isExistingId(id)) {
			return AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left);
		} else {
			return super.getShowAnimation(id);
		}
	}

	@Override
	protected Animation getHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

	@Override
	protected List<DropDownListItem> getDropDownItems(int id) {
		// Menu order is Save, then Copy and Paste unless hidden, then New Note, Home app and
		// Settings.
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();

		items.add(new DropDownListItem(android.R.drawable.ic_menu_save, "Save",
				new Runnable() {
					public void run() {

						// Swaps the editor for the name field and save button; saving or declining
						// the overwrite prompt swaps them back.
						eingabe.setVisibility(View.INVISIBLE);
						saveButton.setVisibility(View.VISIBLE);
						saveEingabe.setVisibility(View.VISIBLE);

						eingabe.startAnimation(fadeOutAnimation);
						saveButton.startAnimation(fadeInAnimation);
						saveEingabe.startAnimation(fadeInAnimation);

					}
				}));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean hidecopypaste = prefs.getBoolean("hidecopypaste", false);
		
		// With hidecopypaste set, the menu has four entries instead of six.
		if(!hidecopypaste) {
			items.add(new DropDownListItem(android.R.drawable.ic_menu_edit,
					"Copy text...", new Runnable() {
						public void run() {
	
							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							// Copies the whole editor text, not a selection.
							clipboard.setText(eingabe.getText().toString());
	
							Toast t = Toast.makeText(getApplicationContext(),
									"Copy", Toast.LENGTH_LONG);
							t.show();
						}
					}));
	
			items.add(new DropDownListItem(android.R.drawable.ic_menu_edit,
					"Paste", new Runnable() {
						public void run() {
	
							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	
							// Paste appends after a space, so "abc" with clipboard "def" gives
							// "abc def"; an empty editor gets a leading space.
							if (clipboard.hasText()) {
								eingabe.setText(eingabe.getText().toString()
										+ " " + clipboard.getText());
							} else {
								Toast t = Toast.makeText(getApplicationContext(),
										"No text to copy...", Toast.LENGTH_LONG);
								t.show();
							}
						}
					}));
		}

		items.add(new DropDownListItem(android.R.drawable.ic_menu_add,
				"New Note", new Runnable() {
					public void run() {
						Intent i = new Intent();
						i.setClass(getApplicationContext(), MainActivity.class);
						// A service is not an Activity context, so Android needs
						// FLAG_ACTIVITY_NEW_TASK to start an activity from here; the two entries
						// below do the same.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				}));
		
		items.add(new DropDownListItem(android.R.drawable.ic_menu_agenda,
				"Home app", new Runnable() {
					public void run() {
						Intent i = new Intent();
						i.setClass(getApplicationContext(), OverviewActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				}));
		
		items.add(new DropDownListItem(android.R.drawable.ic_menu_preferences,
				"Settings", new Runnable() {
					public void run() {
						Intent i = new Intent();
						i.setClass(getApplicationContext(), Preferences.class); 
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				}));

		return items;
	}

	public void save() {

		// Writes only while external storage is mounted; the name is saveEingabe's text plus
		// ".txt", so an empty name gives a file named ".txt".
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			File folder = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/floating notes");

			if (!folder.exists()) {
				folder.mkdirs();
			}

			File file = new File(folder + "/" + saveEingabe.getText().toString()
					+ ".txt");
		
			// An existing file is never overwritten here; it goes to the prompt branch, and only
			// save_yes deletes it and calls save() again.
			if (!file.exists()) {

				try (FileWriter writer = new FileWriter(folder
							+ "/" + saveEingabe.getText().toString() + ".txt")) {

					writer.write(eingabe.getText().toString());
					writer.flush();
					writer.close();

					Toast t = Toast.makeText(getApplicationContext(),
							"saved as " + saveEingabe.getText().toString(), Toast.LENGTH_LONG);
					t.show();
					
					// Refreshes the list so the new file shows up at once.
					setUpListView();

				} catch (IOException e) {
					Toast t = Toast.makeText(getApplicationContext(),
							"ERROR_1 - Please contact the developer!", Toast.LENGTH_LONG);
					t.show();
				}

				// Skipped when called from save_yes, whose handler runs its own fade-back after
				// this returns.
				if (save_and_overwrite == false) {
					eingabe.setVisibility(View.VISIBLE);
					eingabe.startAnimation(fadeBackInAnimation);

					saveButton.setVisibility(View.INVISIBLE);
					saveButton.startAnimation(fadeBackOutAnimation);

					saveEingabe.setVisibility(View.INVISIBLE);
					saveEingabe.startAnimation(fadeBackOutAnimation);
				}
							
				// Cleared even when the write failed, so save_yes's check sees false after any
				// new-file attempt.
				save_and_overwrite = false;
			} else {
				// file already exists: ask whether to overwrite it
				saveEingabe.startAnimation(fadeOutAnimation);
				saveEingabe.setVisibility(View.INVISIBLE);

				saveButton.startAnimation(fadeOutAnimation);
				saveButton.setVisibility(View.INVISIBLE);

				warning.startAnimation(fadeInAnimation);
				warning.setVisibility(View.VISIBLE);

				save_yes.startAnimation(fadeInAnimation);
				save_yes.setVisibility(View.VISIBLE);

				save_no.startAnimation(fadeInAnimation);
				save_no.setVisibility(View.VISIBLE);

				warning.setText("There is already a file named "
						+ saveEingabe.getText().toString()
						+ ". Do you want to overwrite it?");
				warning.startAnimation(fadeInAnimation);
				warning.setVisibility(View.VISIBLE);
			}

			// Runs in both branches, so the title shows the new name even while the overwrite
			// prompt is still open.
			title.setText(saveEingabe.getText() + ".txt");

		} else {
			Toast t = Toast.makeText(getApplicationContext(),
					"No storage available!", Toast.LENGTH_LONG);
			t.show();
		}
	}
	
	/**
	 * Rebuilds the adapter from every entry in the folder, not only .txt files, and reattaches the
	 * click listener; it runs at creation, after each new-file save and after each overwrite
	 * confirmation.
	 */
	public void setUpListView() {
		
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/floating notes");

			if (!file.exists()) {
				file.mkdirs();
			}

			File[] filelist = file.listFiles();

			ArrayList<String> stringFileList = new ArrayList<String>();

			// File.listFiles returns null when the folder cannot be read; the null check in the
			// loop condition then leaves the list empty.
			for (int i = 0; filelist != null && i < filelist.length; i++) {

				String dateiname = filelist[i].getName();

				stringFileList.add(dateiname);
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, stringFileList);

			noteslist.setAdapter(adapter);

			noteslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> myAdapter, View myView,
						int myItemInt, long mylng) {

					String itemPath = Environment
							.getExternalStorageDirectory().getPath()
							+ "/floating notes/"
							+ noteslist.getItemAtPosition(myItemInt).toString();

					// Title and name field change before the file is read, so they keep the
					// clicked name even if reading fails below.
					title.setText(noteslist.getItemAtPosition(myItemInt)
							.toString());
					
					saveEingabe.setText(noteslist.getItemAtPosition(myItemInt)
							.toString().replace(".txt", ""));

					File clickedNote = new File(itemPath);
					
					
					// Each line gets '\n' appended, so a file holding "a\nb" loads as "a\nb\n";
					// the editor is only replaced after the whole file has been read.
					try (BufferedReader br = new BufferedReader(new FileReader(clickedNote))) {
						
						StringBuilder text = new StringBuilder();
					    String line;
					    
					    while ((line = br.readLine()) != null) {
					        text.append(line);
					        text.append('\n');
					    }
					    
					    String stringToLoad = text.toString();
						eingabe.setText(stringToLoad);
						
					} catch (IOException e) {
						// On failure the editor keeps its previous text and the toast shows the
						// full path that was tried.
						Toast t = Toast.makeText(getApplicationContext(),
								"Failed to open " + itemPath, Toast.LENGTH_LONG);
						t.show();
					}
				}
			});

		} else {
			Toast t = Toast.makeText(getApplicationContext(),
					"No storage available!", Toast.LENGTH_LONG);
			t.show();
		}
		
	}
	
}
