/*
 * Runs a floating, resizable note window on top of other apps through the StandOut window service,
 * with a text editor, a list of saved notes and controls for saving, copying, pasting and
 * transparency. createAndAttachView inflates the layout, fills the editor from a one-time
 * preference handoff and wires the save, overwrite and transparency controls; onShow then sets the
 * title from another one-time preference and wires the minimize toggle. Notes are .txt files in a
 * "floating notes" folder on external storage: save() writes the editor text under the name typed
 * in the save field, and setUpListView() lists that folder and loads a tapped file back into the
 * editor. The save flow swaps three views in one spot (editor, name field with button, overwrite
 * prompt), and save_and_overwrite tells save() whether it was called from the prompt.
 */
package dalvator.ragingtools.com;

import android.app.Dialog;
import android.content.Context;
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

/**
 * One service instance hosts the windows, and the view fields below are reassigned each time a
 * window layout is created, so they refer to the most recently created window.
 */
public class MultiWindow1 extends StandOutWindow {
	/** The code below is whats specific for this service */
	
	boolean minimized = false;
	
	/**
	 * Height to restore when leaving the minimized state; it only holds a meaningful value after a
	 * minimize.
	 */
	int mHeight;

	
	@Override
	protected String getAppName() {
		return "Note";
	}

	@Override
	protected int getAppIcon() {
		return android.R.drawable.ic_menu_add;
	}

	EditText eingabe;
	Button saveButton;
	EditText saveEingabe;
	ListView noteslist;
	SlidingDrawer slider;
	SeekBar transparenz;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	Animation fadeBackInAnimation;
	Animation fadeBackOutAnimation;
	/**
	 * Set by the overwrite prompt's yes button before it calls save(); while true, save() skips
	 * its own return to the editor, and it is cleared after a successful write.
	 */
	boolean save_and_overwrite;
	Dialog dialog;
	Button save_yes;
	Button save_no;
	TextView warning;
	ImageView corner;
	ImageView toggle;
	LinearLayout realcontent;
	LinearLayout background;
	TextView title;
	LinearLayout titlebar;
	
	@Override
	protected void onResize(int id, Window window, View view, MotionEvent event) {
		// A manual resize ends the minimized state, so the next toggle tap minimizes again and
		// records the new height instead of restoring an old one.
		minimized = false;
	}


