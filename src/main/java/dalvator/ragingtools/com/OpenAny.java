/*
 * Opens the file named by the launching intent's data URI and reads it into one string. It saves
 * that string as "stringToLoad" in "loadingPrefs", then starts MainActivity in a new task and
 * finishes itself.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class OpenAny extends Activity {
	
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        String file_path = intent.getData().getPath();
       
        
        Toast t = Toast.makeText(getApplicationContext(), file_path, Toast.LENGTH_LONG);
    	t.show();
        
        SharedPreferences loadingPrefs = getSharedPreferences("loadingPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = loadingPrefs.edit();
        
        // commit() writes synchronously, so the text is saved before MainActivity starts.
        editor.putString("stringToLoad", liesDatei(file_path));
        editor.commit();
        
        
        Intent i = new Intent();
        i.setClass(getApplicationContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        
        finish();
        return;
	}
	
	/**
	 * Ends every line with '\n', so "a\nb" comes back as "a\nb\n". On failure it shows a toast and
	 * returns what was read so far, which is "" if the file can't be opened.
	 */
	public String liesDatei(String path) {
	
		File note = new File(path);
	    StringBuilder text = new StringBuilder();
	    
	    
	 try (BufferedReader br = new BufferedReader(new FileReader(note))) {
	     String line;
	
	     while ((line = br.readLine()) != null) {
	         text.append(line);
	         text.append('\n');
	     }
	 }
	 catch (IOException e) {
		 Toast t = Toast.makeText(getApplicationContext(), "Failed to open " + path, Toast.LENGTH_LONG);
	     t.show();
	 }
	 
	 return text.toString();
	}
}
