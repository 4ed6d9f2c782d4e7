/*
 * Shows purchasable items as rows with a title, a description and a buy button, and records in the
 * shared preferences which items the inventory already owns. Owned items get a disabled button
 * with the bought text; others show their price. Each button carries its SkuDetails as a tag for
 * the shared click listener.
 */
package de.alnora.happymom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.Inventory;
import com.android.vending.billing.SkuDetails;

import de.alnora.happymom.R;
import de.alnora.happymom.util.PrefsAccessor;

import java.util.List;

public class SKUDetailListAdapter extends ArrayAdapter<SkuDetails> {

	private Context context;
	private List<SkuDetails> skus;
	private String[] purchases;
	private Inventory inventory;
	private View.OnClickListener listener;

	public SKUDetailListAdapter(Context context, int textViewResourceId, List<SkuDetails> skus, Inventory inventory, View.OnClickListener listener) {
		super(context, textViewResourceId, skus);
		this.context = context;
		this.skus = skus;
		// Parallel to skus: index i holds the SKU id when that item is owned and stays null
		// otherwise, so three items with only the second owned give [null, id, null], which
		// setPurchases stores as a single entry.
		this.purchases = new String[skus.size()];
		this.inventory = inventory;
		this.listener = listener;
		for (int i = 0; i<skus.size(); i++) {
			if(inventory.hasPurchase(skus.get(i).getSku())) {
				purchases[i] = skus.get(i).getSku();
			}
		}
		PrefsAccessor.getInstance(context).setPurchases(purchases);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View skuRow = inflater.inflate(R.layout.sku_row, parent, false);

		TextView title = skuRow.findViewById(R.id.tv_sku_row_title);
		TextView description = skuRow.findViewById(R.id.tv_sku_row_description);
		Button buy = skuRow.findViewById(R.id.btn_sku_row_price);

		SkuDetails sku = skus.get(position); 
		title.setText(sku.getTitle());
		description.setText(sku.getDescription());
		// Ownership is checked against the inventory again here, not read from the stored array.
		if(inventory.hasPurchase(sku.getSku())) {
			buy.setText(context.getString(R.string.bought));
			buy.setEnabled(false);
		} else {
			buy.setText(sku.getPrice());
		}
		buy.setTag(sku);
		buy.setOnClickListener(listener);
		
		return skuRow;
	}
}
