/*
 * Stand-in for the WeChat SDK, which no registry serves: only the members that
 * the app calls. A request is handed to the WeChat app as an intent's extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** A request to WeChat. */
public abstract class BaseReq {
	public String transaction;

	/** Writes the request's fields into the intent's extras. */
	public void toBundle(Bundle bundle) {
		bundle.putString("transaction", transaction);
	}
}
