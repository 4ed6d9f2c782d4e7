package de.alnora.happymom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.alnora.happymom.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HMRemoteViewsService extends RemoteViewsService {

	private static final String TAG = HMRemoteViewsService.class.getSimpleName();
	public final static String EXTRA_CLICKED = "extraClicked";

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HMRemoteViewsFactory(getApplicationContext(), intent);
	}


	/**
	 * The items are loaded once in onCreate. Because onDataSetChanged is empty, the list only
	 * changes when a new factory is created.
	 */
	public class HMRemoteViewsFactory implements RemoteViewsFactory {

		private Context mContext;
		private List<String> mWidgetItems = new ArrayList<String>();

		public HMRemoteViewsFactory(Context context, Intent intent) {
			mContext = context;

		}

		@Override
		public void onCreate() {
			// load noises
			String[] noises = mContext.getResources().getStringArray(R.array.noise_values);
			Log.d(TAG, "loaded Resources for widget: " + noises.toString());
			for (int i = 0; i < noises.length; i++) {
				mWidgetItems.add(noises[i]);
			}
		}
		
		@Override
		public void onDataSetChanged() {
			// In onDataSetChanged() you can reload a Cursor with a new query based on filter criteria,
			// or reload an ArrayList as you see fit. 
		}

		@Override
		public void onDestroy() {
			
		}

		@Override
		public int getCount() {
			return mWidgetItems.size();
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public RemoteViews getViewAt(int position) {
			RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.hm_widget_row);
			rv.setTextViewText(R.id.tv_widget_row, mWidgetItems.get(position));
			// setTextViewTextSize needs API 16; older versions keep the layout's text size.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rv.setTextViewTextSize(R.id.tv_widget_row, TypedValue.COMPLEX_UNIT_SP, 22);
			}
			// Next, we set a fill-intent which will be used to fill-in the pending intent template
			// which is set on the collection view in HMAppWidgetProvider.

			Log.d(TAG, "Text für Button: " + mWidgetItems.get(position));
			Intent fillInIntent = new Intent();
			Bundle extras = new Bundle();

			// HMAppWidgetProvider.onReceive reads this value and shows it in a toast.
			extras.putString(HMRemoteViewsService.EXTRA_CLICKED, mWidgetItems.get(position));
			fillInIntent.putExtras(extras);
			// Make it possible to distinguish the individual on-click
			// action of a given item
			rv.setOnClickFillInIntent(R.id.tv_widget_row, fillInIntent);
			return rv;
		}

		@Override
		public RemoteViews getLoadingView() {
			// You can create a custom loading view (for instance when getViewAt() is slow.) If you
			// return null here, you will get the default loading view.
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			// Using positions as IDs is stable only because the item list never changes after
			// onCreate.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
}
