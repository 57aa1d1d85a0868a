/*
 * Robolectric tests of MainActivity's agency tab. Each test builds the activity, taps the agency
 * tab and waits for the province list. From there a test drives the region drill-down, the agent
 * list with its banner and detail page, the agent search page, or the back steps. CooperationTest
 * reuses the static helpers list, region and search with its own activity and ids. The expected
 * names, toasts and ids are fixed by the data behind those requests.
 */
package com.zalsatra.quannongtong;

import static com.zalsatra.quannongtong.ProducerTest.button;
import static com.zalsatra.quannongtong.ProducerTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalsatra.quannongtong.adapter.AgencySearchAdatper;
import com.zalsatra.quannongtong.adapter.SecondAgencyAdapter;
import com.zalsatra.quannongtong.fragment.SearchAgencyAty;
import com.zalsatra.quannongtong.fragment.SecondAgencyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgencyTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		Phone.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.mainactivity_rb_agency).performClick();
		// setup() has run create, start and resume; the tab click starts the region request, and
		// the wait ends once the two province rows arrive.
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("河北省,河南省"));
	}

	/**
	 * Returns null instead of throwing when the activity has no such ListView, so wait conditions
	 * can be polled before the screen is built.
	 */
	static ListAdapter list(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		return list == null ? null : list.getAdapter();
	}

	/** Taps a region row and waits for the list it opens. */
	static void region(Activity activity, int row, String names) throws Exception {
		button(list(activity, R.id.cooperation_listview), row).performClick();
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals(names));
	}

	/**
	 * Drills province row 0 and city row 0, then taps county row 0, and ends on
	 * SecondAgencyFragment with its two agents.
	 */
	private void openAgents() throws Exception {
		region(activity, 0, "石家庄市,保定市");
		region(activity, 0, "正定县,赵县");
		button(list(activity, R.id.cooperation_listview), 0).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof SecondAgencyFragment
				&& names(list(activity, R.id.agencyfragment_lv)).equals("正定农资经销部,常山种子代理"));
	}

	@Test
	public void regionsDrillDownToAgentsOrSayThereAreNone() throws Exception {
		region(activity, 0, "石家庄市,保定市");
		region(activity, 0, "正定县,赵县");
		// County row 1 has no agents, so a toast reports it and the county list stays; row 0 still
		// leads to the agent list.
		button(list(activity, R.id.cooperation_listview), 1).performClick();
		Phone.waitFor(() -> "该地区暂无代理商".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("正定县,赵县", names(list(activity, R.id.cooperation_listview)));
		button(list(activity, R.id.cooperation_listview), 0).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof SecondAgencyFragment);
	}

	@Test
	public void agentsThatAnswerWhileTheAppIsLeftShowOnReturn() throws Exception {
		region(activity, 0, "石家庄市,保定市");
		region(activity, 0, "正定县,赵县");
		button(list(activity, R.id.cooperation_listview), 0).performClick();
		// The activity is paused and stopped while the agent request is out. backlevel reaching 3
		// shows the answer was handled in the background, and the agent screen must then appear
		// once the activity resumes.
		controller.pause().stop();
		Phone.waitFor(() -> MainActivity.backlevel == 3);
		controller.start().resume();
		Phone.waitFor(() -> Phone.content(activity) instanceof SecondAgencyFragment);
	}

	@Test
	public void agentsShowAsBannerAndRowsThatOpenTheirDetail() throws Exception {
		openAgents();
		assertTrue(list(activity, R.id.agencyfragment_lv) instanceof SecondAgencyAdapter);
		ViewPager banner = Phone.find(Phone.content(activity).getView(), ViewPager.class);
		// 2 + 2 counts two banner pictures plus the two padding pages of a cycling banner.
		Phone.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 + 2);
		Phone.pictureOnShow(banner).performClick();
		Intent picture = shadowOf(activity).getNextStartedActivity();
		assertEquals(AgencyDetailActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(1, picture.getIntExtra("id", 0));

		button(list(activity, R.id.agencyfragment_lv), 1).performClick();
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals(AgencyDetailActivity.class.getName(), row.getComponent().getClassName());
		// Opens the detail page for the second row's id and checks its fields; its picture pager
		// holds a single page.
		Activity detail = ProducerTest.open(AgencyDetailActivity.class, row.getIntExtra("id", 0));
		assertEquals("常山种子代理", ProducerTest.text(detail, R.id.name));
		assertEquals("陈静", ProducerTest.text(detail, R.id.linkman));
		ViewPager pictures = Phone.find(detail.getWindow().getDecorView(), ViewPager.class);
		Phone.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
	}

	/** Types a keyword, searches, and opens the search page that tv_search starts. */
	static Activity search(Activity activity, String keyword, Class<? extends Activity> page) {
		EditText box = (EditText) activity.findViewById(R.id.et_search);
		View clear = activity.findViewById(R.id.iv_woring);
		box.setText(keyword);
		assertEquals(View.VISIBLE, clear.getVisibility());
		activity.findViewById(R.id.tv_search).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(page.getName(), search.getComponent().getClassName());
		clear.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		return Robolectric.buildActivity(page, search).setup().get();
	}

	@Test
	public void searchListsMatchingAgentsOrSaysThereAreNone() throws Exception {
		Activity found = search(activity, "正定", SearchAgencyAty.class);
		// search_lv has no adapter until the search answer arrives, so list returns null until
		// then.
		Phone.waitFor(() -> list(found, R.id.search_lv) != null);
		assertTrue(list(found, R.id.search_lv) instanceof AgencySearchAdatper);
		assertEquals("正定农资经销部", names(list(found, R.id.search_lv)));
		button(list(found, R.id.search_lv), 0).performClick();
		Intent detail = shadowOf(found).getNextStartedActivity();
		assertEquals(AgencyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("id", 0));

		// For a keyword with no match, only the toast is checked; the page built for it is not
		// kept.
		search(activity, "苹果", SearchAgencyAty.class);
		Phone.waitFor(() -> "该关键词无结果请输入其他关键词".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backStepsUpOneLevelThenGoesHome() throws Exception {
		openAgents();
		View back = activity.findViewById(R.id.ibt_back);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("正定县,赵县"));
		// onKeyDown with BACK is called directly and steps up a level like the on-screen button.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("石家庄市,保定市"));
		back.performClick();
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("河北省,河南省"));
		// At the top level the back button is hidden, yet a click on it still starts the home
		// screen.
		assertEquals(View.INVISIBLE, back.getVisibility());
		back.performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Keys other than back are not consumed.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		region(activity, 0, "石家庄市,保定市");
		// After one drill step, switching to the home tab makes back go to the launcher, and the
		// home fragment shows.
		activity.findViewById(R.id.mainactivity_rb_homepage).performClick();
		back.performClick();
		assertEquals(Intent.ACTION_MAIN, shadowOf(activity).getNextStartedActivity().getAction());
		Phone.waitFor(() -> Phone.content(activity) instanceof HomepageFragment);
	}
}
