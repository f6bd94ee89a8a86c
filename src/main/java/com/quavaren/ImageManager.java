/*
 * Wraps the universal image loader's singleton behind IImageManager so views can be filled from
 * server paths, full URLs, files, assets, drawables or content URIs. initialize must configure the
 * loader through ImageConfig before any display call. Each display method turns its source into a
 * scheme-prefixed URI and passes it, with optional display options, to that same loader. pause and
 * resume forward straight to it.
 */
package com.quavaren;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quavaren.image.IImageManager;
import com.quavaren.image.ImageConfig;

public class ImageManager implements IImageManager {
	
	private static final String TAG = ImageManager.class.getSimpleName();
	private static volatile ImageManager INSTANCE = null;
	
	public static void initialize(Context context) {
		ImageLoader.getInstance().init(ImageConfig.createImageLoaderConfiguration(context));
	}
	
	/**
	 * Lazily creates the wrapper; it holds no state of its own, since every method reaches the
	 * loader singleton directly.
	 */
	public static ImageManager getInstance() {
		if (INSTANCE == null) {
			synchronized (ImageManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new ImageManager();
				}
			}
		}
		return INSTANCE;
	}
	
	@Override
	public void displayImage(String imageUrl, ImageView imageView) {
		// A null URL loads nothing, leaving the view as it was.
		if (imageUrl != null) {
			// Any string without "http" is treated as a server file name, so photo.png becomes
			// Config.IMG_URL + photo.png. Because the test is a substring match, https URLs also
			// pass through unchanged.
			if (!imageUrl.contains("http")) {
				ImageLoader.getInstance().displayImage(Config.IMG_URL + imageUrl, imageView);
			}else{
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
			}
		}
	}

	@Override
    public void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions options) {
		if (imageUrl != null) {
			// Applies the same null and "http" rules as the overload above, with the given
			// options.
			ImageLoader.getInstance().displayImage(imageUrl.contains("http") ? imageUrl : Config.IMG_URL + imageUrl, imageView, options);
		}
	}
	
	/**
	 * 通过SD卡路径展示图片
	 * 
	 * @param imageUrl 文件路径
	 * @param imageView 展示的ImageView
	 */
	@Override
	public void displayFromSDCard(String imageUrl, ImageView imageView) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageUrl), imageView);
	}
	
	@Override
	public void displayFromSDCard(String imageUrl, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageUrl), imageView,options);
		
	}

	@Override
	public void dispalyFromAssets(String imageUrl, ImageView imageView) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap(imageUrl), imageView);
		
	}

	@Override
	public void dispalyFromAssets(String imageUrl, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap(imageUrl), imageView, options);
		
	}

	@Override
	public void displayFromDrawable(int imageId, ImageView imageView) {
		// The resource id is turned into a string and given the drawable scheme so the loader can
		// resolve it.
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("" + imageId), imageView);
		
	}

	@Override
	public void displayFromDrawable(int imageId, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(""+imageId), imageView, options);
		
	}

	@Override
	public void displayFromContent(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.CONTENT.wrap(uri), imageView);
		
	}

	@Override
	public void displayFromContent(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.CONTENT.wrap(uri), imageView, options);
		
	}

	
	/**
	 * While paused, the loader starts no new display tasks until resume is called.
	 */
	public void pause() {
		ImageLoader.getInstance().pause();
	}
	
	public void resume() {
		ImageLoader.getInstance().resume();
	}
}
