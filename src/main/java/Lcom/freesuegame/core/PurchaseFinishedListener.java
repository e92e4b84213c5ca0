/*
 * Handles the end of a purchase flow. A failure shows a long toast telling the user to reopen the
 * game if charged. A success consumes the purchase at once, so the activity's consume listener
 * reports it to Unity.
 */
package Lcom.freesuegame.core;

import Lcom.freesuegame.core.CoreActivityutil.IabHelper;
import Lcom.freesuegame.core.CoreActivityutil.IabResult;
import Lcom.freesuegame.core.CoreActivityutil.Purchase;

import android.widget.Toast;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	final CoreActivityMainActivity activity;

	PurchaseFinishedListener(CoreActivityMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (result.isFailure()) {
			Toast.makeText(
					activity,
					"Purchase interrupted. If money charged, reopen the game.",
					Toast.LENGTH_LONG).show();
		} else {
			activity.mHelper.consumeAsync(info, activity.mConsumeFinishedListener);
		}

	}
}
