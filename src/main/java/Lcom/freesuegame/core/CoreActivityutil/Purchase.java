/*
 * Parses one purchase JSON object, keeping productId as the SKU and purchaseToken as the token;
 * malformed JSON throws JSONException, and a missing key yields an empty string.
 */
package Lcom.freesuegame.core.CoreActivityutil;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mSku;
	String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
