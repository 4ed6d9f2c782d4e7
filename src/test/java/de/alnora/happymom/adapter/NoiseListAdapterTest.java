/*
 * Checks NoiseListAdapter against the noise_values array. Each row's toggle shows an English
 * label, keeps the raw value as its tag, and passes the clicked row to the listener. A value that
 * has no label makes getView throw Resources.NotFoundException.
 */
package de.alnora.happymom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import de.alnora.happymom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoiseListAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ListView parent = new ListView(context);

	@Test
	public void rowsShowLabelsKeepValuesAndPassClicks() {
		List<String> noises = Arrays.asList(context.getResources().getStringArray(R.array.noise_values));
		List<View> clicked = new ArrayList<View>();
		NoiseListAdapter adapter = new NoiseListAdapter(context, R.layout.noise_row, noises, clicked::add);
		// These labels assume noise_values holds exactly three entries, in this order.
		String[] labels = {"Hairdryer", "Vacuum cleaner", "Washing machine"};
		assertEquals(labels.length, adapter.getCount());
		for (int i = 0; i < labels.length; i++) {
			View row = adapter.getView(i, null, parent);
			ToggleButton toggle = row.findViewById(R.id.tb_noise_row);
			assertEquals(labels[i], toggle.getText().toString());
			assertEquals(noises.get(i), toggle.getTag());
			row.performClick();
			// Each click appends one view, so index i of clicked matches row i.
			assertEquals(row, clicked.get(i));
		}
	}

	@Test
	public void valueWithoutLabelThrows() {
		NoiseListAdapter adapter = new NoiseListAdapter(context, R.layout.noise_row, Arrays.asList("silence"), null);
		// "silence" has no matching label, so the lookup fails while the row is built.
		assertThrows(Resources.NotFoundException.class, () -> adapter.getView(0, null, parent));
	}
}