	@Override
	protected boolean onShow(final int id, Window window) {
		titlebar = (LinearLayout) window.findViewById(R.id.titlebar);
		// The title bar is made opaque on each show; createAndAttachView resets the other
		// backgrounds but not this one.
		titlebar.getBackground().setAlpha(255);
		
		title = (TextView) window.findViewById(R.id.title);
		// Title handoff: the stored name is read once and then reset to "Note", so a window shown
		// later without a new value gets the default title.
		SharedPreferences titlePref = getSharedPreferences("titlePref", MODE_PRIVATE);
		String titleToLoad = titlePref.getString("titleToLoad", "Note");
		title.setText(titleToLoad);
		// Prefills the save name without the extension, e.g. "shopping.txt" becomes "shopping";
		// replace removes every ".txt", not only a trailing one. saveEingabe must already have
		// been assigned by createAndAttachView.
		saveEingabe.setText(titleToLoad.replace(".txt", ""));
		SharedPreferences.Editor titleEditor = titlePref.edit();
		titleEditor.putString("titleToLoad", "Note");
		titleEditor.commit();
		
		
		corner = (ImageView) window.findViewById(R.id.corner);
		toggle = (ImageView) window.findViewById(R.id.toggle);
		ImageView closebutton = (ImageView) window.findViewById(R.id.close);
		
		//following code is used to apply the hide close button settings
		
		boolean hideclose = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("hideclose",false);
		
		// Removing the view drops the close button from this window's title bar until its layout
		// is created again.
		if (hideclose) {
			titlebar.removeView(closebutton);
		}
		
		

		
		//toggle: makes the window minimized, so you can edit the context under the window
		
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View src) {
				// The width is read and written back unchanged; only the height changes between
				// the two states.
				LayoutParams params = getWindow(id).getLayoutParams();
				int width = params.width;
				int height = params.height;
				
				// Minimizing stores the current height in mHeight and shrinks the window to the
				// title bar's height. Restoring uses mHeight, so it must be stored before the
				// shrink. The resize corner is hidden while minimized.
				if (minimized == false) {
					corner.setVisibility(View.INVISIBLE);
					mHeight = height;
					Window.Editor editme = getWindow(id).edit();
					// For example, a window 300 pixels high becomes as tall as the title bar, and
					// the next tap grows it back to 300.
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
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the frame itself, so the lookups below search
		// the whole attached layout.
		View view = inflater.inflate(R.layout.note_window, frame, true);
		
		/**
		 * Following code initializes the listview
		 */
		noteslist = (ListView) view.findViewById(R.id.content);
		// A transparent cache hint keeps the list from painting an opaque color while scrolling,
		// so the translucent window background shows through.
		noteslist.setCacheColorHint(Color.TRANSPARENT);

		// setUpListView needs noteslist, so it must run after the assignment above.
		setUpListView();
	
		background = (LinearLayout) view.findViewById(R.id.backgroundlinear);
	realcontent = (LinearLayout) view.findViewById(R.id.realcontent);	
		slider = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
		

		
		// Each newly created window starts outside the overwrite flow.
		save_and_overwrite = false;
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeBackInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_back_in);
		fadeBackOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_back_out);

		
		/**
		 * Following code takes care of the "Do you want to overwrite?"-Submenu
		 */
		save_yes = (Button) view.findViewById(R.id.save_yes);
		// The prompt's buttons and warning start hidden; save() reveals them when the chosen name
		// already exists.
		save_yes.setVisibility(View.INVISIBLE);
		save_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				save_and_overwrite = true;
				// The existing note is deleted first, so save() finds no file and writes the
				// current text under the same name.
				File folder = new File(Environment.getExternalStorageDirectory().getPath()+"/floating notes");
				File file = new File(folder +"/" + saveEingabe.getText().toString() +".txt");
				file.delete();
				save();
				setUpListView();
				// save() only resets the flag once it wrote; else it showed the prompt again, which stays.
				if (save_and_overwrite) {
					save_and_overwrite = false;
					return;
				}
				// After a successful overwrite the prompt fades out and the editor comes back; the
				// name field and button were already hidden when the prompt appeared.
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
			public void onClick(View view) {
				// Declining returns to the naming step, so the user can type another name and save
				// again.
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
		
		/**
		 * editable edittext. Takes context from preferences
		 */
		eingabe = (EditText) view.findViewById(R.id.eingabe);
		

		//following code applies the bigger text settings
		
		boolean biggertext = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("biggertext",false);
		
		if (biggertext) {
			// setTextSize takes scaled sp units, so both sizes still follow the system font scale.
			eingabe.setTextSize(20);
		} else {
			eingabe.setTextSize(16);
		}

	
		// Content handoff: the editor is filled once from stringToLoad (empty if missing), and the
		// key is cleared right away, so the next window created starts blank unless a new value is
		// stored.
		SharedPreferences loadingPrefs = getSharedPreferences("loadingPrefs", MODE_PRIVATE);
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
		// The name field and button stay hidden until the Save menu item shows them.
		saveEingabe.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		
		transparenz = (SeekBar) view.findViewById(R.id.transparenz);
		// The range 0 to 255 matches Drawable alpha, where 0 is fully transparent and 255 opaque;
		// starting at 255 keeps everything opaque.
		transparenz.setMax(255);
		transparenz.setProgress(255);
		transparenz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
		}
			public void onStartTrackingTouch(SeekBar seekBar) {
		}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags apply the alpha; progress set in code is ignored. For example,
				// dragging to 128 makes the editor, buttons, background and title bar about half
				// transparent, while the list and warning text are left unchanged.
				if (fromUser==true) {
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
		// A new layout starts fully opaque regardless of an earlier window's slider; the title bar
		// is handled in onShow.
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
		// Stops the service by its class, so closing this window also ends the hosting service.
		Intent service = new Intent(getApplicationContext(), MultiWindow1.class);
		stopService(service);
	return false;
	}


	@Override
	protected boolean onHide(int id, Window window) {
		return false;
	}

	@Override
	protected StandOutWindow.LayoutParams getParams(int id, Window window) {
		// Every window id gets the same fixed parameters; none are read from preferences.
		return new StandOutWindow.LayoutParams(id, 300, 300, 50, 50, 40, 40);
	}

