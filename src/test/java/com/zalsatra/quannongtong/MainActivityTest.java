/*
 * Checks that MainActivity opens on the home tab with the info rows and their banner, as served by
 * the local server that Phone.start points the app at.
 */
package com.zalsatra.quannongtong;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		Phone.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ListView homeList() {
		return (ListView) activity.findViewById(R.id.home_lv);
	}

	@Test
	public void startsOnTheHomeTabWithTheInfoRows() throws Exception {
		// The list view exists only once the home fragment has built its views, so the wait checks
		// both the list and its adapter for null.
		Phone.waitFor(() -> homeList() != null && homeList().getAdapter() != null);
		ListView list = homeList();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("春耕农资供应充足", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("发布人：农业局", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
		assertEquals("2026-03-02", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		ViewPager banner = Phone.find(activity.findViewById(R.id.main_fl), ViewPager.class);
		Phone.waitFor(() -> banner.getAdapter() != null);
		// Three pictures plus the two wrap-around pages.
		assertEquals(3 + 2, banner.getAdapter().getCount());
	}
}
