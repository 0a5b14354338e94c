/*
 * Lists the files in the "floating notes" folder of external storage and lets the user act on
 * them. Tapping a file stores its name and text in shared preferences and opens a floating note
 * window through newWindow(). A long press opens a context menu whose actions (send, delete,
 * rename, calendar share, append) all work on the item saved in currentItem. Delete, rename, the
 * refresh button and the refresh menu entry all reload the list through setUpListView(). The
 * activity finishes itself in onStop, so it is rebuilt from onCreate whenever it is shown again.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import wei.mark.standout.StandOutWindow;

public class OverviewActivity extends Activity implements View.OnClickListener {

	ImageButton newNote;
	ImageButton showHelp;
	ImageButton refreshListView;
	ImageButton showPrefs;
	ListView notesList;
	
	/**
	 * Holds whichever dialog was opened last (calendar share, rename or help); each opener
	 * replaces it.
	 */
	Dialog dialog;
	
	EditText title;
	EditText location;
	CheckBox allDay;
	Button submit;
	
	EditText new_name;
	
	/**
	 * Filled from the calendar dialog's fields when its submit button is pressed and passed on as
	 * event extras; notizInhalt receives the note's text.
	 */
	String stringtitle;
	String stringlocation;
	boolean booleanallDay;
	String notizInhalt;
	
	/**
	 * List item chosen by the last long press, set in onCreateContextMenu before any context
	 * action runs. The rename and calendar click handlers read it later, when their buttons are
	 * pressed, and delete sets it to null.
	 */
	Object currentItem;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.overview_layout);
        
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        newNote = (ImageButton) findViewById(R.id.newnote);
		newNote.setOnClickListener(this);
		
		showHelp = (ImageButton) findViewById(R.id.help);
		showHelp.setOnClickListener(this);
		
		refreshListView = (ImageButton) findViewById(R.id.refresh);
		refreshListView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setUpListView();
            }
        });
		
		showPrefs = (ImageButton) findViewById(R.id.settings);
		showPrefs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent();
            	i.setClass(getApplicationContext(), Preferences.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
            }
        });
		
		
		
		notesList = (ListView) findViewById(R.id.noteslist);
		// A transparent cache hint stops the list from drawing a solid background behind its rows
		// while scrolling.
		notesList.setCacheColorHint(Color.TRANSPARENT);
		
		setUpListView();
	}
	
    public boolean onCreateOptionsMenu(Menu menu) {
        
        menu.add(Menu.NONE, 2, Menu.NONE, "refresh");
        menu.add(Menu.NONE, 1, Menu.NONE, "settings");
        
        return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	if(item.getItemId()==1) {
    	
    		Intent i = new Intent();
    		i.setClass(getApplicationContext(), Preferences.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(i);
    	}
    	if(item.getItemId()==2){
    		setUpListView();
    	}
    	
    	return true;
    }
	
	/**
	 * Rebuilds the list from scratch on each call. It creates the folder if absent, puts each
	 * entry's name (in the order listFiles returns) into a new adapter, and reattaches the context
	 * menu and the tap handler.
	 */
	public void setUpListView() {
		String state = Environment.getExternalStorageState();
        
        if(Environment.MEDIA_MOUNTED.equals(state)){
            
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes");
            if (!file.exists()){
       		 file.mkdirs();
       	 	}
       	 
            // listFiles returns null when the path isn't a readable directory, for example if
            // mkdirs failed; the loop condition then leaves the list empty.
            File[] filelist = file.listFiles();
            ArrayList<String> stringFileList = new ArrayList<String>();
            
            for (int i=0; filelist != null && i < filelist.length; i++) {
	        	String dateiname = filelist[i].getName();
	        	stringFileList.add(dateiname);
            }
            
            
        
            
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, stringFileList);           

            notesList.setAdapter(adapter);
            registerForContextMenu(notesList);
            
            notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                	// The displayed name is the file name, so the path is rebuilt from it:
                	// "shop.txt" gives ".../floating notes/shop.txt".
                	String itemPath = Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + notesList.getItemAtPosition(myItemInt).toString();
                	String titleToLoad = notesList.getItemAtPosition(myItemInt).toString();
                	
                	SharedPreferences titlePref = getSharedPreferences("titlePref", MODE_PRIVATE);
                	SharedPreferences.Editor editor2 = titlePref.edit();
                	
                	// The title is committed before the file is read, so it is saved even when
                	// reading fails below.
                	editor2.putString("titleToLoad", titleToLoad);
                	editor2.commit();
                	
                	File clickedNote = new File(itemPath);
                	    
                	 // Each line gets '\n' appended, so the stored text ends with a newline
                	 // whenever the file isn't empty.
                	 try (BufferedReader br = new BufferedReader(new FileReader(clickedNote))) {
                		 StringBuilder text = new StringBuilder();
				     	 String line;
			     	
					     while ((line = br.readLine()) != null) {
					         text.append(line);
					         text.append('\n');
					     }
					     
					     String stringToLoad = text.toString();
                	
					     Toast t = Toast.makeText(getApplicationContext(), itemPath, Toast.LENGTH_LONG);
					     t.show();
					    
					     SharedPreferences loadingPrefs = getSharedPreferences("loadingPrefs", MODE_PRIVATE);
        				 SharedPreferences.Editor editor1 = loadingPrefs.edit();
        
        				 // The text is committed before newWindow(), so it is already saved when
        				 // the window is requested.
        				 editor1.putString("stringToLoad", stringToLoad);
        				 editor1.commit();
        				 newWindow();
	                		 
                	 }
					 catch (IOException e) {
						 Toast t = Toast.makeText(getApplicationContext(), "Failed to open " + itemPath, Toast.LENGTH_LONG);
				         t.show();
				     }
                }
            });
        }
        
        else { 
            Toast t = Toast.makeText(getApplicationContext(), "No storage available!", Toast.LENGTH_LONG);
            
            t.show();
        }	
	}
	
	/**
	 * Looks up the long-pressed item by position and records it in currentItem. All five entries
	 * share the list's view id, so the selection handler can tell them apart only by title.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Adapter adapter = notesList.getAdapter();
		currentItem = adapter.getItem(info.position);
			
		 	menu.setHeaderTitle(currentItem.toString());
	    	menu.add(0, v.getId(), 0, "send");
	    	menu.add(0, v.getId(), 0, "delete");
	    	menu.add(0, v.getId(), 0, "rename");
	    	menu.add(0, v.getId(), 0, "share to calendar");
	    	menu.add(0, v.getId(), 0, "append to...");
	}
	
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getTitle()=="delete") {
			delete(currentItem);
			currentItem = null;
		}
		if(item.getTitle()=="send") {
			send(currentItem);
		}
		if(item.getTitle()=="rename") {
			rename();
			
		}
		if(item.getTitle()=="share to calendar") {
			shareCalendar();
		}
		
		
		if(item.getTitle()=="append to...") {
			// Stores the full path of the chosen note under "anhangsDatei" in "anhangPrefs" and
			// commits it before starting AnhangActivity.
			SharedPreferences anhangPrefs = getSharedPreferences("anhangPrefs", MODE_PRIVATE);
			SharedPreferences.Editor editor = anhangPrefs.edit();
			
			editor.putString("anhangsDatei", Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + currentItem.toString());
	        editor.commit();
	        
	        
		    
    		Intent i = new Intent(this, AnhangActivity.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(i);
		}
		
		
		return false;
	
		
		
	}
	
	public void send(Object toSend) {
		
		String attachmentFilePath = Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + toSend.toString();
        
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
		i.setType("file/txt");
		i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + attachmentFilePath));
		startActivity(i);
	}
	
	/**
	 * The result of delete() is not checked; the list is reloaded from disk either way, so it
	 * shows the folder as it now is.
	 */
	public void delete(Object toDelete) {
		File toDeleteFile = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + toDelete.toString());
		toDeleteFile.delete();
		setUpListView();
	}
	
	/**
	 * Opens a dialog whose title field starts with the note's name. On submit it reads the fields
	 * and the note's text and passes them to an ACTION_EDIT intent with the calendar event item
	 * type.
	 */
	public void shareCalendar() {
		Toast t = Toast.makeText(OverviewActivity.this, currentItem.toString(), Toast.LENGTH_LONG);
		t.show();
		stringtitle = currentItem.toString();
		notizInhalt = "";
		
		
		
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_share_calendar);
		
		title = (EditText) dialog.findViewById(R.id.title);
		// replaceFirst takes a regex, and "\\.txt" matches a literal ".txt" at its first place
		// only: "a.txt" gives "a", "a.txt.txt" gives "a.txt".
		title.setText(currentItem.toString().replaceFirst("\\.txt", ""));
		location = (EditText) dialog.findViewById(R.id.location);
		allDay = (CheckBox) dialog.findViewById(R.id.allDay);
		submit = (Button) dialog.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	stringtitle = title.getText().toString();
            	stringlocation = location.getText().toString();
            	booleanallDay = allDay.isChecked();
            	// The note is read when submit is pressed, not when the dialog opened, so changes
            	// to the file in between are included.
            	notizInhalt = dateiLesen(currentItem.toString());
            	   	
        		Intent i = new Intent(android.content.Intent.ACTION_EDIT);
        		i.setType("vnd.android.cursor.item/event");
        		i.putExtra("title", stringtitle);
        		i.putExtra("description", notizInhalt);
        		i.putExtra("eventLocation", stringlocation);
        		i.putExtra("allDay", booleanallDay);
        		startActivity(i);
            }
        });
		
		
		
		
		
		
		
		dialog.show();
		
		
	}
	
	/**
	 * Resolves the name against the notes folder. Returns the file's text with '\n' after each
	 * line, or "something went wrong" if the file can't be opened or read.
	 */
	public String dateiLesen(String filename) {
		
		String itemPath = Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + filename;
		File clickedNote = new File(itemPath);
		
		 try (BufferedReader br = new BufferedReader(new FileReader(clickedNote))) {
    		 StringBuilder text = new StringBuilder();
    		 String ausgabe = "something went wrong";
	     	 String line;
     	
		     while ((line = br.readLine()) != null) {
		         text.append(line);
		         text.append('\n');
		     }
		     
		     ausgabe = text.toString();
		     
		     return ausgabe;
        
    	}catch (IOException e) {
		 
     	}
		 
		return "something went wrong";
	}
	
	public void rename() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rename);
		
		new_name = (EditText) dialog.findViewById(R.id.new_name);
		
		Button rename = (Button) dialog.findViewById(R.id.rename);
		rename.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	File new_file = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + new_name.getText().toString() + ".txt");
            	// Only an existing file with the target name blocks the rename; the dialog then
            	// stays open for another name.
            	if (!new_file.exists()) {
            		File from = new File(Environment.getExternalStorageDirectory().getPath() + "/floating notes/" + currentItem.toString());
            		from.renameTo(new_file);
        			Toast t = Toast.makeText(getApplicationContext(), "File renamed to " + new_name.getText().toString() + ".txt", Toast.LENGTH_LONG);
    		    	t.show();
    		    	setUpListView();
    		    	dialog.dismiss();
            	}
            	else {
        			Toast t = Toast.makeText(getApplicationContext(), "There is already a file named " + new_name.getText().toString(), Toast.LENGTH_LONG);
    		    	t.show();
            	}
            	
            	
            }
        });
		
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Opens a window first and then finishes this activity when the "closeoverview" setting
		// (default false) is on.
		if(v==newNote){
			
			SharedPreferences servicePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        boolean closeoverview = servicePrefs.getBoolean("closeoverview", false);
			newWindow();
			if(closeoverview) {
				finish();
			}
			
		}
		if(v==showHelp) {
			
			dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_help);
	        
	        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// Copies the dialog's window attributes and widens them to fill the screen. They are
			// applied after show() so they act on the window once it is displayed.
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		
			
	        
			dialog.show();
			
			dialog.getWindow().setAttributes(lp);
		}
		

	}
	
	/**
	 * Finishing on every stop ends the activity whenever it leaves the screen; coming back runs
	 * onCreate and reloads the list.
	 */
	protected void onStop() {
		super.onStop();	
		finish();
	}
	
	// opens the first note window whose service isn't running yet
	public void newWindow() {
		
		// Checks MultiWindow1 to MultiWindow4 in order and shows the first whose service isn't
		// running, using a window id equal to its number. For example, with 1 and 2 running,
		// MultiWindow3 opens with id 3. With all four running, only a toast appears.
		if (!isMyServiceRunning("MultiWindow1")) {
			StandOutWindow.show(this.getApplicationContext(), MultiWindow1.class, 1);
		}
		
		else if (!isMyServiceRunning("MultiWindow2")) {
			StandOutWindow.show(this.getApplicationContext(), MultiWindow2.class, 2);
		}
		
		else if (!isMyServiceRunning("MultiWindow3")) {
			StandOutWindow.show(this.getApplicationContext(), MultiWindow3.class, 3);
		}
		
		else if (!isMyServiceRunning("MultiWindow4")) {
			StandOutWindow.show(this.getApplicationContext(), MultiWindow4.class, 4);
		}
		
		else {
			Toast t = Toast.makeText(getApplicationContext(), "Window maximum reached!", Toast.LENGTH_LONG);
			t.show();
		}
		
	}
	
	/**
	 * Builds the fully qualified class name from the package prefix, so "MultiWindow2" becomes
	 * "dalvator.ragingtools.com.MultiWindow2". It compares that name with each running service's
	 * class name; Integer.MAX_VALUE asks for the whole list.
	 */
	private boolean isMyServiceRunning(String serviceToTest) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    String s = "dalvator.ragingtools.com." + serviceToTest;
	    
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	    	
	        if (s.equals(service.service.getClassName())) {
	        	
	            return true;
	        }
	    }
	    return false;
	}
	
	
}
