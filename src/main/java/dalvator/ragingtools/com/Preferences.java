/*
 * Shows the settings screen from the preferences resource and gives its "share" and "contact"
 * entries click handlers. "share" sends a plain-text recommendation, and "contact" opens an email
 * with device and app version details. The screen finishes itself in onStop, like the notes
 * overview.
 */
package dalvator.ragingtools.com;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity{
	
	Dialog dialog;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preferences);
		

		
		final Preference contact = findPreference("contact");
		
		
		final Preference share = findPreference("share");
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				 // Sent as EXTRA_TEXT with type "text/plain", so any app that accepts plain text
				 // can handle it.
				 String shareBody = "\nHey You!\nI use Floating Notes, a floating note-application for Android. You can have multiple notes flying above any other app!\nCheck it out!\n\n";
			        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			        sharingIntent.setType("text/plain");
			        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			        startActivity(sharingIntent);

				return true;
			}
		});
		
		contact.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				
				 	String model = Build.MODEL;
		            
		            int androidversionint = Build.VERSION.SDK_INT; 
		            
		            String brand = Build.BRAND;
		            
		            // pInfo stays null if the package lookup fails, and appversion then falls back
		            // to "not available".
		            PackageInfo pInfo = null;
					try {
						pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
		            String appversion = "not available";
		            if (pInfo != null) {
		            	appversion = pInfo.versionName;
		            }
		            
		            String Device = "Device: " + brand + " " + model;
		            String Androidversion = "Androidversion: " + androidversionint;
		            String AppVersion = "Appversion: Floating Notes " + appversion;
		            
		            // Dash lines frame three info lines: brand "X", model "Y" and SDK 21 give
		            // "Device: X Y", then "Androidversion: 21", then the app version line.
		            String systeminfo = "-----------" + "\n" + Device + "\n" + Androidversion + "\n" + AppVersion + "\n" + "-----------" + "\n"; 
				
				Intent mailto = new Intent(android.content.Intent.ACTION_SEND);
		        // Type "message/rfc822" limits the matches to email apps, and createChooser asks
		        // the user to pick one each time.
		        mailto.setType("message/rfc822");
		        mailto.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});       
		        mailto.putExtra(Intent.EXTRA_SUBJECT, "[FNotes] Contact");
		        mailto.putExtra(Intent.EXTRA_TEXT, systeminfo);
		        
		        
		        startActivity(Intent.createChooser(mailto, "Select email application."));

				return true;
			}
		});
			
	}
	@Override
	protected void onStop() {
		super.onStop();	
		finish();
	}
}
