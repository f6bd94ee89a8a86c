/*
 * Stand-in for the Umeng social SDK 6.x (com.umeng.socialize): the platforms the app signs in with
 * and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only three SDK platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ
}
