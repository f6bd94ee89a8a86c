/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: common base of the pickers. Shows a bottom
 * Dialog with a "取消"/"确定" bar over a row of NumberPicker wheels that the subclass builds; "确定"
 * closes it and hands the chosen values to the subclass.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class WheelPicker {

    protected final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private float dividerRatio = 0f;
    private boolean cycleDisable = false;
    private int textSize = 16;
    private int topPadding = -1;
    private int topLineColor = 0xFFDDDDDD;
    private int dividerColor = 0xFF33B5E5;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
    }

    /** 选中项分隔线两端空出的比例，0 为整宽 */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    /** 单位 sp */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** 顶部按钮栏的上下内边距，单位 px */
    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    /** 往 row 里加入各列滚轮 */
    protected abstract void makeWheels(LinearLayout row);

    /** 点了"确定" */
    protected abstract void onSubmit();

    public final void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        int pad = topPadding >= 0 ? topPadding : dp(10);
        bar.setPadding(dp(10), pad, dp(10), pad);
        TextView cancel = button("取消");
        TextView submit = button("确定");
        View space = new View(activity);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, dp(8), 0, dp(8));
        makeWheels(row);
        root.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** 新建一列滚轮，已按 setTextSize/setCycleDisable/setDividerColor/setDividerRatio 设置 */
    protected NumberPicker newWheel(LinearLayout row) {
        NumberPicker wheel = new Wheel(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // In this stub, text size and the selection divider change only from API 29. Below it,
        // setTextSize, setDividerColor and setDividerRatio have no effect and NumberPicker's own
        // divider stays, unlike the library, whose own wheel view draws its text and divider on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
            wheel.setSelectionDividerHeight(0);
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** 设置滚轮的取值范围、显示文字和当前值（当前值会落到范围内） */
    protected void setWheel(NumberPicker wheel, int min, int max, String[] labels, int value) {
        wheel.setDisplayedValues(null);
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    private TextView button(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF0288CE);
        tv.setPadding(dp(8), dp(4), dp(8), dp(4));
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 选中项上下两条分隔线用 dividerColor/dividerRatio 画 */
    private class Wheel extends NumberPicker {
        private final Paint paint = new Paint();

        Wheel(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (Build.VERSION.SDK_INT < 29) {
                return;
            }
            paint.setColor(dividerColor);
            float inset = getWidth() * dividerRatio / 2;
            float half = dp(24);
            float cy = getHeight() / 2f;
            canvas.drawRect(inset, cy - half - 1, getWidth() - inset, cy - half, paint);
            canvas.drawRect(inset, cy + half, getWidth() - inset, cy + half + 1, paint);
        }
    }
}
