/*
 * Records in the activity's supportBilling flag whether billing setup succeeded. On success it
 * queries inventory, which leads to consuming any owned GOODS_ID items.
 */
package Lcom.freesuegame.core;

import Lcom.freesuegame.core.CoreActivityutil.IabHelper;
import Lcom.freesuegame.core.CoreActivityutil.IabResult;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
	final CoreActivityMainActivity activity;

	SetupFinishedListener(CoreActivityMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			activity.supportBilling = true;
			activity.checkBilling();
		} else {
			activity.supportBilling = false;
		}
	}
}
