/*
 * Only onCreateView creates the pager, the indicator row and the handler, so setData, setWheel,
 * setTime and setIndicatorCenter need the view to exist first. setCycle must come before setData,
 * because setData decides from isCycle whether the padding views are paged. The page listener both
 * wraps the cycle and lights the dots. The wheel runnable steps the pager forward and reposts
 * itself on the handler until isWheel goes false or onDestroyView removes it.
 */
package com.zalsatra.quannongtong.util;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner fragment: a ViewPager over the views its caller hands in, padded as last, all, first.
 * While cycling, reaching a padding view jumps to the picture it copies, so the banner wraps
 * round; otherwise only the pictures themselves are paged. One dot per picture marks the current
 * one.
 */
public class CycleViewPager extends Fragment {
	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<ImageView> pages = new ArrayList<ImageView>();
	/**
	 * Holds the picture records; with n of them, the padding pages sit at positions 0 and n + 1.
	 */
	private List<CyclepictureMoblie.Cycle> infos = new ArrayList<CyclepictureMoblie.Cycle>();
	private boolean isCycle;
	private boolean isWheel;
	/**
	 * Milliseconds between automatic advances; defaults to 5000.
	 */
	private int time = 5000;
	private CycleViewPagerHandler handler;

	/**
	 * A single post from setWheel keeps the banner turning, because each run reposts itself while
	 * isWheel is true. Clearing isWheel stops the loop at its next run.
	 */
	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			if (isWheel) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				handler.postDelayed(this, time);
			}
		}
	};

	public interface ImageCycleViewListener {
		void onImageClick(CyclepictureMoblie.Cycle info, int postion, View imageView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager);
		indicator = new LinearLayout(getActivity());
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		handler = new CycleViewPagerHandler(getActivity());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// While cycling with n pictures, positions run from 0 to n + 1. Landing on 0, a
				// copy of the last picture, jumps to n; landing on n + 1, a copy of the first,
				// jumps to 1. For n = 3, landing on 4 jumps to 1. The jump is unanimated and
				// selects the real page, which then lights its dot.
				if (isCycle && position == 0) {
					viewPager.setCurrentItem(infos.size(), false);
				} else if (isCycle && position == infos.size() + 1) {
					viewPager.setCurrentItem(1, false);
				} else {
					// While cycling, pages 1..n map to dots 0..n-1; without cycling, page i lights
					// dot i.
					showIndicator(isCycle ? position - 1 : position);
				}
			}
		});
		return root;
	}

	@Override
	public void onDestroyView() {
		// Stops the wheel loop, which would otherwise keep stepping a pager whose view is gone.
		handler.removeCallbacks(wheel);
		super.onDestroyView();
	}

	/**
	 * Shows two or more pictures; views holds infos.size() + 2 views: last, all, first.
	 */
	public void setData(List<ImageView> views, List<CyclepictureMoblie.Cycle> list,
			final ImageCycleViewListener listener) {
		this.infos = list;
		// Without cycling, subList keeps views 1..n and drops the two padding views; the sublist
		// is a view over the caller's list.
		pages = isCycle ? views : views.subList(1, views.size() - 1);
		for (int i = 0; i < views.size(); i++) {
			// Maps view i back to its picture. For n = 3, view 0 gives (0 + 2) % 3 = 2, the last
			// picture. View 1 gives 0, view 3 gives 2, and view 4 gives 6 % 3 = 0, the first
			// picture. The listener receives that index plus one.
			final int picture = (i + list.size() - 1) % list.size();
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(infos.get(picture), picture + 1, v);
					}
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page object is the view itself, which is what isViewFromObject compares;
				// destroyItem removes the same view.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.removeAllViews();
		// 8 dp in pixels: at density 2.0, each dot is 16 px square, with 8 px side margins and 16
		// px above and below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size, size / 2, size);
			indicator.addView(new View(getActivity()), params);
		}
		// Starts on the first real picture, page 1 when padded and page 0 otherwise; the first dot
		// is lit directly.
		viewPager.setCurrentItem(isCycle ? 1 : 0, false);
		showIndicator(0);
	}

	/**
	 * Shows a single picture, padded like setData's views.
	 */
	public void setData1(List<ImageView> views, List<CyclepictureMoblie.Cycle> list,
			ImageCycleViewListener listener) {
		// Takes views padded the same way, so a single cycling picture needs 1 + 2 views.
		setData(views, list, listener);
	}

	private void showIndicator(int current) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// Only the dot at current turns white; an index outside 0..n-1 leaves every dot gray.
			indicator.getChildAt(i).setBackgroundColor(i == current ? Color.WHITE : Color.GRAY);
		}
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Turns the automatic advance on or off; it steps one page every setTime milliseconds.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing the pending step first leaves at most one step queued however often this is
		// called.
		handler.removeCallbacks(wheel);
		if (isWheel) {
			handler.postDelayed(wheel, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		// Restarts the loop so the new interval counts from now; with the wheel off, this only
		// stores the value.
		setWheel(isWheel);
	}

	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL;
		indicator.requestLayout();
	}
}
