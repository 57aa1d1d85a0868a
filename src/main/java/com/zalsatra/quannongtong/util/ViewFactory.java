package com.zalsatra.quannongtong.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the banner's page views.
 */
public class ViewFactory {
	/**
	 * An ImageView that shows the picture at url once ImageLoader has fetched it.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		// CENTER_CROP fills the page and keeps the picture's proportions, cropping whatever
		// overflows.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loading is asynchronous. The view is returned empty and filled in later.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
