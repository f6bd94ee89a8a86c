/*
 * Shared base for the money tests. Every activity goes through start, which records its
 * ActivityController so the @After method can settle pending work and then pause, stop and destroy
 * each one. opened reads the next Intent an activity started, next launches that Intent, and back
 * pauses and resumes a recorded screen to stand for returning to it. The remaining helpers fill
 * fields, read text, wait for a toast after a click, count list rows without footers, build a row
 * view, and search a view tree by class or by text.
 */
package com.jalberia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavero.activity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 报名与钱包几项工作的共用步骤：登录、从"我的"进入、填写、点击、等回答。 */
public abstract class MoneyBaseTest extends AppRun {

    static final String PHONE = "13800138000";
    static final String PHONE_2 = "13900139000";
    /**
     * Limit passed to runUntil in every wait of these tests.
     */
    static final long WAIT = 10000;

    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * 测试结束时仍在路上的回答会随主线程队列一起丢掉，Volley 便一直扣着此后同一地址的请求；
     * 订阅 EventBus 的界面也不得留到下一个测试。
     */
    @After
    public void settleAndDestroyScreens() throws Exception {
        try {
            // settle runs before teardown so pending responses are handled; the finally block
            // still destroys every screen if settle throws.
            settle();
        } finally {
            for (ActivityController<?> c : started) {
                try {
                    // A failure tearing down one screen is ignored so the remaining controllers
                    // are still destroyed.
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume with the given Intent, which
        // may be null.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** 界面刚打开的下一个界面须是 cls。 */
    static Intent opened(Activity from, Class<?> cls) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", it);
        // Only the component class is compared; extras are left for the caller to check on the
        // returned Intent.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return it;
    }

    /** 照 App 给的 Intent 启动它刚打开的界面。 */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        // Launching from the Intent the app built keeps its extras, such as key_id, in the new
        // screen.
        return start(cls, opened(from, cls));
    }

    /** 从上面的界面回到 a。 */
    void back(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                // Pausing and then resuming the matching controller runs the screen's onResume as
                // if the user came back; other recorded screens are left alone.
                c.pause().resume();
            }
        }
    }

    /** 从 App 的主界面进"我的"，点其中一行，返回它打开的界面。 */
    <T extends Activity> T fromMeTab(int item, Class<T> cls) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_user).performClick();
        // Idling the main looper lets the tab switch finish before the row in the Me tab is
        // clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(item).performClick();
        return next(main, cls);
    }

    /** 在添加银行卡页用银行选择器选第 index 家银行。 */
    static void pickBank(Activity a, int index) throws Exception {
        // The click is repeated inside the wait because the picker may not open until the bank
        // list has loaded; the wait ends once the latest dialog is showing and contains a confirm
        // button.
        assertTrue(runUntil(() -> {
            a.findViewById(R.id.edt_bank_type).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "确定") != null;
        }, WAIT));
        ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class))
                .setValue(index);
        clickInDialog("确定");
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 点击后等到出现该提示。 */
    static void clickFor(View v, String toast) throws Exception {
        // Reset first so only toasts from this click count; showedToast matches any toast since
        // the reset, not just the latest.
        ShadowToast.reset();
        v.performClick();
        assertTrue("no toast " + toast + ", latest: " + ShadowToast.getTextOfLatestToast(),
                runUntil(() -> ShadowToast.showedToast(toast), WAIT));
    }

    /** 列表的数据行数（不含底部的"没有更多数据"）。 */
    static int rows(ListView lv) {
        // For example, six data rows plus one footer give an adapter count of 7 and a result of 6.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        // With no convertView this builds a fresh view for index i even when it is off screen; an
        // index equal to rows(lv) gives the footer.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** 最近弹出的对话框里点写着 label 的那一项。 */
    static void clickInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        assertNotNull("no " + label, v);
        v.performClick();
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, and returns the
     * first instance of cls, or null when there is none.
     */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View find(View v, String label) {
        // Only an exact text match counts, and the first match in depth-first order wins.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
