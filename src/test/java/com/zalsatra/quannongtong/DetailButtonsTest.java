/*
 * Checks, under Robolectric, that the map, phone, web and QQ buttons on each of the three detail
 * pages pass their record's value to the right outside app, and that an empty value or a missing
 * record starts nothing. Each test opens a page, clicks a button and reads the intent the click
 * started from the activity's shadow. A null intent means nothing was started. Phone.start runs
 * before MainActivity is built, so the app reaches the local server.
 */
package com.zalsatra.quannongtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DetailButtonsTest {
	/**
	 * Position matters: page i pairs with row i of values and with ids[i] in the first test.
	 */
	private static final Class<?>[] PAGES = {DetailActivity.class, AgencyDetailActivity.class,
			CooperationDetailActivity.class};
	/**
	 * Same order as the columns of values: address, phone, web address, QQ number.
	 */
	private static final int[] BUTTONS = {R.id.bt_map, R.id.tel_bt, R.id.url, R.id.bt_qq};

	@Before
	public void start() throws Exception {
		Phone.start();
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each press sees only what its own
	 * click started. It returns null when the click started nothing.
	 */
	private static Intent press(Activity page, int button) {
		page.findViewById(button).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static Activity open(int page, int id) throws Exception {
		// PAGES holds Class<?>, so it must be cast to the Activity subtype that ProducerTest.open
		// takes.
		return ProducerTest.open((Class<? extends Activity>) PAGES[page], id);
	}

	@Test
	public void buttonsHandTheirValueToMapPhoneBrowserAndQq() throws Exception {
		String[][] values = {
				{"河北省衡水市桃城区人民路 20 号", "0318-2201234", "http://lvdun.example.com", "10004"},
				{"河北省石家庄市正定县常山路 6 号", "0311-88001111", "http://zdnz.example.com", "20001"},
				{"河北省石家庄市正定县西平乐村", "0311-88002222", "http://lvye.example.com", "30001"}};
		// Record ids per page. For example, DetailActivity record 4 is the producer whose address
		// is values[0][0].
		int[] ids = {4, 1, 1};
		for (int i = 0; i < PAGES.length; i++) {
			Activity page = open(i, ids[i]);
			Intent map = press(page, R.id.bt_map);
			assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
			// The map button goes to the app's own MapActivity, which then starts a geo: intent
			// with the address as its encoded query and finishes itself.
			Activity mapPage = Robolectric.buildActivity(MapActivity.class, map).setup().get();
			assertEquals(Uri.parse("geo:0,0?q=" + Uri.encode(values[i][0])), shadowOf(mapPage).getNextStartedActivity().getData());
			assertTrue(mapPage.isFinishing());

			Intent call = press(page, R.id.tel_bt);
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + values[i][1], call.getDataString());
			Intent web = press(page, R.id.url);
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals(values[i][2], web.getDataString());
			assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + values[i][3], press(page, R.id.bt_qq).getDataString());
			page.findViewById(R.id.ibt_back).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void anEmptyValueStartsNothing() throws Exception {
		for (int i = 0; i < PAGES.length; i++) {
			// Record 2 of each kind serves as the record with empty fields, so none of its four
			// buttons may start an activity.
			Activity page = open(i, 2);
			for (int button : BUTTONS) {
				assertNull(PAGES[i].getSimpleName() + " " + button, press(page, button));
			}
		}
	}

	@Test
	public void aPageWithNoRecordAndNoPicturesStartsNothing() throws Exception {
		for (int i = 0; i < PAGES.length; i++) {
			// Clearing the log stops a previous page's entry from satisfying the wait below.
			ShadowLog.clear();
			// Id 99 matches no record. The page is built directly rather than through open,
			// because open waits for the clicks text; this test waits for a log entry under that
			// tag instead.
			Activity page = Robolectric.buildActivity(PAGES[i].asSubclass(Activity.class), new Intent().putExtra("id", 99)).setup().get();
			Phone.waitFor(() -> !ShadowLog.getLogsForTag("--------------").isEmpty());
			for (int button : BUTTONS) {
				assertNull(PAGES[i].getSimpleName() + " " + button, press(page, button));
			}
		}
	}
}
