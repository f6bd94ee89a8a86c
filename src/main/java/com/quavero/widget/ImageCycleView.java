/*
 * Frame with a pager and a row of dots along the bottom. setImageResources builds one dot per URL,
 * sets an adapter whose pages load their images and report clicks through the listener, and starts
 * the timer. One handler runnable moves forward one page per delay and posts itself again while
 * there are two or more images. Dragging removes the pending tick, returning to idle sets it
 * again, and attaching to or detaching from the window starts or stops it.
 */
package com.quavero.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 自动轮播的图片广告，底部圆点指示当前页
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private final Handler mHandler = new Handler();

    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps around, so with 3 images page 2 goes to 0. With one image or none,
            // the runnable stops posting itself.
            if (mImageUrls.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.size());
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDotsLayout, dotsParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手动拖动时暂停轮播
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopImageCycle();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startImageCycle();
                }
            }
        });
    }

    /**
     * 设置图片地址并开始轮播
     */
    public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener) {
        // The list is kept as passed in, and both the adapter and the runnable read it on each
        // call.
        mImageUrls = imageUrls;
        mListener = listener;
        setVisibility(View.VISIBLE);
        mDotsLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            mDotsLayout.addView(dot, params);
        }
        mViewPager.setAdapter(new ImageCycleAdapter());
        // Highlights the first dot to match the starting page of the new adapter.
        selectDot(0);
        startImageCycle();
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are half-transparent black. Each
            // call builds new drawables.
            dot.setColor(i == position ? 0xffffffff : 0x80000000);
            mDotsLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    /**
     * Removing any pending tick first keeps only one queued, so repeated calls from attach, idle
     * and setImageResources do not speed up the cycle.
     */
    private void startImageCycle() {
        stopImageCycle();
        mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
    }

    private void stopImageCycle() {
        mHandler.removeCallbacks(mCycleRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so no page turns run while the view is off the window.
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel. For example, 4dp at density 2.625 is 10.5, plus
        // 0.5 gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter index captured when the page was built, which
                    // matches the index in the URL list.
                    mListener.onImageClick(position, imageView);
                }
            });
            // Both image loading and taps go through the listener passed to setImageResources.
            mListener.displayImage(mImageUrls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Callbacks given together with the URLs: one fills each page's ImageView, and the other
     * receives taps along with the page index.
     */
    public interface ImageCycleViewListener {
        /**
         * 加载图片
         */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * 点击图片
         */
        void onImageClick(int position, View imageView);
    }
}
