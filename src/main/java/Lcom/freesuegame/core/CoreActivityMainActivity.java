/*
 * Hosts the Unity player and connects game calls to billing, ads and the platform SDK. Most
 * wrappers post a message code to one Handler, whose handleMessage runs the matching underscore
 * method on the thread that built the activity. Other wrappers call the SDK directly on the
 * caller's thread. Billing starts when creatBilling builds an IabHelper with its listeners. A
 * successful setup queries inventory, which stores purchases and consumes known SKUs, and each
 * successful consume reports the SKU to Unity. An ad-free flag in shared preferences decides
 * whether onCreate schedules an interstitial.
 */
package Lcom.freesuegame.core;

import Lcom.freesuegame.core.CoreActivityutil.IabHelper;
import Lcom.freesuegame.core.CoreActivityutil.Purchase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gamemenu.engine.SDK;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class CoreActivityMainActivity extends UnityPlayerActivity {

	/**
	 * Null until _creatBilling runs and again after _dispose. The listeners read it directly, so
	 * it must be set before they fire.
	 */
	IabHelper mHelper;
	/**
	 * Set by SetupFinishedListener, and true only after setup succeeds.
	 */
	boolean supportBilling = false;
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	private static final int REQUESTCODE = 10001;
	private RelativeLayout featureContainer, featureIconContainer, fakeLoading;
	private View mainLayout;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Replaced by InventoryFinishedListener with every purchase from the last query, and searched
	 * by _consumeFinished. It starts empty, so a lookup before the query finds nothing.
	 */
	List<Purchase> purchases = new ArrayList<Purchase>();
	private String FLURRY_API_KEY = "";
	private String GAME_CENTER_APP_ID = "";
	/**
	 * Unity object that receives the onConsumeFinished message carrying the SKU.
	 */
	String GameObjectName = "GameManager";
	private long startTime;
	private String totalStr;

	/**
	 * SKUs that InventoryFinishedListener consumes automatically whenever the inventory shows them
	 * owned.
	 */
	static final String[] GOODS_ID = { "fastracing_199", "fastracing_499",
			"fastracing_999", "fastracing_1999", "fastracing_4999",
			"fastracing_9999" };
	private static final float[] GOODS_PRICE = { 1.99f, 4.99f, 9.99f, 19.99f,
			49.99f, 99.99f };
	private static final float[] iapCoins = { 10000f, 25000f, 60000f, 125000f,
			350000f, 800000f };

	private String base64EncodedPublicKey = "";

	private String addPackName = "IAP_PACK_NAME";
	private String addFreeName = "IAP_ADD_FREE";
	private String IAP_ADD_FREE_DEFAULT = "false";

	/**
	 * Message codes for MyHandler. Each what value selects one underscore method, and unknown
	 * codes are ignored.
	 */
	private final int HANDLER_RATING = 0;
	private final int HANDLER_MOREGAME = 15;
	private final int HANDLER_PROMOTE_DIALOG_SHOW = 5;
	private final int HANDLER_FEATURE_VIEW_SHOW = 6;
	private final int HANDLER_FEATURE_VIEW_HIDE = 7;
	private final int HANDLER_FEATURE_SCREEN_DISABLE = 9;
	private final int HANDLER_FEATURE_SCREEN_SHOW = 10;
	private final int HANDLER_FAKE_LOADING_HIDE = 11;
	private final int HANDLER_FEATURE_VIEW_ICON_SHOW = 12;
	private final int HANDLER_FEATURE_VIEW_ICON_HIDE = 13;
	private final int HANDLER_FACEBOOK_SHARE = 14;
	private final int IAP_BUY_COINS = 16;
	private final int IAP_DISPOSE = 17;
	private final int IAP_CREATE_BILLING = 18;
	private final int IAP_CONSUME_FINISHED = 19;
	private final int IAP_ADD_FREE = 20;
	private final int HANDLER_TOAST = 21;

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HANDLER_FEATURE_SCREEN_SHOW:
				_internalShowFullScreen();
				break;
			case HANDLER_FEATURE_SCREEN_DISABLE:
				_internalDisableFullScreen();
				break;
			case HANDLER_FAKE_LOADING_HIDE:
				_internalHideFakeloading();
				break;
			case HANDLER_TOAST:
				_internalShowTotal();
				break;
			case HANDLER_PROMOTE_DIALOG_SHOW:
				_internalShowDialog();
				break;
			case HANDLER_MOREGAME:
				_internalDirectToMoreGame();
				break;
			case HANDLER_RATING:
				_internalDirectToMarket();
				break;
			case HANDLER_FEATURE_VIEW_ICON_SHOW:
				_internalShowFeatureIconView();
				break;
			case HANDLER_FEATURE_VIEW_ICON_HIDE:
				_internalHideFeatureIconView();
				break;
			case IAP_BUY_COINS:
				// toString is called on msg.obj, so the sender must attach an object.
				_callBilling(msg.obj.toString());
				break;
			case IAP_DISPOSE:
				_dispose();
				break;
			case IAP_CREATE_BILLING:
				_creatBilling();
				break;
			case IAP_CONSUME_FINISHED:
				// consumeFinished attaches the SKU string as msg.obj.
				_consumeFinished(msg.obj.toString());
				break;
			case IAP_ADD_FREE:
				_iapAddFree();
				break;
			case HANDLER_FEATURE_VIEW_SHOW:
				_internalShowFeatureView();
				break;
			case HANDLER_FEATURE_VIEW_HIDE:
				_internalHideFeatureView();
				break;
			default:
				break;
			}
		}
	}

	private MyHandler myHandler = new MyHandler();

	// //=============== 功能開始 ===============/

	// Try to no ads
	private void _iapAddFree() {
		// commit writes synchronously. Once the stored value is "true", later launches skip the
		// interstitial that onCreate would schedule.
		editor.putString(addFreeName, "true").commit();
	}

	// iab finish
	void _consumeFinished(String str) {
		// Looks the SKU up in the last inventory result. If the SKU is unknown or there is no
		// helper, nothing runs and no message reaches Unity.
		Purchase purchase = getPurchasedProductForSku(str);
		if (mHelper != null && purchase != null) {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}

	// buy coins
	private void _callBilling(String str) {
		SDK.onBuy(str);
	}

	// iab create
	public void _creatBilling() {
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// The listeners are created before startSetup because a successful setup calls
		// checkBilling, which passes mGotInventoryListener to the helper.
		mGotInventoryListener = new InventoryFinishedListener(this);
		mConsumeFinishedListener = new ConsumeFinishedListener(this);
		mHelper.startSetup(new SetupFinishedListener(this));
	}

	// iab dispose
	private void _dispose() {
		if (mHelper != null) {
			mHelper.dispose();
			// Cleared so that onActivityResult and _consumeFinished see that no helper exists.
			mHelper = null;
		}
	}

	private void _internalDirectToMoreGame() {
		SDK.onShowMore();
	}

	private void _internalDirectToMarket() {
		SDK.onRate();
	}

	// Promote Your App 2 Users
	private void _internalShowDialog() {

	}

	// show banner
	private void _internalShowFeatureView() {
		SDK.onShowBanner();
	}

	// hide banner
	private void _internalHideFeatureView() {
		SDK.onHideBanner();
	}

	// hide banner(icon)
	private void _internalHideFeatureIconView() {
		SDK.onHideBanner();
	}

	// show banner(icon)
	private void _internalShowFeatureIconView() {
		SDK.onShowBanner();
	}

	// hide interstitial
	private void _internalDisableFullScreen() {
		
	}

	// show interstitial
	private void _internalShowFullScreen() {
		SDK.onShowInteristitial();
	}

	// hide fakeloading
	private void _internalHideFakeloading() {
		
	}

	// show total
	private void _internalShowTotal() {
		// Shows the text last stored by internalShowTotal. If two calls come before the message
		// runs, both toasts show the newer text.
		Toast.makeText(CoreActivityMainActivity.this, totalStr,
				Toast.LENGTH_SHORT).show();
	}

	// =============== 功能結束 ===============/
	// =============== 以下禁改 ===============/

	public void callBilling(String str) {
		SDK.onBuy(str);
	}

	public void creatBilling() {
		// Posting runs helper creation on the handler's thread, whatever thread the game calls
		// from.
		myHandler.sendEmptyMessage(IAP_CREATE_BILLING);
	}

	public void consumeFinished(String str) {
		myHandler.sendMessage(myHandler
				.obtainMessage(IAP_CONSUME_FINISHED, str));
	}

	private void dispose() {
		myHandler.sendEmptyMessage(IAP_DISPOSE);
	}

	private void iapAddFree() {
		myHandler.sendEmptyMessage(IAP_ADD_FREE);
	}

	private void internalDirectToMoreGame() {
		SDK.onShowMore();
	}

	private void internalDirectToMarket() {
		SDK.onRate();
	}

	private void internalShowPromoteDialog() {
		myHandler.sendEmptyMessage(HANDLER_PROMOTE_DIALOG_SHOW);
	}

	private void internalDisableFullScreen() {
	}

	private void internalShowFullScreen() {
		SDK.onShowInteristitial();
	}

	private void internalHideFakeLoading() {
	}

	private void internalShowFeatureView() {
		SDK.onShowBanner();
	}

	private void internalHideFeatureView() {
		SDK.onHideBanner();
	}

	private void internalShowFeatureIconView() {
		SDK.onShowBanner();
	}

	private void internalHideFeatureIconView() {
		SDK.onHideBanner();
	}

	// elapsed milliseconds since startTime
	private float internalGetLeftTime() {
		return System.currentTimeMillis() - startTime;
	}

	private void internalShowTotal(String totalStr) {
		this.totalStr = totalStr;
		// The text travels in a field, not in the message, because the message is posted empty.
		myHandler.sendEmptyMessage(HANDLER_TOAST);
	}

	final void checkBilling() {
		// Reached only from a successful setup, so mHelper and mGotInventoryListener are already
		// set.
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true and handed to the SDK's exit handling. All
		// other keys go to the Unity activity.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		Log.i("onKeyDown", "onKeyDown2");
        SDK.onExit();
        Log.i("onKeyDown", "onKeyDown1");
		return true;
	}

	private Purchase getPurchasedProductForSku(String sku) {
		for (Purchase p : purchases) {
			// The match ignores case and the first match wins. Each stored purchase must have a
			// non-null SKU.
			if (p.getSku().equalsIgnoreCase(sku))
				return p;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no helper, the result is dropped and not passed to the superclass.
		if (mHelper == null) {
			return;
		} else {
			// Results that the helper does not claim go on to the superclass.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reference point for internalGetLeftTime.
		startTime = System.currentTimeMillis();
		sp = this.getSharedPreferences(addPackName, MODE_PRIVATE);
		editor = sp.edit();
		// A missing key counts as "false", so a fresh install schedules the interstitial 1000 ms
		// later. Any other stored value skips it.
		if (sp.getString(addFreeName, IAP_ADD_FREE_DEFAULT).equals("false")) {
			myHandler.sendEmptyMessageDelayed(HANDLER_FEATURE_SCREEN_SHOW, 1000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("Test", "onDestroy");
		// Called directly, not posted, so the helper is released before super.onDestroy runs.
		_dispose();
		super.onDestroy();
		
	}

}
