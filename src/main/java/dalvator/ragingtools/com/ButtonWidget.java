/*
 * Updates every widget instance with one shared layout in which the homewidget button opens
 * OverviewActivity and the newwidget button opens MainActivity. Both intents carry
 * FLAG_ACTIVITY_NEW_TASK, which an activity start from outside an activity context needs. The two
 * click handlers are wrapped as PendingIntents and applied to all the given widget ids at once.
 */
package dalvator.ragingtools.com;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class ButtonWidget extends AppWidgetProvider {

	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		RemoteViews remoteViews = new RemoteViews(
				context.getPackageName(), R.layout.widget_layout);

		Intent homeIntent = new Intent(context, OverviewActivity.class);

		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent newIntent = new Intent(context, MainActivity.class);
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Both use request code 0, but their target activities differ, so the system keeps them as
		// two distinct PendingIntents.
		PendingIntent homePendingIntent = PendingIntent.getActivity(context, 0, homeIntent, 0);
		PendingIntent newPendingIntent = PendingIntent.getActivity(context, 0, newIntent, 0);
		
		remoteViews.setOnClickPendingIntent(R.id.homewidget,homePendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.newwidget, newPendingIntent);

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}
}
