/*
 * Holds a store response code and a message; only code 0 is success, so 3, 8 or -1002 are
 * failures.
 */
package Lcom.freesuegame.core.CoreActivityutil;

public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
