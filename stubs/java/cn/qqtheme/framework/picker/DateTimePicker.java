/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: year/month/day wheels, linked so that only
 * dates between the range start and end (and real days of the month) can be chosen.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker extends WheelPicker {

    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    protected int selectedYear, selectedMonth, selectedDay;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    /** timeMode：调用方只取年月日，时、分两列不显示 */
    public DateTimePicker(Activity activity, int timeMode) {
        // timeMode is ignored, and this stub never builds hour or minute wheels, whereas the
        // library's DateTimePicker adds them unless the mode is its no-time mode.
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** 月份从 1 起 */
    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        yearWheel = newWheel(row);
        monthWheel = newWheel(row);
        dayWheel = newWheel(row);
        long selected = key(selectedYear, selectedMonth, selectedDay);
        if (selected < key(startYear, startMonth, startDay)) {
            selectedYear = startYear;
            selectedMonth = startMonth;
            selectedDay = startDay;
        } else if (selected > key(endYear, endMonth, endDay)) {
            selectedYear = endYear;
            selectedMonth = endMonth;
            selectedDay = endDay;
        }
        setWheel(yearWheel, startYear, endYear, labels(startYear, endYear, "年"), selectedYear);
        updateMonths();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = newVal;
                updateMonths();
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = newVal;
                updateDays();
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = newVal;
            }
        });
    }

    private void updateMonths() {
        int min = selectedYear == startYear ? startMonth : 1;
        int max = selectedYear == endYear ? endMonth : 12;
        setWheel(monthWheel, min, max, labels(min, max, "月"), selectedMonth);
        selectedMonth = monthWheel.getValue();
        updateDays();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear, selectedMonth - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
        if (selectedYear == endYear && selectedMonth == endMonth) {
            max = Math.min(max, endDay);
        }
        setWheel(dayWheel, min, max, labels(min, max, "日"), selectedDay);
        selectedDay = dayWheel.getValue();
    }

    private static long key(int year, int month, int day) {
        return year * 10000L + month * 100 + day;
    }

    private static String[] labels(int min, int max, String unit) {
        String[] labels = new String[max - min + 1];
        for (int i = min; i <= max; i++) {
            labels[i - min] = fillZero(i) + unit;
        }
        return labels;
    }

    /** 两位补零，如 3 → "03" */
    protected static String fillZero(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    /** 以滚轮当前值为准 */
    protected void readWheels() {
        if (yearWheel != null) {
            selectedYear = yearWheel.getValue();
            selectedMonth = monthWheel.getValue();
            selectedDay = dayWheel.getValue();
        }
    }

    /** 本类不带选择监听（调用方没有设），子类 DatePicker 回调选中的日期 */
    @Override
    protected void onSubmit() {
    }
}
