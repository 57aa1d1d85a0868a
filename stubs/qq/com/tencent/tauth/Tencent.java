/*
 * Stand-in for the QQ SDK's Tencent entry point, which no registry serves. It keeps the app id
 * it is made with and hands it on as the token that WPA takes.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getQQToken() {
		return appId;
	}
}
