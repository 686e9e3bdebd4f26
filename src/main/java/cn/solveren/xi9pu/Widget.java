/*
 * Sets up the widget's click actions on each update. Tapping the layout broadcasts the STOPSTART
 * action, the first button opens ScreenAdjusterActivity and the second opens Brightness. One
 * RemoteViews is applied to every widget id passed in.
 */
package cn.solveren.xi9pu;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
	
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("cn.solveren.xi9pu.STOPSTART"), 0);
				views.setOnClickPendingIntent(R.id.layout, pendingIntent);
		// Both activity PendingIntents use request code 0 but target different components, so they
		// stay distinct.
		views.setOnClickPendingIntent(R.id.button, PendingIntent.getActivity(context, 0, new Intent(context,ScreenAdjusterActivity.class), 0));
		views.setOnClickPendingIntent(R.id.button2, PendingIntent.getActivity(context, 0, new Intent(context,Brightness.class), 0));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
