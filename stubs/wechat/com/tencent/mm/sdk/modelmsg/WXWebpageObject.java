/* Stand-in for the WeChat SDK (see BaseReq): a web page to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;

	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
