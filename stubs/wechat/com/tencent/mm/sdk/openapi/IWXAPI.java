/* Stand-in for the WeChat SDK (see BaseReq): the app's handle on WeChat. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the request to WeChat; false when WeChat isn't installed. */
	boolean sendReq(BaseReq req);

	boolean isWXAppInstalled();
}
