/* Stand-in for the WeChat SDK (see BaseReq): makes the IWXAPI that talks to the WeChat app. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(final Context context, final String appId,
			boolean checkSignature) {
		return new IWXAPI() {
			private String registered = appId;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			// Unlike the WeChat SDK, which returns false when the request's checkArgs fails, this
			// stub sends any request once WeChat is present.
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled())
					return false;
				Bundle extras = new Bundle();
				extras.putString("registeredAppId", registered);
				req.toBundle(extras);
				context.startActivity(new Intent(Intent.ACTION_MAIN)
						.setPackage(WECHAT_PACKAGE).putExtras(extras)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}
