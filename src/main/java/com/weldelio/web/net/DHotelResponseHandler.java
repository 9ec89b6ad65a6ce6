package com.weldelio.web.net;

import org.json.JSONObject;

/** What DHotelRestClient.post calls on the main thread with the server's answer. */
public interface DHotelResponseHandler {
	/** The server's answer. */
	void onSuccess(JSONObject response);

	/** The server can't be reached: the last good answer to the same method. */
	void onCacheSuccess(JSONObject response);

	/** The server can't be reached and no answer is kept. */
	void onFailure(Throwable error);
}
