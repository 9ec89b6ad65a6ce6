/* Stand-in for the WeChat SDK (see BaseReq): a payment request. Nothing here reports a payment. */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp,
			packageValue, sign;

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("appId", appId);
		bundle.putString("partnerId", partnerId);
		bundle.putString("prepayId", prepayId);
		bundle.putString("nonceStr", nonceStr);
		bundle.putString("timeStamp", timeStamp);
		bundle.putString("packageValue", packageValue);
		bundle.putString("sign", sign);
	}
}
