/*
 * Checks SKUDetailListAdapter with two SkuDetails. An item the Inventory does not own shows title,
 * description and price on an enabled button, and clicking it passes a view tagged with that
 * SkuDetails. An item the Inventory owns shows "bought" on a disabled button, and its sku is saved
 * in PrefsAccessor's purchases. Each test starts from a cleared PrefsAccessor singleton.
 */
package de.alnora.happymom.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.Inventory;
import com.android.vending.billing.SkuDetails;

import de.alnora.happymom.R;
import de.alnora.happymom.util.PrefsAccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SKUDetailListAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ListView parent = new ListView(context);
	private final List<SkuDetails> skus = Arrays.asList(new SkuDetails("a", "Title A", "Text A", "1,99 €"),
			new SkuDetails("b", "Title B", "Text B", "2,99 €"));
	private final List<View> clicked = new ArrayList<View>();

	@Before
	public void resetPrefs() {
		// PrefsAccessor keeps one static instance; clearing it makes getInstance build a new one,
		// so no earlier test's instance carries over.
		ReflectionHelpers.setStaticField(PrefsAccessor.class, "prefsAccessor", null);
	}

	@Test
	public void unpaidRowsShowPriceAndStoreNothing() {
		SKUDetailListAdapter adapter = new SKUDetailListAdapter(context, R.layout.sku_row, skus, new Inventory(), clicked::add);
		for (int i = 0; i < skus.size(); i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals(skus.get(i).getTitle(), ((TextView) row.findViewById(R.id.tv_sku_row_title)).getText().toString());
			assertEquals(skus.get(i).getDescription(), ((TextView) row.findViewById(R.id.tv_sku_row_description)).getText().toString());
			Button buy = row.findViewById(R.id.btn_sku_row_price);
			assertEquals(skus.get(i).getPrice(), buy.getText().toString());
			assertTrue(buy.isEnabled());
			buy.performClick();
			// The listener gets the clicked view, whose tag is that row's SkuDetails.
			assertEquals(skus.get(i), clicked.get(i).getTag());
		}
		// Unowned rows write nothing, so the purchases array is empty, not null.
		assertEquals(0, PrefsAccessor.getInstance(context).getPurchases().length);
	}

	@Test
	public void ownedSkuIsBoughtAndStored() {
		// Only "b" is reported as owned; "a" falls back to false.
		Inventory ownsB = new Inventory() {
			@Override
			public boolean hasPurchase(String sku) {
				return "b".equals(sku);
			}
		};
		SKUDetailListAdapter adapter = new SKUDetailListAdapter(context, R.layout.sku_row, skus, ownsB, clicked::add);
		Button a = adapter.getView(0, null, parent).findViewById(R.id.btn_sku_row_price);
		Button b = adapter.getView(1, null, parent).findViewById(R.id.btn_sku_row_price);
		assertTrue(a.isEnabled());
		assertEquals("bought", b.getText().toString());
		assertFalse(b.isEnabled());
		// Only the owned sku is stored, and it is stored as the row is built, with no click
		// needed.
		assertArrayEquals(new String[] {"b"}, PrefsAccessor.getInstance(context).getPurchases());
	}
}
