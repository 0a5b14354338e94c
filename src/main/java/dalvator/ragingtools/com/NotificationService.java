/*
 * Started service that posts an ongoing notification which opens MainActivity when tapped, so a
 * new note can be started from the status bar. All work happens in onCreate; onBind returns null,
 * so the service can be started but not bound.
 */
package dalvator.ragingtools.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {
	 NotificationManager manager;
	     @Override
		    public IBinder onBind(Intent intent) {
		        return null;
		    }

		    @Override
		    public void onCreate() {
		        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		        int icon = android.R.drawable.ic_menu_add;
		        CharSequence tickerText = "new note";
		        long when = System.currentTimeMillis();
		        
		        Notification notification = new Notification(icon, tickerText, when);
		        // FLAG_ONGOING_EVENT keeps the notification from being cleared along with
		        // dismissible ones.
		        notification.flags = Notification.FLAG_ONGOING_EVENT;
		        
		        Context context = getApplicationContext();
		        CharSequence contentTitle = "Floating Notes";
		        CharSequence contentText = "Click here to open a new note";
		        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
		        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras.
		        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        

		        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		        // 001 is an octal literal whose value is 1; posting again under the same id
		        // replaces this notification.
		        int NOTIFICATION_ID = 001;
		        manager.notify(NOTIFICATION_ID, notification);
		    }
    }
