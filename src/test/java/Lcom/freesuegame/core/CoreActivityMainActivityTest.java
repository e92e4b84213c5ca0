/*
 * Robolectric tests that launch the game's activity through GameScripts.launch, each with a chosen
 * billing service bound in. They invoke the activity's methods by name, as the game's scripts
 * would, and check what those calls caused. The checks cover log lines under the tags SDK, Billing
 * and Unity, plus toasts and unbound service connections. Each call clears the log first, so a
 * check sees only the lines from the call just made.
 */
package Lcom.freesuegame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreActivityMainActivityTest {

	// a paid store, in the tests alone: owns each sku once, under token "t" + sku, until consumed
	static class PaidStore extends IInAppBillingService.Stub {
		/**
		 * Copied into an ArrayList because List.of is immutable, and consumePurchase must remove
		 * from it.
		 */
		final List<String> owned = new ArrayList<String>(List.of("fastracing_199", "fastracing_gift"));

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// RESPONSE_CODE is left out; IabHelper's getInt then reads 0, so the list is taken as
			// owned purchases.
			ArrayList<String> data = new ArrayList<String>();
			for (String sku : owned)
				data.add("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t" + sku + "\"}");
			Bundle answer = new Bundle();
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// Drops the leading "t" to recover the SKU: "tfastracing_199" removes fastracing_199
			// and answers 0, while a second try finds nothing and answers 8.
			return owned.remove(purchaseToken.substring(1)) ? 0 : 8;
		}
	}

	private ActivityController<? extends Activity> controller;

	private CoreActivityMainActivity start(IInAppBillingService.Stub store) throws Exception {
		controller = GameScripts.launch(store);
		return (CoreActivityMainActivity) controller.get();
	}

	private Object call(String name, String... args) throws Exception {
		// Clearing before the call keeps earlier lines out of logged().
		ShadowLog.clear();
		Object answer = GameScripts.call(controller.get(), name, args);
		// Runs the work the call posted to the main looper before the caller checks the logs.
		GameScripts.idle();
		return answer;
	}

	private static List<String> logged(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void startShowsTheInterstitialUntilAdFreeIsBought() throws Exception {
		start(new IInAppBillingService.Stub());
		// Launching shows one interstitial before anything is bought.
		assertEquals(List.of("onShowInteristitial"), logged("SDK"));
		call("iapAddFree");
		controller.pause().stop().destroy();
		// start does not clear the log, so the first launch's lines are removed here.
		ShadowLog.clear();
		start(new IInAppBillingService.Stub());
		// The ad-free purchase survives destroying the activity: the new launch shows no
		// interstitial.
		assertEquals(List.of(), logged("SDK"));
	}

	@Test
	public void adsMenusBuyingTotalAndBackReachTheSdk() throws Exception {
		start(new IInAppBillingService.Stub());
		String[] calls = { "internalShowFeatureView", "onShowBanner", "internalHideFeatureView", "onHideBanner",
				"internalShowFeatureIconView", "onShowBanner", "internalHideFeatureIconView", "onHideBanner",
				"internalShowFullScreen", "onShowInteristitial", "internalDirectToMoreGame", "onShowMore",
				"internalDirectToMarket", "onRate" };
		// calls alternates method names with the one SDK line each must log, hence the step of 2.
		for (int i = 0; i < calls.length; i += 2) {
			call(calls[i]);
			assertEquals(calls[i], List.of(calls[i + 1]), logged("SDK"));
		}
		call("callBilling", "fastracing_199");
		assertEquals(List.of("onBuy fastracing_199: unpaid, nothing bought"), logged("SDK"));
		call("internalShowTotal", "Total: 1200");
		assertEquals("Total: 1200", ShadowToast.getTextOfLatestToast());
		// Only the back key is consumed and turned into onExit; other keys return false.
		assertFalse(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(List.of("onExit"), logged("SDK"));
	}

	@Test
	public void leftTimeIsTheMillisecondsSinceStart() throws Exception {
		start(new IInAppBillingService.Stub());
		float first = (Float) call("internalGetLeftTime");
		Thread.sleep(50);
		// The value is a float in milliseconds; a fresh start reads between 0 and 60000.
		assertTrue(first >= 0 && first < 60000);
		// After sleeping 50 ms, the reading must have grown by at least 50.
		assertTrue((Float) call("internalGetLeftTime") >= first + 50);
	}

	@Test
	public void unpaidStoreConsumesNothingAndDisposeAndDestroyUnbindIt() throws Exception {
		CoreActivityMainActivity activity = start(new IInAppBillingService.Stub());
		call("consumeFinished", "fastracing_199");
		call("creatBilling");
		assertTrue(activity.supportBilling);
		// Entry 0 is isBillingSupported and entry 1 is getPurchases, so setup queried the
		// inventory.
		assertTrue(logged("Billing").get(1).startsWith("getPurchases"));
		call("consumeFinished", "fastracing_199");
		// With nothing owned, consuming reaches no store call and shows no toast.
		assertEquals(List.of(), logged("Billing"));
		assertEquals(0, ShadowToast.shownToastCount());
		call("dispose");
		assertNull(activity.mHelper);
		// dispose drops mHelper and unbinds one connection; the second creatBilling binds another,
		// which destroy unbinds.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		call("creatBilling");
		controller.pause().stop().destroy();
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void paidGoodsAreConsumedOnceAndUnityIsTold() throws Exception {
		start(new PaidStore());
		call("creatBilling");
		// Setup consumes fastracing_199 on its own but leaves fastracing_gift until asked.
		assertEquals(List.of("GameManager onConsumeFinished fastracing_199"), logged("Unity"));
		call("consumeFinished", "fastracing_gift");
		assertEquals(List.of("GameManager onConsumeFinished fastracing_gift"), logged("Unity"));
		call("consumeFinished", "fastracing_199");
		assertEquals(List.of(), logged("Unity"));
		// fastracing_199 is already consumed, so Unity hears nothing and a toast reports the
		// error.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Purchasing."));
	}

	@Test
	public void unsupportedBillingQueriesNothing() throws Exception {
		CoreActivityMainActivity activity = start(new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				// Code 3 is nonzero, so setup fails; this override logs nothing, so any Billing
				// line would come from a later query.
				return 3;
			}
		});
		call("creatBilling");
		assertFalse(activity.supportBilling);
		assertEquals(List.of(), logged("Billing"));
	}
}
