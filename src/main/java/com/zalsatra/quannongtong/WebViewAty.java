package com.zalsatra.quannongtong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsatra.quannongtong.util.URL;

/**
 * Article page of the home item in the int extra "id", on the same layout as CallFrag.
 */
public class WebViewAty extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links open inside this WebView instead of the browser.
		webview.setWebViewClient(new WebViewClient());
		// A missing "id" extra loads item 0.
		webview.loadUrl(URL.Url + "/homeShowAction/detail.action?id=" + getIntent().getIntExtra("id", 0));
	}
}
