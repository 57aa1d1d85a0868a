package com.zalsatra.quannongtong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the "address" extra to the phone's map app and closes.
 */
public class MapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// geo:0,0 with q asks the map app to search for the text rather than show coordinates.
		// Uri.encode keeps spaces and non-ASCII characters inside q.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:0,0?q=" + Uri.encode(getIntent().getStringExtra("address")))));
		finish();
	}
}
