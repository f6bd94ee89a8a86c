/*
 * Checks that ImageManager's options overload turns a bare file name into an address under
 * Config.IMG_URL. It leaves a full address as it is and loads nothing for null.
 */
package com.quavaren;

import android.widget.ImageView;

import com.jalberia.AppRun;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavaren.image.ImageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ImageManager's options overload (the partner logos) loads what the server names. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest extends AppRun {

    @Test
    public void optionsOverloadTakesAFileNameAFullAddressOrNothing() {
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        DisplayImageOptions options = ImageConfig.createDisplayImageOptions(10);
        ImageManager.getInstance().displayImage("logo.png", iv, options);
        String loading = ImageLoader.getInstance().getLoadingUriForView(iv);
        // The loader's key for a view is the address followed by an underscore and the target
        // size, so only the prefix up to the underscore is compared.
        assertTrue(loading, loading.startsWith(Config.IMG_URL + "logo.png_"));

        ImageView full = new ImageView(RuntimeEnvironment.getApplication());
        ImageManager.getInstance().displayImage(Config.IMG_URL + "other.png", full, options);
        loading = ImageLoader.getInstance().getLoadingUriForView(full);
        // A full address is not prefixed a second time.
        assertTrue(loading, loading.startsWith(Config.IMG_URL + "other.png_"));

        ImageView none = new ImageView(RuntimeEnvironment.getApplication());
        ImageManager.getInstance().displayImage(null, none, options);
        assertNull(ImageLoader.getInstance().getLoadingUriForView(none));
    }
}
