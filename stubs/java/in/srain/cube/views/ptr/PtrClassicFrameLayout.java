/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (load-more fork): the classic
 * layout, a PtrFrameLayout with a plain text header ("下拉刷新" …, last update time) and text footer
 * ("上拉加载更多" / "加载中...") built in code.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    // 各页面（按关联对象的类名）上次刷新完成的时间
    private static final Map<String, Long> sLastUpdateTimes = new HashMap<>();

    private TextView mHeaderText;
    private TextView mFooterText;
    private String mLastUpdateKey;
    private int mLastState = STATE_IDLE;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHeaderText = makeText();
        mFooterText = makeText();
        setHeaderView(mHeaderText);
        setFooterView(mFooterText);
        onPtrUIChange(STATE_IDLE, false);
    }

    private TextView makeText() {
        TextView tv = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setLines(2);
        return tv;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateKey = object.getClass().getName();
        onPtrUIChange(mLastState, false);
    }

    @Override
    protected void onPtrUIChange(int state, boolean overThreshold) {
        if (mLastState == STATE_REFRESHING && state != STATE_REFRESHING && mLastUpdateKey != null) {
            // The finish time is kept only in this static in-memory map, so it is lost when the
            // process ends. The library's classic header stores it in SharedPreferences under the
            // related object's class name.
            sLastUpdateTimes.put(mLastUpdateKey, System.currentTimeMillis());
        }
        mLastState = state;

        String header;
        if (state == STATE_REFRESHING) {
            header = "正在刷新...";
        } else if (state == STATE_PULL_DOWN && overThreshold) {
            header = "释放立即刷新";
        } else {
            header = "下拉刷新";
        }
        Long last = mLastUpdateKey == null ? null : sLastUpdateTimes.get(mLastUpdateKey);
        if (last != null) {
            header += "\n上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(last));
        }
        mHeaderText.setText(header);

        if (state == STATE_LOADING_MORE) {
            mFooterText.setText("加载中...");
        } else if (state == STATE_PULL_UP && overThreshold) {
            mFooterText.setText("释放立即加载");
        } else {
            mFooterText.setText("上拉加载更多");
        }
    }
}
