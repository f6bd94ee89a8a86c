/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: year/month/day picker; on "确定" reports
 * year as digits, month and day as two digits ("2017", "03", "05").
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker extends DateTimePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        super(activity, -1);
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        setDateRangeStart(startYear, startMonth, startDay);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        setDateRangeEnd(endYear, endMonth, endDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        readWheels();
        if (listener != null) {
            listener.onDatePicked(String.valueOf(selectedYear), fillZero(selectedMonth), fillZero(selectedDay));
        }
    }
}
