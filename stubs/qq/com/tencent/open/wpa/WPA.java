/*
 * Stand-in for the QQ SDK's WPA chat launcher, which no registry serves: it opens a QQ chat with
 * the given number through the mqqwpa:// address that the QQ app answers.
 */
package com.tencent.open.wpa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WPA {
	public WPA(Context context, String token) {
	}

	public void startWPAConversation(Context context, String qq, String message) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
	}
}
