/*
 * Covers the producer tab. Category buttons list sub-categories, else producers, else a toast.
 * Rows drill down through ListFrag and ThridMoreFrag and back. A category left before its answer
 * arrives is also checked, as are producer detail pages whose visit count rises on each opening. A
 * list is compared as the comma-joined texts of its rows' buttons. The static open and text
 * helpers are also used by DetailButtonsTest. Setup taps the producer tab and waits for the first
 * list's adapter to be a FirstProducerAdapter.
 */
package com.zalsatra.quannongtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsatra.quannongtong.adapter.FirstProducerAdapter;
import com.zalsatra.quannongtong.adapter.ListAdp;
import com.zalsatra.quannongtong.adapter.SecondProducerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProducerTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		Phone.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.mainactivity_rb_producer).performClick();
		Phone.waitFor(() -> list(R.id.producerfragment_lv) instanceof FirstProducerAdapter);
	}

	private ListAdapter list(int id) {
		ListView list = (ListView) activity.findViewById(id);
		// Null when no list with that id is on show. names treats a null adapter as an empty list,
		// giving "".
		return list == null ? null : list.getAdapter();
	}

	static String names(ListAdapter adapter) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// The comma goes only between names, so three rows give "A,B,C" and no rows give "".
			names.append(names.length() == 0 ? "" : ",").append(button(adapter, i).getText());
		}
		return names.toString();
	}

	static Button button(ListAdapter adapter, int row) {
		// A null convertView makes the adapter build a fresh row each call. The test reads and
		// clicks that row's button.
		return (Button) adapter.getView(row, null, null).findViewById(R.id.listviewitem_bt);
	}

	/** Taps a category button and waits for the list to settle on what it shows. */
	private void category(int id, String names) throws Exception {
		activity.findViewById(id).performClick();
		Phone.waitFor(() -> names(list(R.id.producerfragment_lv)).equals(names));
	}

	@Test
	public void eachCategoryListsSubCategoriesElseProducersElseNothing() throws Exception {
		assertEquals("玉米种子,小麦种子,水稻种子", names(list(R.id.producerfragment_lv)));
		ViewPager banner = Phone.find(activity.findViewById(R.id.mainactivity_content), ViewPager.class);
		Phone.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 + 2);

		// This category holds producers, not sub-categories, so the list switches to a
		// SecondProducerAdapter and the banner to 2 + 2 pages.
		category(R.id.nongyao, "绿盾农药厂,华北植保化工");
		assertTrue(list(R.id.producerfragment_lv) instanceof SecondProducerAdapter);
		Phone.waitFor(() -> banner.getAdapter().getCount() == 2 + 2);

		// A category with neither sub-categories nor producers leaves no list and shows a toast.
		category(R.id.feiliao, "");
		assertNull(list(R.id.producerfragment_lv));
		assertEquals("该种类还没有生产商，请查看其它种类", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryRowsDrillDownToTheirProducers() throws Exception {
		// Row 2 leads straight to a ThridMoreFrag with its single producer. Row 1 has no
		// producers, so it only shows a toast and the page stays. Row 0 opens two levels of
		// ListFrag.
		button(list(R.id.producerfragment_lv), 2).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof ThridMoreFrag && names(list(R.id.agencyfragment_lv)).equals("稻香种业"));
		activity.findViewById(R.id.ibt_back).performClick();
		Phone.waitFor(() -> names(list(R.id.producerfragment_lv)).equals("玉米种子,小麦种子,水稻种子"));

		button(list(R.id.producerfragment_lv), 1).performClick();
		Phone.waitFor(() -> "该种类暂无生产商".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Phone.content(activity) instanceof FirstProducerFragment);

		button(list(R.id.producerfragment_lv), 0).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof ListFrag && names(list(R.id.agencyfragment_lv)).equals("早熟玉米,甜玉米"));
		assertTrue(list(R.id.agencyfragment_lv) instanceof ListAdp);
		button(list(R.id.agencyfragment_lv), 0).performClick();
		Phone.waitFor(() -> names(list(R.id.agencyfragment_lv)).equals("早熟玉米杂交种"));
		button(list(R.id.agencyfragment_lv), 0).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof ThridMoreFrag && names(list(R.id.agencyfragment_lv)).equals("丰源种业有限公司"));
		ViewPager banner = Phone.find(Phone.content(activity).getView(), ViewPager.class);
		// One producer picture gives a one-page banner with no wrap-around pages.
		Phone.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);

		// Each back press climbs exactly one level, back to the top category list.
		activity.findViewById(R.id.ibt_back).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof ListFrag && names(list(R.id.agencyfragment_lv)).equals("早熟玉米杂交种"));
		activity.findViewById(R.id.ibt_back).performClick();
		Phone.waitFor(() -> Phone.content(activity) instanceof ListFrag && names(list(R.id.agencyfragment_lv)).equals("早熟玉米,甜玉米"));
		activity.findViewById(R.id.ibt_back).performClick();
		Phone.waitFor(() -> names(list(R.id.producerfragment_lv)).equals("玉米种子,小麦种子,水稻种子"));
	}

	@Test
	public void aCategoryLeftBeforeItAnswersShowsNothing() throws Exception {
		activity.findViewById(R.id.feiliao).performClick();
		activity.findViewById(R.id.mainactivity_rb_homepage).performClick();
		// Applies the switch to the home fragment at once. settle then lets the late answer
		// arrive, and the home page must still be shown.
		activity.getSupportFragmentManager().executePendingTransactions();
		Phone.settle();
		assertTrue(Phone.content(activity) instanceof HomepageFragment);
	}

	@Test
	public void aProducerRowOrPictureOpensItsDetailCountingTheVisit() throws Exception {
		ViewPager producers = Phone.find(activity.findViewById(R.id.mainactivity_content), ViewPager.class);
		Phone.waitFor(() -> producers.getAdapter() != null);
		// The first producer picture on show opens record 1.
		Phone.pictureOnShow(producers).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
		category(R.id.nongyao, "绿盾农药厂,华北植保化工");
		button(list(R.id.producerfragment_lv), 0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("id", 0));

		Activity page = open(DetailActivity.class, 4);
		assertEquals("绿盾农药厂", text(page, R.id.name));
		assertEquals("生物农药|河北省衡水市桃城区人民路 20 号|孙立|0318-2201234|0318-2201235|13800000004|http://lvdun.example.com",
				text(page, R.id.monopoly) + "|" + text(page, R.id.address) + "|" + text(page, R.id.linkman) + "|"
						+ text(page, R.id.phone) + "|" + text(page, R.id.telautogram) + "|" + text(page, R.id.mobile)
						+ "|" + text(page, R.id.url));
		ViewPager pictures = Phone.find(page.getWindow().getDecorView(), ViewPager.class);
		Phone.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2 + 2);
		// The server is started once per JVM and its counts rise on every getone, so the test
		// reads the current count rather than expecting a fixed one. For example, "浏览：5" requires
		// "浏览：6" on the next opening.
		int clicks = Integer.parseInt(text(page, R.id.clicks).substring("浏览：".length()));
		assertEquals("浏览：" + (clicks + 1), text(open(DetailActivity.class, 4), R.id.clicks));
	}

	/** Opens a detail page as the app does, and waits for its fields. */
	static Activity open(Class<? extends Activity> page, int id) throws Exception {
		// Passes the record id as the "id" extra, in the form the app's own intents use.
		Activity activity = Robolectric.buildActivity(page, new Intent().putExtra("id", id)).setup().get();
		// The clicks text fills only once the record has loaded, so it serves as the sign that the
		// page has its fields.
		Phone.waitFor(() -> text(activity, R.id.clicks).length() > 0);
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
