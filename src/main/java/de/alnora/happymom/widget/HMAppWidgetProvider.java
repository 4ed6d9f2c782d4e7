package de.alnora.happymom.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import de.alnora.happymom.R;

public class HMAppWidgetProvider extends AppWidgetProvider {

	private static final String TAG = HMAppWidgetProvider.class.getSimpleName();
	private static final String CLICK_ACTION = "de.alnora.happymom.widget.click";

	/**
	 * setRemoteAdapter(int, Intent) needs API 14.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Log.d(TAG, "widget updated");
		for (int i = 0; i < appWidgetIds.length; ++i) {
			// Set up the intent that starts the HMRemoteViewsService, which will
			// provide the views for this collection.
			Intent intent = new Intent(context, HMRemoteViewsService.class);
			// Add the app widget ID to the intent extras.
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Intent equality ignores extras. Putting the intent's own URI into its data makes
			// each widget ID's intent distinct, so the system doesn't reuse one adapter for all
			// widgets.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// Instantiate the RemoteViews object for the widget layout.
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.hm_appwidget);
			// Set up the RemoteViews object to use a RemoteViews adapter.
			// This adapter connects
			// to a RemoteViewsService  through the specified intent.
			// This is how you populate the data.
			
			rv.setRemoteAdapter(R.id.lv_widget, intent);

			// Here we setup the a pending intent template. Individuals items of a collection
			// cannot setup their own pending intents, instead, the collection as a whole can
			// setup a pending intent template, and the individual items can set a fillInIntent
			// to create unique behavior on an item to item basis.
			Intent clickIntent = new Intent(context, HMAppWidgetProvider.class);
			clickIntent.setAction(CLICK_ACTION);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// This gives each widget its own PendingIntent. All of them use request code 0 and
			// differ only in extras, so without distinct data they would collapse into one.
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			// FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent that already
			// exists.
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Each row's fill-in intent from HMRemoteViewsService is merged into this template,
			// adding EXTRA_CLICKED.
			rv.setPendingIntentTemplate(R.id.lv_widget, clickPendingIntent);

			// Tell the AppWidgetManager to perform an update on the current app widget.
			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only item clicks carry a clicked button; other widget broadcasts are passed on.
		if (CLICK_ACTION.equals(intent.getAction())) {
			// This is the row's raw noise value, or null if the broadcast didn't carry it.
			String buttonClicked = intent.getStringExtra(HMRemoteViewsService.EXTRA_CLICKED);
			Log.d(TAG, "clicked " + buttonClicked);
			Toast.makeText(context, buttonClicked, Toast.LENGTH_SHORT).show();
		}
		// super is called for every action so that the standard widget broadcasts still reach
		// onUpdate and the other callbacks.
		super.onReceive(context, intent);    
	}
}
