/* Stand-in for the WeChat SDK (see BaseReq): the message shared. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title, description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
