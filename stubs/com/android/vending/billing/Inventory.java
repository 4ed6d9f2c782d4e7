// Stand-in for the in-app billing helper's Inventory: billing is not rebuilt here, and nothing is ever bought.
package com.android.vending.billing;

public class Inventory {

	/**
	 * Always false in this stub, whereas the billing sample's Inventory reports whether it holds a
	 * purchase for the sku.
	 */
	public boolean hasPurchase(String sku) {
		return false;
	}
}
