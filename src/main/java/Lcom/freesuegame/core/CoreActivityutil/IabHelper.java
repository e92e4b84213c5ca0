/*
 * Connects to the store's in-app billing service and wraps its calls in listener callbacks
 * carrying an IabResult. startSetup must run first. It binds the service, and queryInventoryAsync
 * and consumeAsync work only once onServiceConnected has stored mService. Both of those methods
 * call the service directly on the caller's thread and then invoke their listener. dispose unbinds
 * the connection that startSetup created.
 */
package Lcom.freesuegame.core.CoreActivityutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

public class IabHelper {
	/**
	 * Reported in place of the store's code when purchase JSON cannot be parsed; because it is
	 * nonzero, IabResult treats it as a failure.
	 */
	static final int IABHELPER_BAD_RESPONSE = -1002;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	Context mContext;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Asks with API version 3 and type "inapp"; 0 means supported, and any other code
				// reaches the listener as a failure.
				int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The package restricts the bind to the store app; BIND_AUTO_CREATE starts the service if
		// it is not running.
		mContext.bindService(serviceIntent.setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
		// Bundle.getInt yields 0 when the key is absent, so a reply without RESPONSE_CODE counts
		// as success.
		int response = owned.getInt("RESPONSE_CODE");
		try {
			if (response == 0) {
				for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST"))
					inv.addPurchase(new Purchase(json));
			}
		} catch (JSONException e) {
			// Purchases parsed before the bad entry stay in inv, which is still handed to the
			// listener.
			response = IABHELPER_BAD_RESPONSE;
		}
		listener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh"), inv);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
		listener.onConsumeFinished(purchase, new IabResult(response, "Consume " + purchase.getSku()));
	}

	// buying goes through the SDK
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		Log.i("IabHelper", "Unbinding from service.");
		mContext.unbindService(mServiceConn);
	}
}
