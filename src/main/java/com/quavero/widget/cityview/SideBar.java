/*
 * Index bar that draws LETTERS in equal-height rows and maps a touch's vertical position to one of
 * them. While touched, the background is tinted; moving onto a new row redraws that row
 * highlighted, calls the listener and shows the letter in the optional dialog TextView. Lifting or
 * cancelling clears the choice, hides the dialog and redraws. mChoose links the touch handling to
 * onDraw.
 */
package com.quavero.widget.cityview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no row is chosen; no row index matches it, so every letter draws grey at normal
     * weight.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp in pixels via scaledDensity, so the letter size follows the system font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 触摸时显示当前字母的TextView
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3fc5f3") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // Centres the glyph in its row: ascent is negative, so subtracting (ascent+descent)/2
            // puts the glyph's middle on the row centre, e.g. 10 for row 0 of height 20.
            float y = singleHeight * i + singleHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Row from y: a height of 540 with 27 rows gives 20px rows, so y=45 yields 2.25, truncated
        // to 2 ("C"); a y past the bottom gives 27 or more, which the check below rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(Color.parseColor("#33000000"));
                // Comparing with mChoose fires the listener once per row entered, not on every
                // move within a row.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    mChoose = index;
                    invalidate();
                }
                break;
        }
        // Consumes every event, including ACTION_DOWN, so the rest of the gesture keeps coming
        // here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
