/*
 * The test waits until the home list has rows and every image on screen has a drawable. Only then
 * does it render the decor view into an ARGB bitmap, so the saved picture shows loaded images.
 * NATIVE graphics mode lets the Canvas draw real pixels.
 */
package com.zalsatra.quannongtong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalsatra.quannongtong.bean.NewsBean;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do: the server stand-in on 127.0.0.1, then MainActivity on the
 * phone. Writes the screen to target/screen.png and prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Phone.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.home_lv);
		View screen = activity.getWindow().getDecorView();
		// Waiting for pictures as well as rows keeps the PNG from showing image slots that
		// ImageLoader has not filled yet.
		Phone.waitFor(() -> list.getChildCount() > 0 && pictured(screen));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory, so it must already exist;
		// try-with-resources closes the stream even if compress throws.
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home tab, " + list.getAdapter().getCount() + " rows:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The cast assumes the home list's adapter returns NewsBean.homeshow items.
			NewsBean.homeshow row = (NewsBean.homeshow) list.getAdapter().getItem(i);
			System.out.println("  " + row.getTitle() + "  发布人：" + row.getAuthor() + "  " + row.getDatetime());
		}
	}

	/** Whether every picture on the screen has arrived. */
	private static boolean pictured(View view) {
		// Searches depth first and returns false at the first ImageView without a drawable.
		// ImageButton extends ImageView but is not waited for. Any other view counts as pictured.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!pictured(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return !(view instanceof ImageView) || view instanceof ImageButton
				|| ((ImageView) view).getDrawable() != null;
	}
}
