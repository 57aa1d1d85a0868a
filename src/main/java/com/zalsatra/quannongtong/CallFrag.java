/*
 * Shows a single server page, the forus.action page under the base URL, in a full-screen WebView
 * with JavaScript enabled. A back image closes the activity. settingWebview configures the view,
 * installs a client that keeps link navigation inside the WebView and shows a toast when a load
 * fails, then loads the page.
 */
package com.zalsatra.quannongtong;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalsatra.quannongtong.util.URL;

public class CallFrag extends FragmentActivity{
	public WebView mwebview;
	private WebSettings settings;
	private ImageView iv_back;
	private String url;
	private Context ct;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		// The activity itself is stored as a Context so the anonymous WebViewClient can use it for
		// the toast.
		ct = this;
		
		mwebview = (WebView) this.findViewById(R.id.webview);
		iv_back = (ImageView) this.findViewById(R.id.ibt_back);
		url = URL.Url + "/forus.action";
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallFrag.this.finish();
			}
		});
		settingWebview();
	}	
	
	private void settingWebview(){
		
		settings = mwebview.getSettings();
		// Using the wide viewport together with overview mode makes the page start zoomed out to
		// fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		mwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mwebview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error shows a short message asking the user to check the network.
				Toast.makeText(ct, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// The page is loaded only after the client is installed, so links on the first page are
		// already kept in-app.
		mwebview.loadUrl(url);
	}
}
