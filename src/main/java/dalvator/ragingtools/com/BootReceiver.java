/*
 * On any broadcast it receives, starts NotificationService only if the default preference
 * "startnotification" is true; because the preference defaults to false, nothing starts until it
 * has been set.
 */
package dalvator.ragingtools.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean startnotification = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(
						"startnotification", false);
		if (startnotification) {
			context.startService(new Intent(context, NotificationService.class));
		}
	}
}
