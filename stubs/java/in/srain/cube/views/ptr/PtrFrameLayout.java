/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (load-more fork): a ViewGroup that
 * holds one content view (given in XML or added in code) between a header and a footer. Pulling down
 * at the top past the threshold starts a refresh, pulling up at the end starts a load-more;
 * autoRefresh()/autoLoadMore() start them from code when idle; refreshComplete() ends either.
 * Mode decides which of the two is enabled.
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        REFRESH, LOAD_MORE, BOTH
    }

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULL_DOWN = 1;
    protected static final int STATE_PULL_UP = 2;
    protected static final int STATE_REFRESHING = 3;
    protected static final int STATE_LOADING_MORE = 4;

    private Mode mMode = Mode.BOTH;
    private PtrDefaultHandler2 mHandler;
    private View mHeaderView;
    private View mFooterView;
    private int mState = STATE_IDLE;
    private boolean mOverThreshold;
    // >0 时头部露出，<0 时底部露出
    private int mOffset;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove;
    private final int mTouchSlop;
    private float mDownX, mDownY, mStartY;
    private boolean mHorizontalMove;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        addView(header);
    }

    protected void setFooterView(View footer) {
        mFooterView = footer;
        addView(footer);
    }

    /** 子类据此更新头部/底部的文字 */
    protected void onPtrUIChange(int state, boolean overThreshold) {
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        mHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void autoRefresh() {
        if (mState == STATE_IDLE && mHandler != null && mMode != Mode.LOAD_MORE) {
            beginRefresh();
        }
    }

    public void autoLoadMore() {
        if (mState == STATE_IDLE && mHandler != null && mMode != Mode.REFRESH) {
            beginLoadMore();
        }
    }

    /** 每次请求返回都会调用；没有刷新/加载在进行时什么也不做 */
    public final void refreshComplete() {
        if (mState == STATE_REFRESHING || mState == STATE_LOADING_MORE) {
            setState(STATE_IDLE, false);
            animateTo(0);
        }
    }

    private void beginRefresh() {
        setState(STATE_REFRESHING, false);
        animateTo(mKeepHeaderWhenRefresh ? height(mHeaderView) : 0);
        mHandler.onRefreshBegin(this);
    }

    private void beginLoadMore() {
        setState(STATE_LOADING_MORE, false);
        animateTo(mKeepHeaderWhenRefresh ? -height(mFooterView) : 0);
        mHandler.onLoadMoreBegin(this);
    }

    private void setState(int state, boolean overThreshold) {
        if (state != mState || overThreshold != mOverThreshold) {
            mState = state;
            mOverThreshold = overThreshold;
            onPtrUIChange(state, overThreshold);
        }
    }

    private int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    private int threshold(View v) {
        int h = height(v);
        if (h == 0) {
            h = (int) (60 * getResources().getDisplayMetrics().density);
        }
        return (int) (h * mRatioOfHeaderHeightToRefresh);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(mDurationToClose);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            mHeaderView.measure(exactWidth, unspecified);
        }
        if (mFooterView != null) {
            mFooterView.measure(exactWidth, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (mHeaderView != null) {
            mHeaderView.layout(0, mOffset - height(mHeaderView), w, mOffset);
        }
        View content = content();
        if (content != null) {
            content.layout(0, mOffset, w, h + mOffset);
        }
        if (mFooterView != null) {
            mFooterView.layout(0, h + mOffset, w, h + mOffset + height(mFooterView));
        }
    }

    /**
     * The pull is detected here and in onTouchEvent. A child that calls
     * requestDisallowInterceptTouchEvent(true) therefore stops this method from seeing its moves,
     * so no pull can start. A horizontally dragged ViewPager is one such child. The library
     * instead tracks the pull in dispatchTouchEvent, which that request does not block.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return tryStartPull(ev);
        }
        return isPulling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tryStartPull(ev)) {
                    int moved = (int) ((ev.getY() - mStartY) / mResistance);
                    boolean down = mState == STATE_PULL_DOWN;
                    setOffset(down ? Math.max(0, moved) : Math.min(0, moved));
                    setState(mState, Math.abs(mOffset) >= threshold(down ? mHeaderView : mFooterView));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mHorizontalMove = false;
    }

    private boolean isPulling() {
        return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
    }

    /** 竖直拖动超过 touchSlop 且内容已在顶部/底部时开始拉动 */
    private boolean tryStartPull(MotionEvent ev) {
        if (isPulling()) {
            return true;
        }
        if (mState != STATE_IDLE || mHandler == null || mHorizontalMove) {
            return false;
        }
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mHorizontalMove = true;
            return false;
        }
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        View content = content();
        if (dy > 0 && mMode != Mode.LOAD_MORE && mHandler.checkCanDoRefresh(this, content, mHeaderView)) {
            setState(STATE_PULL_DOWN, false);
        } else if (dy < 0 && mMode != Mode.REFRESH && mHandler.checkCanDoLoadMore(this, content, mFooterView)) {
            setState(STATE_PULL_UP, false);
        } else {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mStartY = ev.getY() - mOffset * mResistance;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void release() {
        if (!isPulling()) {
            return;
        }
        boolean down = mState == STATE_PULL_DOWN;
        if (mOverThreshold) {
            if (down) {
                beginRefresh();
            } else {
                beginLoadMore();
            }
        } else {
            setState(STATE_IDLE, false);
            animateTo(0);
        }
    }
}
