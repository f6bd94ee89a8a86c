/*
 * Declares how images are shown in an ImageView from SD card paths, drawable resource ids, content
 * paths, asset paths or a general path.
 */
package com.quavaren.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface IImageManager {

	/**
	 * Each source has a form using default options and an overload taking DisplayImageOptions, so
	 * a caller can override the defaults for a single call.
	 */
	public void displayFromSDCard(String path, ImageView imageView);
	public void displayFromSDCard(String path, ImageView imageView, DisplayImageOptions options);

	public void displayFromDrawable(int resId, ImageView imageView);
	public void displayFromDrawable(int resId, ImageView imageView, DisplayImageOptions options);

	public void displayFromContent(String path, ImageView imageView);
	public void displayFromContent(String path, ImageView imageView, DisplayImageOptions options);

	public void dispalyFromAssets(String path, ImageView imageView);
	public void dispalyFromAssets(String path, ImageView imageView, DisplayImageOptions options);

	public void displayImage(String path, ImageView imageView);
	public void displayImage(String path, ImageView imageView, DisplayImageOptions options);
}
