/*
 * Drives MainActivity's home tab against the local server: switching sub-tabs, opening articles
 * from a row or a banner picture, the contact page, and the banner's wrap-around, auto-advance and
 * single-picture cases. Setup waits until both the home list and the banner have adapters. The
 * helpers look the views up afresh on every call, so they follow whatever the current sub-tab is
 * showing.
 */
package com.zalsatra.quannongtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalsatra.quannongtong.bean.NewsBean;
import com.zalsatra.quannongtong.util.URL;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		Phone.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.waitFor(() -> rows() != null && banner().getAdapter() != null);
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.home_lv);
	}

	/**
	 * Gives the list only once it has an adapter, otherwise null, so a wait can test for loaded
	 * rows with one null check.
	 */
	private ListView rows() {
		return list() == null ? null : list().getAdapter() == null ? null : list();
	}

	private ViewPager banner() {
		return Phone.find(activity.findViewById(R.id.main_fl), ViewPager.class);
	}

	/**
	 * Assumes the adapter's items are NewsBean.homeshow rows.
	 */
	private String title(int row) {
		return ((NewsBean.homeshow) list().getAdapter().getItem(row)).getTitle();
	}

	/** Switches to a home sub-tab and waits for its rows and banner. */
	private void subTab(int id, String firstTitle) throws Exception {
		activity.findViewById(id).performClick();
		// Matching the first title, not just a non-null adapter, keeps the wait from passing on
		// the previous sub-tab's rows while they are still on show.
		Phone.waitFor(() -> rows() != null && title(0).equals(firstTitle) && banner().getAdapter() != null);
	}

	@Test
	public void subTabsShowTheirOwnBannerAndRows() throws Exception {
		subTab(R.id.home_news, "农资下乡活动海报");
		assertEquals(4, list().getAdapter().getCount());
		// Banner count is pictures + 2. That fits the wrap-around checked in
		// bannerWrapsRoundAndAdvancesByItself; a lone picture gets no extra pages, as the next
		// sub-tab shows.
		assertEquals(4 + 2, banner().getAdapter().getCount());
		subTab(R.id.home_show, "优质苗木展示");
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(1, banner().getAdapter().getCount());
		subTab(R.id.home_zixun, "春耕农资供应充足");
		assertEquals(3, list().getAdapter().getCount());
		assertEquals(3 + 2, banner().getAdapter().getCount());
	}

	@Test
	public void aRowOrABannerPictureOpensItsArticle() throws Exception {
		// Builds row 1's view directly from the adapter and clicks its rlrl child. That row's
		// article has id 2.
		View row = list().getAdapter().getView(1, null, list());
		row.findViewById(R.id.rlrl).performClick();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAty.class.getName(), article.getComponent().getClassName());
		assertEquals(2, article.getIntExtra("id", 0));

		WebViewAty page = Robolectric.buildActivity(WebViewAty.class, article).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The article page loads the server's detail page for the id passed in the intent.
		assertEquals(URL.Url + "/homeShowAction/detail.action?id=2", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.ibt_back).performClick();
		assertTrue(page.isFinishing());

		// Jumping without smooth scrolling puts page 3 exactly at the scroll offset, where
		// pictureOnShow looks for it.
		banner().setCurrentItem(3, false);
		Phone.pictureOnShow(banner()).performClick();
		assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void contactPageLoadsTheServersForusPage() throws Exception {
		activity.findViewById(R.id.ibt_right).performClick();
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(CallFrag.class.getName(), contact.getComponent().getClassName());
		CallFrag page = Robolectric.buildActivity(CallFrag.class, contact).setup().get();
		assertEquals(URL.Url + "/forus.action", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.ibt_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void bannerWrapsRoundAndAdvancesByItself() throws Exception {
		ViewPager pager = banner();
		// With three pictures the pages are 0..4. The banner starts on 1, the first real picture.
		// Setting 0 lands on 3 and setting 4 lands on 1.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(4);
		assertEquals(1, pager.getCurrentItem());
		// Two seconds of main-looper time moves the banner on by one page with no touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void aSinglePictureNeitherWrapsNorAdvancesNorOpens() throws Exception {
		subTab(R.id.home_show, "优质苗木展示");
		ViewPager pager = banner();
		assertEquals(0, pager.getCurrentItem());
		// Even ten seconds leaves a lone picture in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertEquals(0, pager.getCurrentItem());
		Phone.pictureOnShow(pager).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPictureWithIdZeroOpensNothing() throws Exception {
		subTab(R.id.home_news, "农资下乡活动海报");
		// On the news sub-tab, the picture at page 1 has id 0, so clicking it starts nothing. The
		// picture at page 2 does open its article.
		assertEquals(1, banner().getCurrentItem());
		Phone.pictureOnShow(banner()).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		banner().setCurrentItem(2, false);
		Phone.pictureOnShow(banner()).performClick();
		assertFalse(shadowOf(activity).getNextStartedActivity() == null);
	}
}
