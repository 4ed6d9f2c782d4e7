/*
 * Reads and writes app settings through one shared instance: the owned SKU list as a JSON array in
 * a private preferences file, and a timer duration from the default preferences. Purchases are
 * written as objects holding one sku field and read back into a string array in the same order.
 */
package de.alnora.happymom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsAccessor {

	private static final String USER_PREFS = "userPrefs";
	private final static String LOG_TAG = PrefsAccessor.class.getSimpleName();
	private static final String PURCHASES = "purchases";
	private static final String KEY_SKU = "sku";
	private static final String TIMER_DURATION = "timer_prefs";
	private static PrefsAccessor prefsAccessor;
	private Context context;

	private PrefsAccessor(Context context) {
		this.context = context;
	}

	/**
	 * The first context passed is kept for the life of the instance, and later arguments are
	 * ignored.
	 */
	public static PrefsAccessor getInstance(Context context) {
		if (prefsAccessor == null) {
			prefsAccessor = new PrefsAccessor(context);
		}
		return prefsAccessor;
	}

	public String[] getPurchases() {
		SharedPreferences sp = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		// There are three outcomes: nothing stored gives an empty array, unparseable JSON gives
		// null, and otherwise there is one entry per stored object.
		String json = sp.getString(PURCHASES, null);
		String purchases[] = null;
		if(json != null) {
			try {
				JSONArray ja = new JSONArray(json);
				purchases = new String[ja.length()];
				for(int i = 0; i < ja.length(); i++) {
					purchases[i] = ja.getJSONObject(i).getString(KEY_SKU);
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				purchases = null;
			}
		} else {
			purchases = new String[0];
		}
		return purchases;
	}

	public void setPurchases(String[] array) {
		SharedPreferences sp = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		JSONArray ja = new JSONArray();
		try {
			for(int i = 0; i<array.length; i++) {
				if(array[i] != null) {
					JSONObject j = new JSONObject();
					j.put(KEY_SKU, array[i]);
					ja.put(j);
				}
			}
			// Null entries were skipped above. commit writes synchronously, and nothing is written
			// if building the JSON throws.
			editor.putString(PURCHASES, ja.toString());
			editor.commit();
		} catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	public int getTimerDuration() {
		String timerDurationString = PreferenceManager.getDefaultSharedPreferences(context).getString(TIMER_DURATION, "0");
		// The value is stored as a string with default "0", and a non-numeric value makes parseInt
		// throw.
		return Integer.parseInt(timerDurationString);
	}
}
