/*
 * Robolectric tests of the cooperation tab and of fragments placed directly in MainActivity's
 * content container. They cover the region drill-down to cooperatives and their detail, and the
 * cooperative search page. They also cover the producer, agency and cooperation search fragments
 * built from a "name" argument, and an AgencyFragment built from a JSON "bean" argument. Setup
 * stays on the home tab; the tests that need the cooperation tab call cooperationTab. Helpers come
 * from AgencyTest and ProducerTest.
 */
package com.zalsatra.quannongtong;

import static com.zalsatra.quannongtong.AgencyTest.list;
import static com.zalsatra.quannongtong.ProducerTest.button;
import static com.zalsatra.quannongtong.ProducerTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalsatra.quannongtong.adapter.CooperationSearchAdapter;
import com.zalsatra.quannongtong.adapter.FirstAgencyAdapter;
import com.zalsatra.quannongtong.adapter.ProducerSearchAdapter;
import com.zalsatra.quannongtong.adapter.SecondCooperationAdapter;
import com.zalsatra.quannongtong.fragment.AgencyFragment;
import com.zalsatra.quannongtong.fragment.AgencySearchFragment;
import com.zalsatra.quannongtong.fragment.CooperationSearchFragment;
import com.zalsatra.quannongtong.fragment.ProducerSearchFragment;
import com.zalsatra.quannongtong.fragment.SearchAooperaAty;
import com.zalsatra.quannongtong.fragment.SecondCooperationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CooperationTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		Phone.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void cooperationTab() throws Exception {
		activity.findViewById(R.id.mainactivity_rb_cooperation).performClick();
		// The province rows land in cooperation_listview, the same id the agency tab uses.
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("河北省,河南省"));
	}

	@Test
	public void regionsDrillDownToCooperativesAndTheirDetail() throws Exception {
		cooperationTab();
		AgencyTest.region(activity, 0, "石家庄市,保定市");
		AgencyTest.region(activity, 0, "正定县,赵县");
		// County row 1 has no cooperatives and raises a toast; row 0 opens the list of two.
		button(list(activity, R.id.cooperation_listview), 1).performClick();
		Phone.waitFor(() -> "该地区暂无合作社".equals(ShadowToast.getTextOfLatestToast()));
		button(list(activity, R.id.cooperation_listview), 0).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof SecondCooperationFragment
				&& names(list(activity, R.id.agencyfragment_lv)).equals("正定绿野蔬菜合作社,正定小麦种植合作社"));
		assertTrue(list(activity, R.id.agencyfragment_lv) instanceof SecondCooperationAdapter);
		ViewPager banner = Phone.find(Phone.content(activity).getView(), ViewPager.class);
		// 2 + 2 counts two banner pictures plus two padding pages.
		Phone.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 + 2);
		Phone.pictureOnShow(banner).performClick();
		assertEquals(CooperationDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		button(list(activity, R.id.agencyfragment_lv), 0).performClick();
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals(CooperationDetailActivity.class.getName(), row.getComponent().getClassName());
		Activity detail = ProducerTest.open(CooperationDetailActivity.class, row.getIntExtra("id", 0));
		assertEquals("正定绿野蔬菜合作社", ProducerTest.text(detail, R.id.name));
		ViewPager pictures = Phone.find(detail.getWindow().getDecorView(), ViewPager.class);
		// This detail pager has two pictures padded to 4 pages, unlike the single-page agent
		// detail in AgencyTest.
		Phone.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2 + 2);
	}

	@Test
	public void searchListsMatchingCooperativesOrSaysThereAreNone() throws Exception {
		cooperationTab();
		Activity found = AgencyTest.search(activity, "正定", SearchAooperaAty.class);
		Phone.waitFor(() -> list(found, R.id.search_lv) != null);
		assertTrue(list(found, R.id.search_lv) instanceof CooperationSearchAdapter);
		assertEquals("正定绿野蔬菜合作社,正定小麦种植合作社", names(list(found, R.id.search_lv)));
		// The second match carries id 2 into CooperationDetailActivity.
		button(list(found, R.id.search_lv), 1).performClick();
		Intent detail = shadowOf(found).getNextStartedActivity();
		assertEquals(CooperationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("id", 0));

		AgencyTest.search(activity, "苹果", SearchAooperaAty.class);
		Phone.waitFor(() -> "该关键词无结果请输入其他关键词".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void show(Fragment fragment) {
		// commit() only queues the replace; the waits or executePendingTransactions that follow
		// let it run.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, fragment).commit();
	}

	/**
	 * Builds the single-string argument bundle that each fragment's getInstance takes.
	 */
	private static Bundle with(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	@Test
	public void producerSearchFragmentListsMatchesThatOpenTheirDetail() throws Exception {
		show(ProducerSearchFragment.getInstance(with("name", "种业")));
		// The producer search fragment fills cooperation_listview; its third row opens producer 3
		// in DetailActivity.
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("丰源种业有限公司,金穗甜玉米种业,稻香种业"));
		assertTrue(list(activity, R.id.cooperation_listview) instanceof ProducerSearchAdapter);
		button(list(activity, R.id.cooperation_listview), 2).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("id", 0));
	}

	@Test
	public void theOtherFragmentsListWhatTheirArgumentAsks() throws Exception {
		show(AgencySearchFragment.getInstance(with("name", "涿州")));
		// The agency search fragment lists into agencyfragment_lv, and the cooperation one into
		// cooperation_listview.
		Phone.waitFor(() -> names(list(activity, R.id.agencyfragment_lv)).equals("涿州农药代理"));
		show(CooperationSearchFragment.getInstance(with("name", "涿州")));
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("涿州果蔬合作社"));
		show(CooperationSearchFragment.getInstance(with("name", "苹果")));
		Phone.waitFor(() -> "该关键词无结果请输入其他关键词".equals(ShadowToast.getTextOfLatestToast()));

		Fragment[] left = {AgencySearchFragment.getInstance(with("name", "苹果")),
				CooperationSearchFragment.getInstance(with("name", "苹果")), ProducerSearchFragment.getInstance(with("name", "苹果"))};
		// Each no-match search fragment is shown and at once replaced by HomepageFragment. The
		// wait then expects a log under the tag "搜索"; the log is cleared first so that only this
		// round counts.
		for (Fragment search : left) {
			ShadowLog.clear();
			show(search);
			// Runs the replace now, so the search fragment is created before HomepageFragment
			// replaces it.
			activity.getSupportFragmentManager().executePendingTransactions();
			show(new HomepageFragment());
			activity.getSupportFragmentManager().executePendingTransactions();
			Phone.waitFor(() -> !ShadowLog.getLogsForTag("搜索").isEmpty());
		}

		// The bean is a JSON string with one district, 保定市, with id 12 at level 1, and an empty
		// agent list. The fragment must list that district through FirstAgencyAdapter.
		show(AgencyFragment.getInstance(with("bean",
				"{\"districts\":[{\"id\":12,\"name\":\"保定市\",\"parent_id\":1,\"level\":1}],\"agentses\":[]}")));
		Phone.waitFor(() -> names(list(activity, R.id.agencyfragment_lv)).equals("保定市"));
		assertTrue(list(activity, R.id.agencyfragment_lv) instanceof FirstAgencyAdapter);
		// Tapping the district loads its single child row, 涿州市, into cooperation_listview.
		button(list(activity, R.id.agencyfragment_lv), 0).performClick();
		Phone.waitFor(() -> names(list(activity, R.id.cooperation_listview)).equals("涿州市"));
	}
}
