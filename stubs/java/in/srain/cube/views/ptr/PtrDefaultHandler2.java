/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (load-more fork): the handler the
 * app's screens extend. Default checks: refresh only when the content is at its top, load more only
 * when it is at its end.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {

    /** 内容已在顶部（不能再向上滚）时才可下拉刷新 */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    /** 内容已到底部（不能再向下滚）时才可上拉加载 */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content == null || !content.canScrollVertically(1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
