/*
 * Runs a floating note window through the StandOut library: the window holds a text editor, a list
 * of the entries in the "floating notes" folder on external storage, and a seek bar that fades the
 * window's backgrounds. createAndAttachView builds the views and fills the editor from a one-shot
 * preference handoff; onShow must run after it because it writes into the file-name field created
 * there. Saving goes through save(), which either writes a new file or swaps the name field for an
 * overwrite prompt answered by save_yes or save_no, and setUpListView rebuilds the list after
 * writes. The minimize toggle and onResize share the minimized flag and mHeight.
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

public class MultiWindow4 extends StandOutWindow{
    
    SeekBar transparenz;
    ListView noteslist;
    LinearLayout realcontent;
    SlidingDrawer slider;
    Button saveButton;
    EditText eingabe;
    EditText saveEingabe;
	LinearLayout background;
/**
 * The fade-in and fade-out pair swaps the editor for the save controls; the fade-back pair returns
 * to the editor or dismisses the overwrite prompt.
 */
Animation fadeInAnimation;
Animation fadeOutAnimation;
Animation fadeBackInAnimation;
Animation fadeBackOutAnimation;
 Dialog dialog;
		/**
		 * Full window height recorded when collapsing, so the toggle can restore it; only
		 * meaningful while minimized is true.
		 */
		int mHeight;
		TextView warning;
		Button save_yes;
		Button save_no;
		/**
		 * Set by save_yes before it calls save(); while true, save() leaves restoring the editor
		 * to save_yes, and save() clears it after any write attempt.
		 */
		boolean save_and_overwrite;		
		ImageView toggle;
		LinearLayout titlebar;
		ImageView corner;
		TextView title;
		/**
		 * True while the window is collapsed to its title bar.
		 */
		boolean minimized = false;
		
	@Override
	protected String getAppName() {
		return "Note";
	}

	@Override
	protected int getAppIcon() {
		return android.R.drawable.ic_menu_add;
	}

	@Override
	protected void onResize(final int id, Window window, View view, MotionEvent event) {
		// A pinch resize leaves the window at a height the user chose, so the next toggle tap
		// records that height and collapses, instead of restoring a stale mHeight.
		minimized = false;
	}

	@Override
	protected boolean onShow(final int id, Window window) {
		titlebar = (LinearLayout) window.findViewById(R.id.titlebar);
		titlebar.getBackground().setAlpha(255);
		title = (TextView) window.findViewById(R.id.title);
		// titleToLoad is a one-shot handoff: it is read, then reset to "Note" so a window opened
		// later without a handoff starts with the default title.
		SharedPreferences titlePref = getSharedPreferences("titlePref", MODE_PRIVATE);
		String titleToLoad = titlePref.getString("titleToLoad", "Note");
		title.setText(titleToLoad);
		// Strips ".txt" so the name maps back to the same file, e.g. "Shopping.txt" becomes
		// "Shopping"; saving then targets Shopping.txt again and raises the overwrite prompt.
		saveEingabe.setText(titleToLoad.replace(".txt", ""));
		SharedPreferences.Editor titleEditor = titlePref.edit();
		titleEditor.putString("titleToLoad", "Note");
		titleEditor.commit();
		
		corner = (ImageView) window.findViewById(R.id.corner);
		toggle = (ImageView) window.findViewById(R.id.toggle);
		ImageView closebutton = (ImageView) window.findViewById(R.id.close);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean hideclose = prefs.getBoolean("hideclose", false);
		// The hideclose setting is read each time onShow runs and removes the close icon from this
		// window's title bar view.
		if(hideclose){
			titlebar.removeView(closebutton); 
		}
		// toggles between the minimized (title bar only) and the full window height
		toggle.setOnClickListener(new View.OnClickListener() {    
	        @Override
	        public void onClick(View view) {
	        	Window window = getWindow(id);
	        	LayoutParams params = window.getLayoutParams();
	            int width = params.width;
	            int height = params.height;
        	if(minimized == false){
        		corner.setVisibility(ImageView.INVISIBLE);
        		// Records the full height before collapsing; the collapsed height is the title
        		// bar's measured height, so only the title bar stays visible.
        		mHeight = height;
	        	Window.Editor editme = getWindow(id).edit();
	            	editme.setSize(width, titlebar.getHeight());
	            editme.commit();
	            minimized = true;
        	}
        	else{
        		corner.setVisibility(ImageView.VISIBLE);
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
	protected void createAndAttachView(final int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
		// With attachToRoot true the returned view is the frame itself, so every findViewById
		// below searches the whole inflated note layout.
		View view = inflater.inflate(R.layout.note_window, frame, true);
		
		noteslist = (ListView) view.findViewById(R.id.content);
		noteslist.setCacheColorHint(Color.TRANSPARENT);
			
			// Needs noteslist, assigned just above; its click listener writes into eingabe,
			// saveEingabe and title, which are all assigned before the window can receive a click.
			setUpListView();
		
		background = (LinearLayout) view.findViewById(R.id.backgroundlinear);
		realcontent = (LinearLayout) view.findViewById(R.id.realcontent);
		slider = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
		// Starts false so the first plain save() restores the editor view itself.
		save_and_overwrite = false;
		 fadeInAnimation =AnimationUtils.loadAnimation(this, R.anim.fade_in);
		 fadeOutAnimation =AnimationUtils.loadAnimation(this, R.anim.fade_out);
		 fadeBackInAnimation =AnimationUtils.loadAnimation(this, R.anim.fade_back_in);
		 fadeBackOutAnimation =AnimationUtils.loadAnimation(this, R.anim.fade_back_out);

		     save_yes = (Button) view.findViewById(R.id.save_yes);
		     // The overwrite prompt (save_yes, save_no, warning) starts hidden and appears only
		     // when save() finds the target file already present.
		     save_yes.setVisibility(View.INVISIBLE);
						   save_yes.setOnClickListener(new View.OnClickListener() {  
						         public void onClick(View v) {
						     		save_and_overwrite = true;

						     		// Deletes the existing file first so that save() takes its
						     		// write branch; the path is built the same way save() builds
						     		// it.
						     		String path = Environment.getExternalStorageDirectory().getPath();      
						     		File folder = new File(path+"/floating notes");
						     		File file = new File(folder+"/"+(saveEingabe.getText().toString())+".txt");  
						     		file.delete();
						     		save();
						     		setUpListView();
						     		// save() only resets the flag once it wrote; else it showed the prompt again, which stays.
						     		if (save_and_overwrite) {
						     			save_and_overwrite = false;
						     			return;
						     		}
						     		// The write succeeded and save() skipped restoring the editor
						     		// because the flag was set, so the prompt is hidden and the
						     		// editor brought back here.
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
			         public void onClick(View v) {
			     		// Declining returns to the name entry rather than the editor, so a
			     		// different name can be typed and saved.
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
		// setTextSize with a bare number uses scaled pixels, so 20 or 16 follows the user's font
		// scale.
		boolean biggertext = prefs.getBoolean("biggertext", false);
		if(biggertext){
			eingabe.setTextSize(20);
		}
		else{
			eingabe.setTextSize(16);
		}
		
		// Same one-shot handoff as titlePref: text stored under stringToLoad becomes the note
		// body, then the key is set to an empty string so the next window starts blank.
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
	    // The name field and its button stay hidden until the Save menu item reveals them.
	    saveEingabe.setVisibility(View.INVISIBLE);
	     saveButton.setVisibility(View.INVISIBLE);
		transparenz = (SeekBar) view.findViewById(R.id.transparenz);
		// The range 0 to 255 matches Drawable.setAlpha, so progress maps straight to opacity: 255
		// is opaque, 0 fully transparent.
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
	            // Programmatic progress changes are ignored; only drags by the user restyle the
	            // views.
	            if(fromUser)
	            {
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
		            // The title bar fades with the content; its starting alpha of 255 is set in
		            // onShow, where the title bar is looked up.
		            titlebar.getBackground().setAlpha(progressToUpdate);
		            titlebar.invalidate();
		        }
	        }
	    });
		// Starts every content background fully opaque, matching the seek bar's initial progress
		// of 255.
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
		// Stops this window's service; returning false lets StandOut carry on closing the window.
		Intent intent = new Intent(this.getApplicationContext(), MultiWindow4.class);
		stopService(intent);
		return false;
	}

	@Override
	protected boolean onHide(int id, Window window) {
		return false;
	}

	@Override
	protected LayoutParams getParams(int id, Window window) {
		// A 300 by 300 window placed at 50,50 that cannot be shrunk below 40 by 40.
		return new LayoutParams(id, 300, 300, 50, 50, 40, 40);
	}
	
	@Override
	protected int getFlags(int id) {
		// Preferences are read on every call. All four branches share five base flags; keepratio
		// adds FLAG_WINDOW_ASPECT_RATIO_ENABLE and keepinscreen adds
		// FLAG_WINDOW_EDGE_LIMITS_ENABLE, e.g. both true gives the base five plus both extras.
		SharedPreferences prefsFlags = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean keepratio = prefsFlags.getBoolean("keepratio", false);
		boolean keepinscreen = prefsFlags.getBoolean("keepinscreen", false);
		if (!keepratio){
			if(!keepinscreen){
		       return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
				       | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				       | StandOutFlags.FLAG_DECORATION_SYSTEM
				       | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
				       | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		}
			else{
			       return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					       | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					       | StandOutFlags.FLAG_DECORATION_SYSTEM
					       | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
					       | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
					       | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			}
		}
		else{
			if(!keepinscreen){
		       return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
				       | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				       | StandOutFlags.FLAG_DECORATION_SYSTEM 
				       | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
				       | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
				       | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE;
		}
			else{
			       return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					       | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					       | StandOutFlags.FLAG_DECORATION_SYSTEM 
					       | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
					       | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
					       | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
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
		return "Note 4 is running...";
	}

    @Override
    protected Intent getPersistentNotificationIntent(int id) {
        // Tapping the persistent notification closes window id.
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
		// Tapping the hidden notification shows window id again.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	@Override
	protected Animation getShowAnimation(int id) {
		// An id that already exists slides in from the left; a new id gets the library's default
		// animation.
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
	protected List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		items.add(new DropDownListItem( android.R.drawable.ic_menu_save, "Save", new Runnable() 
		{@Override
		 public void run() {
		 	// Only swaps views; the file is written when saveButton is tapped, which calls save().
		 	eingabe.setVisibility(View.INVISIBLE);
		 	saveButton.setVisibility(View.VISIBLE);
			saveEingabe.setVisibility(View.VISIBLE);
			eingabe.startAnimation(fadeOutAnimation);
			saveButton.startAnimation(fadeInAnimation);
			saveEingabe.startAnimation(fadeInAnimation);
		 }
		} ));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// With hidecopypaste set, the Copy and Paste entries are left out of the menu entirely.
		boolean hidecopypaste = prefs.getBoolean("hidecopypaste", false);
		if(!hidecopypaste){
			items.add(new DropDownListItem( android.R.drawable.ic_menu_edit, "Copy text...", new Runnable() 
				{public void run() 
				 {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// Uses the text-only ClipboardManager imported from android.text.
					clipboard.setText(eingabe.getText().toString());
					Toast t = Toast.makeText(getApplicationContext(), "Copy", Toast.LENGTH_LONG);
					t.show();
				 }
				} ));
			items.add(new DropDownListItem( android.R.drawable.ic_menu_edit, "Paste", new Runnable() 
			{public void run() 
			 { 
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Paste appends after one separating space and never replaces the text, e.g.
				// "milk" plus clipboard "eggs" gives "milk eggs".
				if(clipboard.hasText())
					eingabe.setText(eingabe.getText().toString() + " " + clipboard.getText());
				else{
					Toast t = Toast.makeText(getApplicationContext(), "No text to copy...", Toast.LENGTH_LONG);
					t.show();
				}
			 }
		} ));
		}
		items.add(new DropDownListItem( android.R.drawable.ic_menu_add, "New Note", new Runnable() 
		{@Override
		 public void run() {
        		 Intent i = new Intent();
          				i.setClass(getApplicationContext(), MainActivity.class);
          				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
          				// a service context rather than an activity.
          				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        
          				startActivity(i);
		 }
		} ));
		items.add(new DropDownListItem( android.R.drawable.ic_menu_agenda, "Home app", new Runnable() 
		{@Override
		 public void run() {
      		 Intent i = new Intent();
       				i.setClass(getApplicationContext(), OverviewActivity.class);
       				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        
       				startActivity(i);
		 }
		} ));
		items.add(new DropDownListItem( android.R.drawable.ic_menu_preferences, "Settings", new Runnable() 
		{@Override
		 public void run() {
       		 Intent i = new Intent();
        				i.setClass(getApplicationContext(), Preferences.class);
        				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        
        				startActivity(i);
		 }
		} ));
		return items;
	}
	public void save(){
		String state = Environment.getExternalStorageState();
		 // Without mounted storage only a toast appears; no file, view or flag changes.
		 if (Environment.MEDIA_MOUNTED.equals(state)) {
			 String path = Environment.getExternalStorageDirectory().getPath();      
	        //Unterordner erzeugen
	        File folder = new File(path+"/floating notes");
	        if(!folder.exists()){
	        	folder.mkdirs();
	        }
	 	 
 		 File file = new File(folder+"/"+(saveEingabe.getText().toString())+".txt");  
 		 // An existing file is never overwritten here; the else branch asks the user, and save_yes
 		 // deletes the file and calls back in.
 		 if(!file.exists()){
		         //Datei schreiben
		         try (FileWriter out = new FileWriter(folder+"/"+(saveEingabe.getText().toString())+".txt")) {
		         out.write(eingabe.getText().toString());
		         out.flush();
		         out.close();
		 		 Toast t = Toast.makeText(getApplicationContext(), "saved as "+(saveEingabe.getText().toString()),Toast.LENGTH_LONG);
		 		 t.show();
		         // Refreshes the list so the new file appears.
		         setUpListView();
		         }
		         catch(IOException e){
		         Toast t = Toast.makeText(getApplicationContext(), "ERROR_1 - Please contact the developer!",Toast.LENGTH_LONG);
 		 		 t.show();
			 }
 			// When called from save_yes the flag is true, and restoring the editor is left to that
 			// listener.
 			if(save_and_overwrite==false){
		     eingabe.setVisibility(View.VISIBLE);
			 eingabe.startAnimation(fadeBackInAnimation);
			 saveButton.setVisibility(View.INVISIBLE);
			 saveButton.startAnimation(fadeBackOutAnimation);
			 saveEingabe.setVisibility(View.INVISIBLE);
			 saveEingabe.startAnimation(fadeBackOutAnimation);
 			}
 			// Cleared after any write attempt, including a failed one, so save_yes sees false and
 			// hides the prompt.
 			save_and_overwrite = false;
 		 }
 		 else{
 			// The file exists: hide the name entry and show the overwrite prompt, leaving
 			// save_and_overwrite unchanged.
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
 			warning.setText("There is already a file named "+saveEingabe.getText().toString()+". Do you want to overwrite it?");
 			warning.startAnimation(fadeInAnimation);
 			warning.setVisibility(View.VISIBLE);
 		 }   
 		 // The title takes the typed name in both branches, even when only the prompt was shown.
 		 title.setText(saveEingabe.getText()+".txt");
		 }
		 else{
 		 Toast t = Toast.makeText(getApplicationContext(), "No storage available!",Toast.LENGTH_LONG);
 		 t.show();
		 }
	}
	/**
	 * Rebuilds the adapter from the folder's current entries and installs a fresh click listener
	 * on each call; runs at window creation and after saves.
	 */
	public void setUpListView(){
		 String state = Environment.getExternalStorageState();
		 if (Environment.MEDIA_MOUNTED.equals(state)) {
		        String path = Environment.getExternalStorageDirectory().getPath();
		        File file = new File(path+"/floating notes");
		        if(!file.exists()){
		        	file.mkdirs();
		        }
		    // listFiles returns null if the folder cannot be read, which the loop guard turns into
		    // an empty list; every entry is listed, not only .txt files.
		    File[] filelist = file.listFiles();
		    
		    ArrayList<String> stringFileList = new ArrayList<String>();
		    
		    for (int i = 0; filelist != null && i < filelist.length; i++) {
			    	String dateiname = filelist[i].getName();
			    	stringFileList.add(dateiname);
		    }
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, stringFileList);
		    noteslist.setAdapter(adapter);
		    noteslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> myAdapter,View myView,int myItemInt,long mylng) {
		            // The clicked entry name is used as the file name, so the path matches what
		            // save() wrote.
		            String itemPath = (Environment.getExternalStorageDirectory().getPath())+"/floating notes/"+noteslist.getItemAtPosition(myItemInt).toString();
		    		title.setText(noteslist.getItemAtPosition(myItemInt).toString());
		    		// replace drops every ".txt", e.g. "a.txt" becomes "a", so saving again
		    		// targets a.txt.
		    		saveEingabe.setText(noteslist.getItemAtPosition(myItemInt).toString().replace(".txt", ""));
		    		File file = new File(itemPath);
		            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
		                StringBuilder text = new StringBuilder();
		                String line;
		                while ((line = br.readLine()) != null) {
		                    // readLine strips line endings; appending '\n' after each line means
		                    // the loaded text always ends with a newline, e.g. a file holding
		                    // "a\nb" loads as "a\nb\n".
		                    text.append(line);
		                    text.append('\n');
		                }
		                String stringToLoad = text.toString();
		        		eingabe.setText(stringToLoad);
		            }
		            catch (IOException e) {
		        		// On a read failure the editor keeps its old text, while title and name
		        		// already show the clicked file.
		        		Toast t = Toast.makeText(getApplicationContext(), "Failed to open "+itemPath,Toast.LENGTH_LONG);
		        		t.show();
		            }
		        }
		    });
		    
		 }
		 else{
		 		 
		  Toast t = Toast.makeText(getApplicationContext(), "No storage available!",Toast.LENGTH_LONG);
		  t.show();
		 }
	}
}
