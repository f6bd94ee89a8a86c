/*
 * Stand-in for JPush's Android client (cn.jpush.android.api): result of setting alias and tags
 * (responseCode 0 = success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
