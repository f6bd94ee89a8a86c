/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: single-wheel picker over a String array;
 * on "确定" reports the chosen index in that array and its text.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] items;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    /** 超出范围时忽略 */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        wheel = null;
        if (items.length > 0) {
            wheel = newWheel(row);
            setWheel(wheel, 0, items.length - 1, items, selectedIndex);
        }
    }

    @Override
    protected void onSubmit() {
        if (wheel != null && listener != null) {
            int index = wheel.getValue();
            listener.onOptionPicked(index, items[index]);
        }
    }
}
