// Stand-in for the ad/menu SDK: each call is written to the log under tag "SDK". onBuy answers unpaid.
package com.gamemenu.engine;

import android.util.Log;

public class SDK {

	private static final String TAG = "SDK";

	public static void onShowBanner() {
		Log.i(TAG, "onShowBanner");
	}

	public static void onHideBanner() {
		Log.i(TAG, "onHideBanner");
	}

	public static void onShowInteristitial() {
		Log.i(TAG, "onShowInteristitial");
	}

	public static void onShowMore() {
		Log.i(TAG, "onShowMore");
	}

	public static void onRate() {
		Log.i(TAG, "onRate");
	}

	public static void onExit() {
		Log.i(TAG, "onExit");
	}

	public static void onBuy(String sku) {
		Log.i(TAG, "onBuy " + sku + ": unpaid, nothing bought");
	}
}
