// Stand-in for the store's in-app billing service (API 3), with just the helper's calls. Its Stub answers unpaid
// (billing supported, no purchase owned, consuming answers 8: not owned) and logs each call under tag "Billing".
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public interface IInAppBillingService {

	int isBillingSupported(int apiVersion, String packageName, String type);

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder obj) {
			return (IInAppBillingService) obj;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			Log.i("Billing", "isBillingSupported " + type + ": 0");
			return 0;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Log.i("Billing", "getPurchases " + type + ": none owned");
			Bundle owned = new Bundle();
			owned.putInt("RESPONSE_CODE", 0);
			owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return owned;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			Log.i("Billing", "consumePurchase " + purchaseToken + ": 8, not owned");
			return 8;
		}
	}
}
