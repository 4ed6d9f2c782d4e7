/*
 * Checks PrefsAccessor. Purchases come back in order with null entries dropped, as an empty array
 * when none were stored, and as null when the stored "purchases" string in "userPrefs" does not
 * parse. Timer duration is read as a string from the default shared preferences and parsed to an
 * int, giving 0 when unset.
 */
package de.alnora.happymom.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrefsAccessorTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final PrefsAccessor prefs;

	public PrefsAccessorTest() {
		// JUnit builds a new test instance for every test method, so each test gets a freshly
		// built singleton.
		ReflectionHelpers.setStaticField(PrefsAccessor.class, "prefsAccessor", null);
		prefs = PrefsAccessor.getInstance(context);
	}

	@Test
	public void purchasesKeepOrderAndDropNulls() {
		prefs.setPurchases(new String[] {"x", null, "y"});
		assertArrayEquals(new String[] {"x", "y"}, prefs.getPurchases());
	}

	@Test
	public void purchasesEmptyWhenUnsetAndNullWhenNotJson() {
		assertEquals(0, prefs.getPurchases().length);
		context.getSharedPreferences("userPrefs", Context.MODE_PRIVATE).edit().putString("purchases", "not json").commit();
		assertNull(prefs.getPurchases());
	}

	@Test
	public void timerDurationComesFromDefaultPrefs() {
		assertEquals(0, prefs.getTimerDuration());
		// The value is stored as the string "15" and comes back as the int 15.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("timer_prefs", "15").commit();
		assertEquals(15, prefs.getTimerDuration());
	}
}
