/*
 * Lets the user combine notes into one text and save it. At start it loads the note whose path is
 * stored under "anhangsDatei" in the "anhangPrefs" preferences into an editable preview. It lists
 * the files of the "floating notes" folder on external storage, and each tapped file's text is
 * appended to the preview. The save button overwrites the originally opened note after a
 * confirmation dialog. Save-as swaps the two save buttons for a filename field and a confirm
 * button, then writes the preview to a new .txt file in that folder, asking before it replaces an
 * existing one. Whether save_as_enter is visible records which button set is showing, and
 * onBackPressed reads it.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class AnhangActivity extends Activity implements View.OnClickListener {




	/**
	 * Shows the bare file names of the notes folder; tapping an entry appends that file to the
	 * preview.
	 */
	ListView notesList;
	Button save_button;
	Button save_as_select;
	Button save_as_enter;
	/**
	 * Absolute path of the note opened at start; the save button overwrites exactly this file.
	 */
	String filesource;
	/**
	 * Holds the opened note followed by every appended note, and its full text is what each save
	 * writes.
	 */
	EditText preview;
	EditText filename_eingabe;
	Dialog dialog;
	/**
	 * Target of the latest save-as attempt, kept in a field so the overwrite dialog's listener can
	 * still reach it.
	 */
	File file2saveas;
	/**
	 * The fade in and fade out pair plays when switching to filename entry, and the fade back pair
	 * plays when returning to the save buttons.
	 */
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	Animation fadeBackInAnimation;
	Animation fadeBackOutAnimation;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.append_layout);
		
		Window win = this.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		SharedPreferences anhangPref = getSharedPreferences("anhangPrefs",
				MODE_PRIVATE);
		// If the key is missing, the fallback text is still passed on to append as a path.
		filesource = anhangPref
				.getString("anhangsDatei", "something went wrong.");

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeBackInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_back_in);
		fadeBackOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_back_out);


		notesList = (ListView) findViewById(R.id.noteslist);
		notesList.setCacheColorHint(Color.TRANSPARENT);

		save_button = (Button) findViewById(R.id.save);
		save_button.setOnClickListener(this);

		save_as_select = (Button) findViewById(R.id.save_as);
		save_as_select.setOnClickListener(this);

		preview = (EditText) findViewById(R.id.preview);
		// The preview must be found before this call, because append writes into it; the opened
		// note becomes the first block of text.
		append(filesource);

		filename_eingabe = (EditText) findViewById(R.id.filename_save_as);
		// The field stays hidden until save-as is chosen, and INVISIBLE keeps its layout space
		// reserved.
		filename_eingabe.setVisibility(View.INVISIBLE);

		save_as_enter = (Button) findViewById(R.id.create_new);
		save_as_enter.setOnClickListener(this);
		save_as_enter.setVisibility(View.INVISIBLE);

		setUpListView();

	}

	/**
	 * Fills the list only when external storage is mounted; otherwise a toast is shown and the
	 * list gets no adapter.
	 */
	public void setUpListView() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File f = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/floating notes");
			File[] filelist = f.listFiles(); // listet Datei-Namen auf
			ArrayList<String> stringFileList = new ArrayList<String>();

			// listFiles returns null when the folder is missing or unreadable, which leaves the
			// list empty instead of crashing.
			if (filelist != null) {
				for (int i = 0; i < filelist.length; i++) {
					String dateiname = filelist[i].getName();
					stringFileList.add(dateiname);
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_item, stringFileList);
			notesList.setAdapter(adapter);
			registerForContextMenu(notesList);

			notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> myAdapter, View myView,
						int myItemInt, long mylng) {

					String itemPath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/floating notes/"
							+ notesList.getItemAtPosition(myItemInt).toString();

					append(itemPath);
				}
			});

		} else {

			Toast t = Toast.makeText(getApplicationContext(),
					"Not able to load notes!", Toast.LENGTH_LONG);
			t.show();

		}
	}

	/**
	 * Reads the file line by line, ends each line with '\n' even when the file has no final
	 * newline, and adds the text after the preview's current text, so taps concatenate notes in
	 * tap order. For example, a preview of "a\n" plus a file holding "b" gives "a\nb\n". On an
	 * IOException only the error text is appended.
	 */
	public void append(String source_filename) {

		File clickedNote = new File(source_filename);

		try (BufferedReader br = new BufferedReader(new FileReader(clickedNote))) {
			StringBuilder text = new StringBuilder();

			String line;

			while ((line = br.readLine()) != null) { // Zeilen auslesen
				text.append(line);
				text.append('\n');
			}
			// The preview changes only after the whole file is read, so a read that fails partway
			// adds none of that file's lines.
			preview.setText(preview.getText() + text.toString());

		} catch (IOException e) {
			preview.setText(preview.getText() + "ERROR - CONTACT US PLEASE");
		}
	}

	@Override
	public void onClick(final View v) {

		if (v == save_button) { // asks before overwriting the opened file

				
				
				
				String dateiname = filesource.replaceFirst(Environment
						.getExternalStorageDirectory().getPath()
						+ "/floating notes/", "");

				dialog = new Dialog(this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_overwrite);
				dialog.setTitle("Title...");

				TextView text = (TextView) dialog.findViewById(R.id.warning);

				text.setText("You opened "
						+ dateiname
						+ " to attend another note. If you click 'YES', "
						+ dateiname
						+ " will be overwritten. If you want to choose another filename, click 'NO' and select 'SAVE AS'. Do you want to overwrite "
						+ dateiname + "?");

				Button yes = (Button) dialog.findViewById(R.id.yes);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The whole preview, which began with this note's text, replaces the note.
						File output = new File(filesource);
						// The text goes to a temporary file first, so the note is replaced only
						// once the new text is written in full.
						File temp = new File(filesource + ".tmp");

						try (FileWriter writer = new FileWriter(temp)) {
							writer.write(preview.getText().toString());
							
							writer.flush();
							// The writer is closed here, before the delete and rename, so all text
							// is on disk first; the second close from try-with-resources does
							// nothing more.
							writer.close();
							output.delete();
							temp.renameTo(output);

							Toast t = Toast.makeText(
									getApplicationContext(),
									filesource + " has been overwritten!",
									Toast.LENGTH_LONG);
							t.show();

						} catch (IOException e) {
							// On a write failure the temporary file is removed and the original
							// note is not touched.
							temp.delete();
							Toast t = Toast.makeText(getApplicationContext(),
									"ERROR_1 - Please contact the developer!",
									Toast.LENGTH_LONG);
							t.show();
						}
						dialog.dismiss();
					}
				});

				Button no = (Button) dialog.findViewById(R.id.no);
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
		
		}

		// Swaps the visible controls: the save buttons fade out and the filename field and confirm
		// button fade in.
		if (v == save_as_select) {

			save_button.startAnimation(fadeOutAnimation);
			save_as_select.startAnimation(fadeOutAnimation);
			save_button.setVisibility(View.INVISIBLE);
			save_as_select.setVisibility(View.INVISIBLE);

			filename_eingabe.startAnimation(fadeInAnimation);
			save_as_enter.startAnimation(fadeInAnimation);
			filename_eingabe.setVisibility(View.VISIBLE);
			save_as_enter.setVisibility(View.VISIBLE);

		}

		if (v == save_as_enter) {
			File folder = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/floating notes");

			if (!folder.exists()) {
				folder.mkdirs();
			}

			file2saveas = new File(folder + "/"
					+ filename_eingabe.getText().toString() + ".txt");

			if (!file2saveas.exists()) {
				// save() writes the file and then restores the save buttons itself.
				save();

				filename_eingabe.setVisibility(View.INVISIBLE);
				filename_eingabe.startAnimation(fadeBackOutAnimation);
				save_as_enter.setVisibility(View.INVISIBLE);
				save_as_enter.startAnimation(fadeBackOutAnimation);
				save_as_select.setVisibility(View.VISIBLE);
				save_as_select.startAnimation(fadeBackInAnimation);
				save_button.setVisibility(View.VISIBLE);
				save_button.startAnimation(fadeBackInAnimation);

			} else { // Datei schon vorhanden

				// When the name is taken, a dialog asks whether to replace the file.
				dialog = new Dialog(this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_overwrite);

				TextView text = (TextView) dialog.findViewById(R.id.warning);

				text.setText("There is already a file name "
						+ filename_eingabe.getText().toString()
						+ ". Do you want to overwrite it?");

				Button yes = (Button) dialog.findViewById(R.id.yes);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The file must be deleted first, because save() refuses any existing
						// file; save() rebuilds the name from the field, not from file2saveas.
						file2saveas.delete();	
						save();
						dialog.dismiss();
					}
				});

				Button no = (Button) dialog.findViewById(R.id.no);
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}

		}
	}

	/**
	 * Writes the preview to "<folder>/<field>.txt" only if that file does not exist yet, creating
	 * the folder when needed, and then collapses the filename entry back to the save buttons. If
	 * the file exists, it only shows a toast and the entry stays open.
	 */
	public void save() {

		File folder = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/floating notes");

		if (!folder.exists()) {
			folder.mkdirs();
		}

		File file = new File(folder + "/"
				+ filename_eingabe.getText().toString() + ".txt");

		if (!file.exists()) {

			try (FileWriter writer = new FileWriter(folder + "/"
						+ filename_eingabe.getText().toString() + ".txt")) {
				writer.write(preview.getText().toString());
				writer.flush();
				writer.close();

				Toast t = Toast
						.makeText(getApplicationContext(),
								"saved as "
										+ filename_eingabe.getText().toString(),
								Toast.LENGTH_LONG);
				t.show();

			} catch (IOException e) {

				// After a failed write the toast is shown, but the collapse below still runs.
				Toast t = Toast.makeText(getApplicationContext(),
						"ERROR_1 - Please contact the developer!",
						Toast.LENGTH_LONG);
				t.show();
			}

			/*
			 * Einklapp-Vorgang nach dem save!
			 */

			filename_eingabe.setVisibility(View.INVISIBLE);
			filename_eingabe.startAnimation(fadeBackOutAnimation);
			save_as_enter.setVisibility(View.INVISIBLE);
			save_as_enter.startAnimation(fadeBackOutAnimation);
			save_as_select.setVisibility(View.VISIBLE);
			save_as_select.startAnimation(fadeBackInAnimation);
			save_button.setVisibility(View.VISIBLE);
			save_button.startAnimation(fadeBackInAnimation);

		} else { // Datei vorhanden?

			Toast t = Toast.makeText(getApplicationContext(),
					"File does already exist. Choose another filename!",
					Toast.LENGTH_LONG);
			t.show();

		}
	}

	/**
	 * The first back press closes an open filename entry and the next one finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		if (save_as_enter.getVisibility() == View.VISIBLE) {

			filename_eingabe.setVisibility(View.INVISIBLE);
			filename_eingabe.startAnimation(fadeBackOutAnimation);
			save_as_enter.setVisibility(View.INVISIBLE);
			save_as_enter.startAnimation(fadeBackOutAnimation);
			save_as_select.setVisibility(View.VISIBLE);
			save_as_select.startAnimation(fadeBackInAnimation);
			save_button.setVisibility(View.VISIBLE);
			save_button.startAnimation(fadeBackInAnimation);
		} else {
			finish();
		}
	}
}