	@Override
	protected int getFlags(int id) {
		
		// Read on every call. All four outcomes share system decoration, hide, body move,
		// bring-to-front and pinch resize; keepratio adds the aspect-ratio flag and keepinscreen
		// adds the edge-limits flag. For example, keepratio on and keepinscreen off yields the
		// shared flags plus FLAG_WINDOW_ASPECT_RATIO_ENABLE.
		SharedPreferences prefsFlags = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean keepratio = prefsFlags.getBoolean("keepratio", false);
		boolean keepinscreen = prefsFlags.getBoolean("keepinscreen",false);
		
		return 
		 keepratio ? (!keepinscreen ? StandOutFlags.FLAG_DECORATION_SYSTEM
			| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
			| StandOutFlags.FLAG_BODY_MOVE_ENABLE
			| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
			| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
			| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
			: StandOutFlags.FLAG_DECORATION_SYSTEM
			| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
			| StandOutFlags.FLAG_BODY_MOVE_ENABLE
			| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
			| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
			| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
			| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)
			: (!keepinscreen ? StandOutFlags.FLAG_DECORATION_SYSTEM
			| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
			| StandOutFlags.FLAG_BODY_MOVE_ENABLE
			| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
			| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
			: StandOutFlags.FLAG_DECORATION_SYSTEM
			| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
			| StandOutFlags.FLAG_BODY_MOVE_ENABLE
			| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
			| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
			| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE);
	}

	@Override
	protected String getPersistentNotificationTitle(int id) {
		return "Click to close " + getAppName();
	}

	@Override
	protected String getPersistentNotificationMessage(int id) {
		return "Note 1 is running...";
	}

