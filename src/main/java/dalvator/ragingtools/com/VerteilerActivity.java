/*
 * Decides what the app shows at start: it reads the "noteonly" preference and either opens a
 * floating note window or launches OverviewActivity, then finishes without a screen of its own.
 * openWindow asks isMyServiceRunning about each window service in turn and shows the first one
 * that is not running.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import wei.mark.standout.StandOutWindow;

public class VerteilerActivity extends Activity {
	boolean window1Runs = false;
	boolean window2Runs = false;
	boolean window3Runs = false;
	boolean window4Runs = false;
	
	//This activity determines the starting behaviour of the app. It checks if the window only mode is on; if so a note window is opened,
	//otherwise the overview will be shown.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean windowonly;
        		windowonly = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .getBoolean("noteonly", false);
		if (windowonly)
		{
	        openWindow();
		}
		else
		{
	        Intent i = new Intent(getApplicationContext(), OverviewActivity.class);
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(i);
		}
        // The activity only dispatches, so it closes itself whichever branch ran.
        finish();
      
        
  
    }
    
	public void openWindow(){
		// Windows are tried in order 1 to 4, and each one is shown with the id matching its
		// number; for example, if windows 1 and 2 are running, window 3 opens with id 3.
		if(!isMyServiceRunning("MultiWindow1"))
			{
			
	        StandOutWindow.show(getApplicationContext(), MultiWindow1.class, 1);
		
		}

	else if (!isMyServiceRunning("MultiWindow2")){
		
		        StandOutWindow.show(getApplicationContext(), MultiWindow2.class, 2);
		
	}
	else if (!isMyServiceRunning("MultiWindow3")){
		
		        StandOutWindow.show(getApplicationContext(), MultiWindow3.class, 3 );
		
		}
	else if (!isMyServiceRunning("MultiWindow4")){

			        StandOutWindow.show(getApplicationContext(), MultiWindow4.class, 4);
			
		}
	
	else
	{

		Toast t = Toast.makeText(getApplicationContext(), "Window maximum reached!",
				Toast.LENGTH_LONG);
		t.show();
		
	}
	finish();

	}
	
	private boolean isMyServiceRunning(String service) {
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    boolean servicefound = false;
	    // The prefix turns the short name into a fully qualified class name, which is compared
	    // with the class name of each running service; Integer.MAX_VALUE puts no limit on the list
	    // size.
	    service = "dalvator.ragingtools.com." + service;
	    for (ActivityManager.RunningServiceInfo rsi : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (service.equals(rsi.service.getClassName()))
		            {
	        	servicefound = true;
	        	break;
		            }
		    }
		    return servicefound;
	}
}
