/*
 * Stand-in for the Umeng social SDK 6.x (com.umeng.socialize): a share to one platform. Nothing is
 * sent anywhere: share() reports onError when the platform or the image is missing, else onResult,
 * on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener callback;

    /**
     * The activity is ignored here, whereas the SDK shares from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        final boolean complete = platform != null && image != null && image.getBitmap() != null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                if (complete) {
                    listener.onResult(media);
                } else {
                    listener.onError(media, new IllegalArgumentException("分享内容不完整"));
                }
            }
        });
    }
}
