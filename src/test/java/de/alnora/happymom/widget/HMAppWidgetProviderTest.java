/*
 * Checks HMAppWidgetProvider and HMRemoteViewsService through HomeScreen's helpers. Updating
 * widgets gives each one a click template aimed at its own id. The factory serves one row per
 * noise value, and each row carries that value as its fill-in extra. The provider shows a toast
 * only for its click action.
 */
package de.alnora.happymom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.alnora.happymom.HomeScreen;
import de.alnora.happymom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HMAppWidgetProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));

	// createWidgets sends APPWIDGET_UPDATE to onReceive, which must hand it on to onUpdate.
	@Test
	public void updateGivesEachWidgetItsClickTemplate() {
		// Two widgets are made, so this shows each id gets its own template, not one shared
		// between them.
		for (int id : home.createWidgets(HMAppWidgetProvider.class, R.layout.hm_appwidget, 2)) {
			Intent click = shadowOf(HomeScreen.template(home, id)).getSavedIntent();
			assertEquals("de.alnora.happymom.widget.click", click.getAction());
			// -1 is returned only when the extra is missing, which would fail against any real id.
			assertEquals(id, click.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		}
	}

	@Test
	public void factoryServesNoiseValuesInOrder() throws Exception {
		// A plain intent with no widget id is enough for the factory to serve every row.
		List<View> rows = HomeScreen.rows(context, new Intent(context, HMRemoteViewsService.class));
		String[] noises = context.getResources().getStringArray(R.array.noise_values);
		assertEquals(noises.length, rows.size());
		for (int i = 0; i < noises.length; i++) {
			assertEquals(noises[i], ((TextView) rows.get(i)).getText().toString());
			// The row's text and its fill-in extra are both the raw noise value, for example the
			// first entry of noise_values for row 0.
			assertEquals(noises[i], HomeScreen.fillIn(rows.get(i)).getStringExtra(HMRemoteViewsService.EXTRA_CLICKED));
		}
	}

	@Test
	public void onlyClickActionShowsToast() throws Exception {
		int id = home.createWidget(HMAppWidgetProvider.class, R.layout.hm_appwidget);
		// This broadcast carries EXTRA_CLICKED but the action "other", so it must not produce a
		// toast.
		context.sendBroadcast(new Intent("other", null, context, HMAppWidgetProvider.class).putExtra(HMRemoteViewsService.EXTRA_CLICKED, "washer"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// send merges the fill-in extra into the template, so the toast text is the clicked value
		// "vacuum".
		HomeScreen.template(home, id).send(context, 0, new Intent().putExtra(HMRemoteViewsService.EXTRA_CLICKED, "vacuum"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("vacuum", ShadowToast.getTextOfLatestToast());
	}
}
