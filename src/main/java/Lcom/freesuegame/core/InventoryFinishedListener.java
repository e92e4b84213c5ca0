/*
 * Handles the inventory query that follows a successful billing setup. A failed query changes
 * nothing. A successful one replaces the activity's purchase list and starts an async consume for
 * each owned SKU in GOODS_ID, reported through the activity's consume listener.
 */
package Lcom.freesuegame.core;

import Lcom.freesuegame.core.CoreActivityutil.IabHelper;
import Lcom.freesuegame.core.CoreActivityutil.IabResult;
import Lcom.freesuegame.core.CoreActivityutil.Inventory;

class InventoryFinishedListener implements IabHelper.QueryInventoryFinishedListener {
	final CoreActivityMainActivity activity;

	InventoryFinishedListener(CoreActivityMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (result.isFailure()) {
			return;
		}
		activity.purchases = inventory.getAllPurchases();
		for (int i = 0; i < CoreActivityMainActivity.GOODS_ID.length; i++) {
			// Owned items outside GOODS_ID stay in the purchase list but are not consumed here.
			if (inventory.hasPurchase(CoreActivityMainActivity.GOODS_ID[i]))
				activity.mHelper.consumeAsync(inventory.getPurchase(CoreActivityMainActivity.GOODS_ID[i]),
						activity.mConsumeFinishedListener);
		}
	}
}
