/*
 * Drives the app the way a launcher and a user would, inside Robolectric, and prints what each
 * step shows. It places two widgets of HMAppWidgetProvider and takes the adapter intent from the
 * first widget's RemoteViews. It binds HMRemoteViewsService with that intent, inflates every row
 * its factory serves, then fires the list's click template merged with the second row's fill-in
 * intent and reads the toast. Last, it fills plain ListViews with NoiseListAdapter and
 * SKUDetailListAdapter. The static helpers rows, template and fillIn are shared with
 * HMAppWidgetProviderTest, and they read private Robolectric and framework fields by name through
 * ReflectionHelpers.
 */
package de.alnora.happymom;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.SkuDetails;

import de.alnora.happymom.adapter.NoiseListAdapter;
import de.alnora.happymom.adapter.SKUDetailListAdapter;
import de.alnora.happymom.widget.HMAppWidgetProvider;
import de.alnora.happymom.widget.HMRemoteViewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The start: does the home screen's part for the widget and the adapters' caller's part, and prints
 * what a person would see. Run it with: mvn -q test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
		// Two widgets are placed: the provider gets APPWIDGET_UPDATE for both ids.
		int[] ids = home.createWidgets(HMAppWidgetProvider.class, R.layout.hm_appwidget, 2);
		System.out.println("Widgets on the home screen: " + Arrays.toString(ids));

		// Bind the service with the adapter intent that onUpdate gave the first widget.
		Object info = ReflectionHelpers.<Map<Integer, Object>>getField(home, "widgetInfos").get(ids[0]);
		// lastRemoteViews is the RemoteViews the provider last pushed for this id, and its
		// mActions list records each setter call made on it.
		RemoteViews widget = ReflectionHelpers.getField(info, "lastRemoteViews");
		Intent adapterIntent = null;
		// The loop keeps the last SetRemoteViewsAdapterIntent action it finds; with none,
		// adapterIntent stays null and onBind receives null.
		for (Object action : ReflectionHelpers.<List<?>>getField(widget, "mActions")) {
			if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
				adapterIntent = ReflectionHelpers.getField(action, "mIntent");
			}
		}
		List<View> rows = rows(context, adapterIntent);
		System.out.println("Widget " + ids[0] + " lists:");
		for (View row : rows) {
			System.out.println("\t" + ((TextView) row).getText());
		}

		// A click on the second row fires the list's template, filled in with that row's intent.
		template(home, ids[0]).send(context, 0, fillIn(rows.get(1)));
		// Sending only queues the broadcast; idling the main looper delivers it, so the toast
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Click on \"" + ((TextView) rows.get(1)).getText() + "\", toast: " + ShadowToast.getTextOfLatestToast());

		ListView noiseList = new ListView(context);
		List<String> noises = Arrays.asList(context.getResources().getStringArray(R.array.noise_values));
		// A null listener means this list hands clicked rows to no one.
		noiseList.setAdapter(new NoiseListAdapter(context, R.layout.noise_row, noises, null));
		System.out.println("Noise list:");
		for (int i = 0; i < noiseList.getCount(); i++) {
			View row = noiseList.getAdapter().getView(i, null, noiseList);
			System.out.println("\t" + ((TextView) row.findViewById(R.id.tb_noise_row)).getText());
		}

		ListView skuList = new ListView(context);
		List<SkuDetails> skus = Arrays.asList(new SkuDetails("noise_pack", "Noise pack", "Three more noises", "1,99 €"),
				new SkuDetails("timer", "Timer", "Stops the noise after a while", "0,99 €"));
		// The stub Inventory owns nothing, so every row shows its price on an enabled button.
		skuList.setAdapter(new SKUDetailListAdapter(context, R.layout.sku_row, skus, new Inventory(), null));
		System.out.println("Shop:");
		for (int i = 0; i < skuList.getCount(); i++) {
			View row = skuList.getAdapter().getView(i, null, skuList);
			System.out.println("\t" + ((TextView) row.findViewById(R.id.tv_sku_row_title)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.tv_sku_row_description)).getText()
					+ " [" + ((Button) row.findViewById(R.id.btn_sku_row_price)).getText() + "]");
		}
	}

	/** Binds HMRemoteViewsService as the launcher does and lays out each row its factory serves. */
	public static List<View> rows(Context context, Intent intent) throws Exception {
		// onBind returns a raw IBinder; asInterface wraps it so the factory can be called the way
		// the launcher's host would call it.
		IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(Robolectric.setupService(HMRemoteViewsService.class).onBind(intent));
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < factory.getCount(); i++) {
			// Each row is inflated with no parent, in the order the factory's getViewAt gives it.
			rows.add(factory.getViewAt(i).apply(context, null));
		}
		return rows;
	}

	/** The click template that onUpdate set on the widget's list. */
	public static PendingIntent template(ShadowAppWidgetManager home, int id) {
		// The cast assumes the list's tag holds the template; a missing tag gives null.
		return (PendingIntent) home.getViewFor(id).findViewById(R.id.lv_widget).getTag();
	}

	/** The fill-in intent that a click on the row merges into the list's template. */
	public static Intent fillIn(View row) {
		// The fillInIntent tag holds a framework object, and the intent itself sits in its
		// mFillIntent field.
		return ReflectionHelpers.getField(row.getTag(com.android.internal.R.id.fillInIntent), "mFillIntent");
	}
}
