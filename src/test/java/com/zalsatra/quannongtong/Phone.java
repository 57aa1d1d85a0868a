package com.zalsatra.quannongtong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import march.MarchServer;

/**
 * The phone side of the tests: starts the server stand-in once for the JVM and points URL.Url
 * at it (call start() before any of the app's classes load, since URL.Url keeps the first value
 * it reads), runs the main looper while the app waits for answers, and finds views.
 */
public final class Phone {
	public static void start() throws IOException {
		// The property outlives a single test class in the JVM, so every test shares one server
		// and its data, including view counts that rise on each getone.
		if (System.getProperty("march.url") == null) {
			// Port 0 lets the system pick a free port.
			System.setProperty("march.url", new MarchServer("stubs/server/march.json", 0).url());
		}
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms make ten seconds. Idling runs queued main-thread work, and sleeping
		// lets the network threads answer.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The condition is checked once more, so one met during the last round still passes.
		assertTrue("the app did not show the server's answer", done.getAsBoolean());
	}

	/** Runs the main looper for a second, for answers that change nothing on show. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** What MainActivity shows in its content area. */
	public static Fragment content(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.mainactivity_content);
	}

	/** The first view of that type under view, depth first, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The ViewGroup check sits in the loop condition, so a leaf view ends the search without a
		// cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The banner's picture now on show, once a frame has laid it out. */
	public static View pictureOnShow(ViewPager banner) {
		// A short idle lets layout run, so child positions are set before they are compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The child whose left edge equals the scroll offset is the one on show. Off-screen
			// pages have other left edges.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				return banner.getChildAt(i);
			}
		}
		throw new AssertionError("no picture on show");
	}
}
