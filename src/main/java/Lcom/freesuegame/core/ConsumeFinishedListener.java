/*
 * Receives the result of consuming a purchase. On success it sends the purchase's SKU to the Unity
 * object named by the activity's GameObjectName, using the method name onConsumeFinished. On
 * failure it shows a long toast asking the user to reopen the game.
 */
package Lcom.freesuegame.core;

import Lcom.freesuegame.core.CoreActivityutil.IabHelper;
import Lcom.freesuegame.core.CoreActivityutil.IabResult;
import Lcom.freesuegame.core.CoreActivityutil.Purchase;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {

	final CoreActivityMainActivity activity;

	ConsumeFinishedListener(CoreActivityMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		if (result.isSuccess()) {
			// give user the item
			String productId = purchase.getSku();
			// A null SKU sends nothing to Unity and shows no toast, so the consume finishes
			// silently.
			if (null != productId) {

				UnityPlayer.UnitySendMessage(activity.GameObjectName,
						"onConsumeFinished", productId);

			}// else productId eq null
		}// if success

		else {
			Toast.makeText(
					activity,
					"Error Purchasing. If money charged, reopen the game.",
					Toast.LENGTH_LONG).show();
		}
	}

}
