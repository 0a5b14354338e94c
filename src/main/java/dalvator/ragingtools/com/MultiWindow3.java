/*
 * Runs a floating note window on the StandOut window library: a text editor above a list of the
 * notes kept in a "floating notes" folder on external storage, with a menu to save, copy, paste
 * and open other screens. createAndAttachView builds the views and wires their listeners. onShow
 * then finds the title bar, applies any title handed over through preferences and sets up
 * minimizing; because onShow writes into saveEingabe, the view must be built before it runs.
 * Saving goes from the Save menu item to save(), which either writes the file or swaps in an
 * overwrite prompt. The prompt's yes button deletes the old file and calls save() again under the
 * shared save_and_overwrite flag. setUpListView rebuilds the note list after each write and loads
 * a tapped note into the editor.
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

public class MultiWindow3 extends StandOutWindow{
	
	Button saveButton;
	EditText saveEingabe;
	/**
	 * Window height remembered just before minimizing, so the toggle can restore it; it only has
	 * meaning while minimized is true.
	 */
	int mHeight;
	LinearLayout realcontent;
	Dialog dialog;
	ListView noteslist;
	Animation fadeInAnimation, fadeOutAnimation, fadeBackInAnimation, fadeBackOutAnimation;
	/**
	 * Set by the overwrite yes button around its call to save(). While it is true, save() leaves
	 * the prompt-to-editor swap to the caller, and save() clears it whenever it takes the write
	 * branch, even if writing failed.
	 */
	boolean save_and_overwrite;
	Button save_yes;
	Button save_no;
	EditText eingabe;
	TextView title;
	ImageView corner;
	LinearLayout titlebar, background;
	TextView warning;
	ImageView toggle;
	SeekBar transparenz;
	SlidingDrawer slider;

	@Override
	protected String getAppName() {
		return "Note";
	}
	
	@Override
	protected int getAppIcon() {
		return android.R.drawable.ic_menu_add;
	}
	
	/**
	 * Any resize clears the minimized mark, so the next toggle tap takes the minimize branch and
	 * records the current height afresh instead of restoring the old mHeight.
	 */
	@Override
	protected void onResize(int id, Window window, View view, MotionEvent event) {
		minimized = false;
	}
	
	/**
	 * True while the window is shrunk to its title bar; read and flipped by the toggle listener
	 * and cleared by onResize.
	 */
	boolean minimized = false;
	@Override
	protected boolean onShow(final int id, Window window) {
		titlebar = (LinearLayout) window.findViewById(R.id.titlebar);
		// The title bar is looked up on the window rather than on the inflated layout, so its full
		// opacity is set here; the alpha reset in createAndAttachView covers only the inflated
		// views.
		titlebar.getBackground().setAlpha(255);
		
		title = (TextView) window.findViewById(R.id.title);
		// titleToLoad is a one-shot hand-off: it is read once here and then reset to "Note", so a
		// later window with nothing handed over opens with the default title.
		SharedPreferences titlePref = getSharedPreferences("titlePref", MODE_PRIVATE);
		String titleToLoad = titlePref.getString("titleToLoad", "Note");
		title.setText(titleToLoad);
		// The name field gets the title with every ".txt" removed, e.g. "shopping.txt" becomes
		// "shopping", ready for save() to append the extension again.
		saveEingabe.setText(titleToLoad.replace(".txt", ""));
		SharedPreferences.Editor editme = titlePref.edit();
		editme.putString("titleToLoad", "Note");
		editme.commit();
		
		corner = (ImageView) window.findViewById(R.id.corner);
		toggle = (ImageView) window.findViewById(R.id.toggle);
		
		ImageView closebutton = (ImageView) window.findViewById(R.id.close);
		boolean hideclose = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("hideclose", false);
		// When "hideclose" is set, the close button is removed from the title bar, leaving close
		// to the persistent notification.
		if (hideclose == true) {
			titlebar.removeView(closebutton);
		}
		
		toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Minimizing keeps the width, stores the current height in mHeight and shrinks the
				// window to the title bar's measured height; e.g. a 300 by 300 window becomes 300
				// wide by the title bar height, and the next tap sets it back to 300 by 300. The
				// corner image is hidden while minimized and shown again on restore.
				LayoutParams params = getWindow(id).getLayoutParams();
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
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.note_window, frame, true);
        
        noteslist = (ListView) view.findViewById(R.id.content);
        noteslist.setCacheColorHint(Color.TRANSPARENT);
        // setUpListView installs its adapter on noteslist, so noteslist must be assigned before
        // this call.
        setUpListView();
        background = (LinearLayout) view.findViewById(R.id.backgroundlinear);
        
        realcontent = (LinearLayout) view.findViewById(R.id.realcontent);
        
        slider = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
        
        // Starts outside the overwrite flow, so a save from the Save button swaps back to the
        // editor by itself.
        save_and_overwrite = false;
        
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		
		fadeBackInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_back_in);
		fadeBackOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_back_out);
        
        save_yes = (Button) view.findViewById(R.id.save_yes);
		save_yes.setVisibility(View.INVISIBLE);
		save_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Overwrite confirmed: the old file is deleted so that save() finds no file
					// and writes anew, while the flag tells save() not to swap the views itself.
					save_and_overwrite = true;
					File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes");
					File file = new File(folder + "/" + saveEingabe.getText().toString() + ".txt");
					file.delete();
					save();
					setUpListView();
					// save() only resets the flag once it wrote; else it showed the prompt again, which stays.
					if (save_and_overwrite) {
						save_and_overwrite = false;
						return;
					}
					// After a successful overwrite, the prompt fades out and the editor returns;
					// the name field and save button stay hidden, as save() hid them when it
					// showed the prompt.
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

				@Override
				public void onClick(View v) {
					// Declining hides the prompt and brings back the name field and save button,
					// so another name can be entered; the editor stays hidden until a save
					// succeeds.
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
        boolean biggertext = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("biggertext", false);
        if (biggertext == true) {
        	eingabe.setTextSize(20);
        } else {
        	eingabe.setTextSize(16);
        }
        // stringToLoad hands over text once: it fills the editor and is then cleared, so the next
        // window starts empty unless new text is stored first.
        SharedPreferences loadingPrefs = getSharedPreferences("loadingPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editme = loadingPrefs.edit();
		eingabe.setText(loadingPrefs.getString("stringToLoad", ""));
		editme.putString("stringToLoad", "");
		editme.commit();
        saveEingabe = (EditText) view.findViewById(R.id.save_eingabe);
        saveButton = (Button) view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				save();
				
			}
		});
        // The name field and save button stay hidden until the Save menu item shows them.
        saveEingabe.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        
        transparenz = (SeekBar) view.findViewById(R.id.transparenz);
        // The range 0 to 255 matches drawable alpha, so progress is used directly as the alpha
        // value: 255 is opaque and 0 is fully transparent.
        transparenz.setMax(255);
        transparenz.setProgress(255);
        transparenz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only changes made by the user apply. Each listed background, including the title
				// bar found in onShow, gets the same alpha.
				if (fromUser == true) {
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
		});
        // Every background in the inflated layout starts fully opaque to match the slider's
        // initial 255; the title bar is set in onShow.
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
		stopService(new Intent(getApplicationContext(), MultiWindow3.class));
		return false;
		
	}

	@Override
	protected boolean onHide(int id, Window window) {
		return false;
	}

	@Override
	protected StandOutWindow.LayoutParams getParams(int id, Window window) {
		// Default window: 300 by 300 at position 50, 50, and no smaller than 40 by 40.
		return new StandOutWindow.LayoutParams(id, 300, 300, 50, 50, 40, 40);
	}
	
	@Override
	protected int getFlags(int id) {
		// Flags are rebuilt from preferences on each call. All four branches share system
		// decoration, hiding, body dragging, bring-to-front on tap and pinch resizing; "keepratio"
		// adds the aspect ratio flag and "keepinscreen" adds the edge limits flag.
		SharedPreferences prefsFlags = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean keepratio = prefsFlags.getBoolean("keepratio", false);
		boolean keepinscreen = prefsFlags.getBoolean("keepinscreen", false);
		if (keepratio == false) {
			if (keepinscreen == false) {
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
			if (keepinscreen == false) {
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
		return "Note 3 is running...";
	}

	@Override
	protected Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification closes this window, which matches the notification
		// title.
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
		// Tapping the hidden notification shows the window with this id again.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	@Override
	protected Animation getShowAnimation(int id) {
		// An id the library already holds slides in from the left, while a new window uses the
		// library's default animation.
		if (isExistingId(id)) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		} else {
			return super.getShowAnimation(id);
		}
	}
	
	@Override
	protected Animation getHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}
	
	@Override
	protected List<DropDownListItem> getDropDownItems(final int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		
		items.add(new DropDownListItem(android.R.drawable.ic_menu_save, "Save", new Runnable() {
			
			@Override
			public void run() {
				// Swaps the editor for the name field and save button; the text stays in the
				// editor for save() to write.
				eingabe.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.VISIBLE);
				saveEingabe.setVisibility(View.VISIBLE);
				eingabe.startAnimation(fadeOutAnimation);
				saveButton.startAnimation(fadeInAnimation);
				saveEingabe.startAnimation(fadeInAnimation);
			}
		}));
		
		// When "hidecopypaste" is set, the copy and paste items are left out of the menu.
		boolean hidecopypaste = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("hidecopypaste", false);
		if (hidecopypaste == false) {
			items.add(new DropDownListItem(android.R.drawable.ic_menu_edit, "Copy text...", new Runnable() {
				
				@Override
				public void run() {
					ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					// Copies the whole editor text, not a selection.
					clipboard.setText(eingabe.getText().toString());
					Toast t = Toast.makeText(getApplicationContext(), "Copy", Toast.LENGTH_LONG);
					t.show();
				}
			}));
			items.add(new DropDownListItem(android.R.drawable.ic_menu_edit, "Paste", new Runnable() {
				
				@Override
				public void run() {
					ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					if (clipboard.hasText()) {
						// Paste appends a space and the clipboard text to the end, e.g. "milk"
						// plus "eggs" gives "milk eggs", rather than inserting at the cursor.
						eingabe.setText(eingabe.getText().toString() + " " + clipboard.getText());
					} else {
						Toast t = Toast.makeText(getApplicationContext(), "No text to copy...", Toast.LENGTH_LONG);
						t.show();
					}
				}
			}));
		}
		
		
		items.add(new DropDownListItem(android.R.drawable.ic_menu_add, "New Note", new Runnable() {
								
			@Override
			public void run() {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), MainActivity.class);
				// NEW_TASK is required to start an activity from a service context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}));
		
		items.add(new DropDownListItem(android.R.drawable.ic_menu_agenda, "Home app", new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), OverviewActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}));
		
		items.add(new DropDownListItem(android.R.drawable.ic_menu_preferences, "Settings", new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), Preferences.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}));
	    return items;
	}

	/**
	 * Writes the editor text to "floating notes/<name>.txt" on external storage when no such file
	 * exists, then refreshes the list and, outside the overwrite flow, swaps the editor back in. A
	 * write error only shows a toast, and the swap still happens.
	 */
	public void save() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder + "/" + saveEingabe.getText().toString() + ".txt");
			// An existing file is never overwritten here; overwriting goes through the prompt's
			// yes button, which deletes the file first.
			if (!file.exists()) {
				try (FileWriter writer = new FileWriter(folder + "/" + saveEingabe.getText().toString() + ".txt")) {
					writer.write(eingabe.getText().toString());
					writer.flush();
					writer.close();
					Toast t = Toast.makeText(getApplicationContext(), "saved as " + saveEingabe.getText().toString(), Toast.LENGTH_LONG);
					t.show();
					setUpListView();
				} catch (IOException e) {
					Toast t = Toast.makeText(getApplicationContext(), "ERROR_1 - Please contact the developer!", Toast.LENGTH_LONG);
					t.show();
				}
				// In the overwrite flow the yes button restores the views itself, so this swap is
				// skipped; the flag is then cleared either way.
				if (save_and_overwrite == false) {
					eingabe.setVisibility(View.VISIBLE);
					eingabe.startAnimation(fadeBackInAnimation);
					saveButton.setVisibility(View.INVISIBLE);
					saveButton.startAnimation(fadeBackOutAnimation);
					saveEingabe.setVisibility(View.INVISIBLE);
					saveEingabe.startAnimation(fadeBackOutAnimation);
				}
				save_and_overwrite = false;
			} else {
				//ALREADY EXISTS
				saveEingabe.startAnimation(fadeOutAnimation);
				saveEingabe.setVisibility(View.INVISIBLE);
				saveButton.startAnimation(fadeOutAnimation);
				saveButton.setVisibility(View.INVISIBLE);
				// The prompt replaces the name field and save button, and its yes and no buttons
				// decide what happens next.
				warning.startAnimation(fadeInAnimation);
				warning.setVisibility(View.VISIBLE);
				save_yes.startAnimation(fadeInAnimation);
				save_yes.setVisibility(View.VISIBLE);
				save_no.startAnimation(fadeInAnimation);
				save_no.setVisibility(View.VISIBLE);
				warning.setText("There is already a file named " + saveEingabe.getText().toString() + ". Do you want to overwrite it?");
				warning.startAnimation(fadeInAnimation);
				warning.setVisibility(View.VISIBLE);
			}
			
			// The title takes the new name in both branches, even while the overwrite prompt is
			// still open.
			title.setText(saveEingabe.getText().toString() + ".txt");
		} else {
			Toast t = Toast.makeText(getApplicationContext(), "No storage available!", Toast.LENGTH_LONG);
			t.show();
		}
	}
	/**
	 * Rebuilds the note list from every entry in the folder, with no filter on extension, and
	 * installs a fresh adapter and click listener on each call; a null listFiles result gives an
	 * empty list.
	 */
	public void setUpListView() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes");
			if (!file.exists()) {
				file.mkdirs();
			}
			File[] filelist = file.listFiles();
			final ArrayList<String> stringFileList = new ArrayList<String>();
			for (int i = 0; filelist != null && i < filelist.length; i++) {
				String dateiname = filelist[i].getName();
				stringFileList.add(dateiname);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, stringFileList);
			noteslist.setAdapter(adapter);
			
			noteslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
					// A tapped note sets the title and the name field, with the extension
					// stripped, before loading. A later save therefore defaults to the same file
					// and goes to the overwrite prompt.
					String itemPath = Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + noteslist.getItemAtPosition(myItemInt).toString();
					title.setText(noteslist.getItemAtPosition(myItemInt).toString());
					saveEingabe.setText(noteslist.getItemAtPosition(myItemInt).toString().replace(".txt", ""));
					File clickedNote = new File(itemPath);
					try (BufferedReader br = new BufferedReader(new FileReader(clickedNote))) {
						StringBuilder text = new StringBuilder();
						String line;
						// Each line gets a trailing newline, so a file holding "a\nb" without a
						// final newline loads as "a\nb\n".
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
						String stringToLoad = text.toString();
						eingabe.setText(stringToLoad);
					} catch (IOException e) {
						Toast t = Toast.makeText(getApplicationContext(), "Failed to open " + itemPath, Toast.LENGTH_LONG);
						t.show();
					}
				}
			});
		} else {
			Toast t = Toast.makeText(getApplicationContext(), "No storage available!", Toast.LENGTH_LONG);
			t.show();
		}
	}
}
