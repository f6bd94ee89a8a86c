/*
 * AdapterView that lays every adapter item out in one horizontal row and scrolls the row by its
 * own scroll offset, without recycling off-screen views. A data change or new adapter sets
 * mDataChanged and requests layout; onMeasure then rebuilds children through syncChildren and
 * sizes them to the view's height, and onLayout places them left to right with divider gaps and
 * records mContentWidth. Touches go through a GestureDetector that drags on mostly horizontal
 * moves, flings through mScroller and turns taps into performItemClick. Scroll positions are
 * clamped to 0..getMaxScrollX.
 */
package com.quavaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.quavaren.R;

/**
 * 横向列表：一次建出全部item，横向排列，可拖动和快速滑动；item之间画android:divider，宽度dividerWidth
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by data changes and setAdapter, cleared by syncChildren, so children are rebuilt once
     * per change rather than on every measure.
     */
    private boolean mDataChanged;
    private Drawable mDivider;
    private int mDividerWidth;
    /**
     * Width of all children plus the dividers between them, without padding, as of the last
     * onLayout.
     */
    private int mContentWidth;
    /**
     * True once the current gesture has been judged horizontal; reset on each down event.
     */
    private boolean mIsDragging;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled like a change: children are rebuilt from whatever the
            // adapter now reports.
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
        mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
        mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
        a.recycle();
        // Without an explicit dividerWidth, the divider's intrinsic width is used; a drawable
        // without one reports -1, clamped to 0.
        if (mDividerWidth == 0 && mDivider != null) {
            mDividerWidth = Math.max(0, mDivider.getIntrinsicWidth());
        }
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mGestureDetector.setOnDoubleTapListener(null);
        // Long press is off, since after a detected long press the detector stops reporting
        // scrolls for that gesture.
        mGestureDetector.setIsLongpressEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old children are dropped so the next rebuild does not offer views from the previous
        // adapter as convertView.
        removeAllViewsInLayout();
        // Any running fling is stopped and the row returns to its start.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so this always returns null.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 按adapter重建item，原位置的item作为convertView复用
     */
    private void syncChildren() {
        // Runs only after a change, so repeated measure passes keep the existing children.
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same index is offered for reuse; if the adapter returns it
            // unchanged, nothing is added or removed.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                }
                // preventRequestLayout is true because this runs inside measure, where a new
                // layout request is not wanted.
                addViewInLayout(child, i, lp, true);
            }
        }
        // Children left over from a longer list are removed. Example: going from 5 items to 3
        // removes the children at 3 and 4.
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the width from the spec; the height is replaced below unless it is
        // exact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        syncChildren();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For AT_MOST or UNSPECIFIED heights, children are first measured with no height limit to
        // find the tallest.
        if (heightMode != MeasureSpec.EXACTLY) {
            int maxChildHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            }
            int wanted = maxChildHeight + verticalPadding;
            // Example: tallest child 80 px and padding 10 px give 90; under AT_MOST 60 the height
            // becomes 60.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        // Second pass: each child is measured within the inner height, filling it exactly for
        // MATCH_PARENT and up to it otherwise.
        int inner = Math.max(0, height - verticalPadding);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int lpHeight = child.getLayoutParams().height;
            int heightSpec = lpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST);
            measureItem(child, heightSpec);
        }
    }

    private void measureItem(View child, int parentHeightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Width is the fixed layout width when positive, else the child's own wanted width, since
        // items have no width limit in the row.
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A positive fixed height takes priority over the parent's height spec.
        int heightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : parentHeightSpec;
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            // Divider gaps go only between items. Example: three 100 px items with a 10 px divider
            // give a content width of 320.
            if (i < getChildCount() - 1) {
                x += mDividerWidth;
            }
        }
        mContentWidth = x - getPaddingLeft();
        // Re-clamping keeps the scroll position valid after content shrinks or the view widens.
        scrollTo(clampScrollX(getScrollX()), 0);
    }

    private int getMaxScrollX() {
        // Scroll range is content width minus the visible inner width, never below 0. Example:
        // content 320, width 200, padding 10 on each side gives 140.
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int clampScrollX(int x) {
        return Math.max(0, Math.min(x, getMaxScrollX()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDivider == null || mDividerWidth <= 0) {
            return;
        }
        // Each divider is drawn to the right of its child over the gap left in onLayout, spanning
        // the padded height; the last child gets none.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            mDivider.setBounds(child.getRight(), getPaddingTop(),
                    child.getRight() + mDividerWidth, getHeight() - getPaddingBottom());
            mDivider.draw(canvas);
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mContentWidth + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves to the scroller's clamped position and posts
        // another frame until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScrollX(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector here, before children or interception, so gestures that
        // start on a child are still seen.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, events are taken from the children, which get a cancel, and the row keeps
        // scrolling.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming events while enabled keeps the gesture stream coming to this view after a down
        // on empty space.
        return isEnabled();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling in progress.
            mIsDragging = false;
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Direction is decided once per gesture: a move at least as horizontal as vertical
            // starts a drag and stops the parent from intercepting.
            if (!mIsDragging && Math.abs(distanceX) >= Math.abs(distanceY)) {
                mIsDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mIsDragging) {
                // distanceX is the last move delta, positive when the finger moves left, which
                // scrolls toward later items.
                scrollTo(clampScrollX(getScrollX() + (int) distanceX), 0);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mIsDragging) {
                // Velocity is negated because a leftward swipe has negative velocity but must
                // increase scrollX; the fling stays within 0..getMaxScrollX.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
                postInvalidate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mAdapter == null) {
                return false;
            }
            // The tap x is shifted by scrollX into content coordinates, where the children are
            // laid out.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    // The child index serves as the adapter position, since syncChildren keeps
                    // children in adapter order.
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    }
}
