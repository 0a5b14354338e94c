/*
 * Starts a floating window and finishes at once, without showing its own screen. It picks the
 * first of MultiWindow1 to MultiWindow4 whose service is not running and shows it with ids 1 to 4
 * in the same order. When all four are running, it only shows a toast.
 */
package dalvator.ragingtools.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import wei.mark.standout.StandOutWindow;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isMyServiceRunning("MultiWindow1")) {
			StandOutWindow.show(getApplicationContext(), MultiWindow1.class, 1);
		} else if (!isMyServiceRunning("MultiWindow2")) {
			StandOutWindow.show(getApplicationContext(), MultiWindow2.class, 2);
		} else if (!isMyServiceRunning("MultiWindow3")) {
			StandOutWindow.show(getApplicationContext(), MultiWindow3.class, 3);
		} else if (!isMyServiceRunning("MultiWindow4")) {
			StandOutWindow.show(getApplicationContext(), MultiWindow4.class, 4);
		} else {
			Toast t = Toast.makeText(getApplicationContext(),
					"Window maximum reached!", Toast.LENGTH_LONG);
			t.show();
		}
		finish();
	}

	/**
	 * Builds the full class name from the package prefix, for example
	 * "dalvator.ragingtools.com.MultiWindow2", and compares it against every running service,
	 * because Integer.MAX_VALUE places no limit on the list.
	 */
	private boolean isMyServiceRunning(String serviceToTest) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String serviceClassName = "dalvator.ragingtools.com." + serviceToTest;
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
