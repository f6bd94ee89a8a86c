/*
 * Stand-in for the Umeng social SDK 6.x (com.umeng.socialize): the share callback. onStart and
 * onCancel have empty defaults, so implementations may leave them out.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    default void onCancel(SHARE_MEDIA platform) {
    }
}