	@Override
	protected Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification closes window id instead of opening anything.
		return StandOutWindow.getCloseIntent(this, getClass(), id);
	}

	@Override
	protected int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	// the title for the notification of a hidden window.
	@Override
	protected String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	// the message for the notification.
	@Override
	protected String getHiddenNotificationMessage(int id) {
		return "Click to restore #" + id;
	}

	// when a hidden window's notification is clicked, restore the window.
	@Override
	protected Intent getHiddenNotificationIntent(int id) {
		// A show intent for the same class and id, which brings the hidden window back.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	// the animation to be used for showing a window.
	@Override
	protected Animation getShowAnimation(int id) {
		// An id that already exists is being restored from hidden, so it slides in from the left;
		// a new id uses the library default.
		if (isExistingId(id)) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		} else {
			// default animation when creating new window
			return super.getShowAnimation(id);
		}
	}

	// the animation to be used for hiding a window.
	@Override
	protected Animation getHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

	@Override
	protected List<DropDownListItem> getDropDownItems(final int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		
		// Save swaps the editor for the name field and button; pressing that button then runs
		// save().
		items.add(new DropDownListItem(android.R.drawable.ic_menu_save, "Save",
				new Runnable() {
					public void run() {
						eingabe.setVisibility(View.INVISIBLE);
						saveButton.setVisibility(View.VISIBLE);
						saveEingabe.setVisibility(View.VISIBLE);
						eingabe.startAnimation(fadeOutAnimation);
						saveButton.startAnimation(fadeInAnimation);
						saveEingabe.startAnimation(fadeInAnimation);
					}
			}));
		// Read when the items are built, so the copy and paste entries appear or disappear
		// according to the current setting.
		boolean hidecopypaste = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("hidecopypaste",false);
		
		if (hidecopypaste == false) {
			items.add(new DropDownListItem(android.R.drawable.ic_menu_edit, "Copy text...",
				new Runnable() {
					public void run() {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the whole editor text, not a selection.
						clipboard.setText(eingabe.getText().toString());
						Toast t = Toast.makeText(getApplicationContext(), "Copy", Toast.LENGTH_LONG);
						t.show();
						return;
					}
				}));
		items.add(new DropDownListItem(android.R.drawable.ic_menu_edit, "Paste",
				new Runnable() {
					public void run() {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						if (clipboard.hasText()) {
							// Appends with a single space between, e.g. "abc" plus clipboard "xyz"
							// gives "abc xyz"; the existing text is kept.
							eingabe.setText(eingabe.getText().toString() + " " + clipboard.getText());
						} else {
							Toast t = Toast.makeText(getApplicationContext(), "No text to copy...", Toast.LENGTH_LONG);
							t.show();
						}
						return;
					}
				}));
		}
		items.add(new DropDownListItem(android.R.drawable.ic_menu_add, "New Note", new Runnable() {
				public void run() {
		     		Intent i = new Intent();
					i.setClass(getApplicationContext(), MainActivity.class);
					// A service is not an activity context, so starting an activity from it needs
					// FLAG_ACTIVITY_NEW_TASK; the two items below do the same.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
				
	
		}));
		items.add(new DropDownListItem(android.R.drawable.ic_menu_agenda, "Home app", new Runnable() {
			public void run() {
	     		Intent i = new Intent();
				i.setClass(getApplicationContext(), OverviewActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}));
				items.add(new DropDownListItem(android.R.drawable.ic_menu_preferences, "Settings", new Runnable() {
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
	 * Writes the editor text to floating notes/<name>.txt, where <name> is the save field's text;
	 * an empty name gives ".txt". If the file already exists nothing is written and the overwrite
	 * prompt appears; its yes button deletes the file and calls save again.
	 */
	public void save () {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File folder = new File(Environment.getExternalStorageDirectory().getPath()+"/floating notes");
			if (!folder.exists()) {
				// The result of mkdirs is not checked, so a folder that cannot be created surfaces
				// as the write error toast below.
				folder.mkdirs();
			}
			File file = new File(folder +"/" + saveEingabe.getText().toString() +".txt");
			if (!file.exists()) {
				try (FileWriter out = new FileWriter(folder +"/" + saveEingabe.getText().toString() +".txt")) {
					out.write(eingabe.getText().toString());
					out.flush();
					out.close();
					Toast t = Toast.makeText(getApplicationContext(),"saved as " + saveEingabe.getText().toString(),Toast.LENGTH_LONG);
					t.show();
					// Refreshes the list so the new file appears in it.
					setUpListView();
				} catch(IOException ioe) {
					Toast t = Toast.makeText(getApplicationContext(),"ERROR_1 - Please contact the developer!",Toast.LENGTH_LONG);
					t.show();
				}
				// From the normal Save flow the naming view fades out and the editor returns; from
				// the overwrite prompt the yes handler restores the views instead.
				if (save_and_overwrite == false) {
					eingabe.setVisibility(View.VISIBLE);
					eingabe.startAnimation(fadeBackInAnimation);
					saveButton.setVisibility(View.INVISIBLE);
					saveButton.startAnimation(fadeBackOutAnimation);
					saveEingabe.setVisibility (View.INVISIBLE);
					saveEingabe.startAnimation(fadeBackOutAnimation);
				}
				save_and_overwrite = false;
				} else {
					// Name taken: the naming view is replaced by the warning and the yes and no
					// buttons, and the file is left untouched.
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
				warning.setText("There is already a file named " + saveEingabe.getText().toString() + ". Do you want to overwrite it?");
				warning.startAnimation(fadeInAnimation);
				warning.setVisibility(View.VISIBLE);
			}
			// The title shows the typed name with .txt whenever storage is mounted, including when
			// the prompt was shown instead of writing.
			title.setText((saveEingabe.getText()+(".txt")));
		} else {
			Toast t = Toast.makeText(getApplicationContext(),"No storage available!",Toast.LENGTH_LONG);
			t.show();
		}
	}
	
	
	
	
	
	public void setUpListView() {
		
	// Lists the name of every entry in the folder, files and subfolders alike, in the order
	// listFiles returns them.
	String state = Environment.getExternalStorageState();
	if (state.equals(Environment.MEDIA_MOUNTED)) {
		File file = new File(Environment.getExternalStorageDirectory().getPath()+"/floating notes");
		if (!file.exists()) {
			file.mkdirs();
		}
	File[] filelist = file.listFiles();
	ArrayList<String> list = new ArrayList<String>();
	
	// listFiles returns null when the path cannot be listed; the loop then adds nothing and the
	// list shows empty.
	for(int i = 0;filelist != null && i < filelist.length;i++){
		String dateiname = filelist[i].getName();
		list.add(dateiname);
	 }
	
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, list); 

	noteslist.setAdapter(adapter);
	
	// Setting the listener on each refresh replaces the previous one, so repeated refreshes don't
	// stack handlers.
	noteslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
 

		   String itemPath = Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + noteslist.getItemAtPosition(myItemInt).toString();
		   title.setText(noteslist.getItemAtPosition(myItemInt).toString());
		   // Loading a note also fills in the save name, so saving again targets the same file and
		   // leads to the overwrite prompt.
		   saveEingabe.setText(noteslist.getItemAtPosition(myItemInt).toString().replace(".txt", ""));
		   
		   File clickedNote = new File(itemPath);
		   String stringToLoad = "";
		   try (BufferedReader br = new BufferedReader(new FileReader(clickedNote))) {
			   StringBuilder text = new StringBuilder();
			   String line;
			   // readLine drops line endings, so each line gets '\n' added back; text without a
			   // final newline gains one, e.g. "a\nb" loads as "a\nb\n".
			   while((line=br.readLine())!=null) {
				   text.append(line);
				   text.append('\n');
			   }
			   stringToLoad = text.toString();
			   eingabe.setText(stringToLoad);
		   } catch(IOException e) {
			   Toast t = Toast.makeText(getApplicationContext(),"Failed to open " + itemPath,Toast.LENGTH_LONG);
				t.show();
		   }
		  }
	 });
	}
	else {
		Toast t = Toast.makeText(getApplicationContext(),"No storage available!",Toast.LENGTH_LONG);
		t.show();
	}
	}
	
	
}
