/*
 * Opens every Activity declared in the manifest inside Robolectric and collects what is wrong with
 * each, then checks MainActivity's three tabs. Each SCREENS row becomes an Intent in a queue; the
 * loop starts it, asks fault() for a problem, uses rows() on screens marked "+", and lets handOn()
 * append a follow-up Intent produced by tapping the screen just opened. Faults are gathered rather
 * than thrown, so one run reports every broken screen. The set of classes that opened must then
 * match the manifest exactly. login() runs before each test, so every screen opens as that user.
 */
package com.jalberia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaren.HttpManager;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.fragment.MainFrgm;
import com.quavero.fragment.MyConnectionsFrgm;
import com.quavero.fragment.UserCenterFrgm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every Activity of the manifest, opened with the extras its callers give it, logged in as the
 * seeded user; and MainActivity's three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppRun {

    /**
     * Given as key_url to the WebActivity and TrendsDetailActivity rows.
     */
    private static final String MSG_URL = "http://www.recruit-portal.example/ican-web/pages/ican/template/template.jsp?contentId=472";

    /** 界面（com.quavero.activity 下的类名或全名；带 "+" 的要列出替身的数据）及其调用方给的 extras */
    private static final Object[][] SCREENS = {
            {"WelcomeActivity"}, {"MainActivity"}, {"LoginRegisterAty"},
            {"WebActivity", "key_title", "消息详情", "key_url", MSG_URL},
            {"WebActivity", "key_title", "用户协议", "key_url", MSG_URL, "KEY_IS_COMPELETE_URL", true},
            {"TrendsDetailActivity", "key_title", "动态详情", "key_url", MSG_URL},
            {"AddBankCardAty"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_INDEX_QZ"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_INDEX_QX"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_INDEX_JJR"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_INDEX_PX"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_LR_QZ"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_LR_QX"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_BT_QZ", "key_id", "201"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_ZJ_QZZ", "key_id", "201"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_BT_QX", "key_id", "301"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_ZJ_QX", "key_id", "301"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_LR_QZ_DETAIL", "key_id", "501"},
            {"AddJobHunterLearnerAty", "key_mode", "KEY_LR_QX_DETAIL", "key_id", "503"},
            {"AddressAty"}, {"AllRecruitAty+", "KEY_TYPE", "0"}, {"AllRecruitAty+", "KEY_TYPE", "1"},
            {"AllWithDrawCashAty+"}, {"BindMobilePhoneAty", "KEY_OPEN_ID", "oNewWx2002"}, {"BonusRecordAty+"},
            {"ContactUsAty"}, {"CorporateMoreAty+"}, {"CustomerServiceAty+", "key_type", "1"},
            {"EdcTrainingAty+"}, {"EdcTrainingEnrollAty", "personType", 0}, {"EdcTrainingEnrollAty", "personType", 1},
            {"EdcTrainingSelectLearnerAty+", "key_type", "0"}, {"EdcTrainingSelectLearnerAty+", "key_type", "1"},
            {"EdcTrainingSelectLearnerAty+"},
            {"EditUserInfoAty", "KET_TYPE", "KET_NICKNAME"}, {"EditUserInfoAty", "KET_TYPE", "KET_WX"},
            {"EditUserInfoAty", "KET_TYPE", "KET_QQ"}, {"EditUserInfoAty", "KET_TYPE", "KET_EMAIL"},
            {"EditUserInfoAty", "KET_TYPE", "KET_SKILL"}, {"EditUserInfoAty", "KET_TYPE", "KET_EXE"},
            {"EnrollDetailAty", "KEY_TYPE", "KEY_BM", "KEY_ID", "601"},
            {"ForgetLoginPwdAty"}, {"ForgetWithDrawCashPwdAty"}, {"MoreTrendsAty+"}, {"MsgAty+"}, {"MyBankCardAty"},
            {"MyEnrollAty+"}, {"MyPwdAty"}, {"NameAty"}, {"OperationActivity+", "key_type", "0"},
            {"RecruitEduDetatilAty", "key_id", "201", "KEY_TYPE", "0"},
            {"RecruitEduDetatilAty", "key_id", "301", "KEY_TYPE", "1"},
            {"RewardAty"}, {"SearchJobAty+"}, {"SelectCityAty+"}, {"SettingWithdrawCashPwdAty"}, {"SexAty"},
            {"UpdateLoginPwdAty"}, {"UpdateWithdrawCashPwdAty"}, {"UserInfoAty"}, {"VerifyUserNameAty"},
            {"WithDrawCashAty"}, {"com.jalberia.wxapi.WXEntryActivity"},
    };

    /**
     * Runs before both tests, so the screen loop and the tab test start from the same logged-in
     * user.
     */
    @Before
    public void loginAsTheSeededUser() throws Exception {
        login("13800138000", "123456");
    }

    @Test
    public void everyActivityOfTheManifestOpensAndShowsItsContent() throws Exception {
        // FIFO queue: rows are queued in table order, and Intents from handOn() go to the back, so
        // they open after all the table rows.
        Deque<Intent> todo = new ArrayDeque<>();
        Set<String> listing = new TreeSet<>();
        for (Object[] row : SCREENS) {
            // Strips the "+" marker and prefixes bare names, so "AllRecruitAty+" becomes
            // com.quavero.activity.AllRecruitAty and is added to listing, while
            // "com.jalberia.wxapi.WXEntryActivity" keeps its own package.
            String name = ((String) row[0]).replace("+", "");
            name = name.contains(".") ? name : "com.quavero.activity." + name;
            if (((String) row[0]).endsWith("+")) {
                listing.add(name);
            }
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            // Extras come in key/value pairs from index 1, so a row must have an odd length.
            // {"EdcTrainingEnrollAty", "personType", 0} gives an int extra of 0 and true gives a
            // boolean; any other value is cast to String.
            for (int i = 1; i < row.length; i += 2) {
                if (row[i + 1] instanceof Integer) {
                    intent.putExtra((String) row[i], (int) (Integer) row[i + 1]);
                } else if (row[i + 1] instanceof Boolean) {
                    intent.putExtra((String) row[i], (boolean) (Boolean) row[i + 1]);
                } else {
                    intent.putExtra((String) row[i], (String) row[i + 1]);
                }
            }
            todo.add(intent);
        }
        Set<String> opened = new TreeSet<>();
        List<String> faults = new ArrayList<>();
        while (!todo.isEmpty()) {
            Intent intent = todo.poll();
            // This label runs before the try, so an Intent without a component fails the whole
            // test instead of becoming a fault line.
            String what = intent.getComponent().getShortClassName() + " " + intent.getExtras();
            try {
                // Cleared for each screen, so fault() only sees toasts shown by this screen.
                ShadowToast.reset();
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // setup() takes the screen through create, start, resume and visible before any
                // checks run.
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                Activity a = c.get();
                settle();
                // Recorded before the checks, so a screen that opens but shows a fault still
                // counts toward the manifest comparison; one that throws does not.
                opened.add(cls.getName());
                String fault = fault(a);
                // The empty-list check only runs when fault() found nothing, so each screen
                // reports at most one fault.
                if (fault == null && listing.contains(cls.getName()) && rows(a.getWindow().getDecorView()) == 0) {
                    fault = "lists nothing";
                }
                if (fault != null) {
                    faults.add(what + ": " + fault);
                }
                // fault() has already drained the started-activity queue, so handOn() sees only
                // what its own click starts.
                Intent next = handOn(a);
                if (next != null) {
                    todo.add(next);
                }
                c.pause().stop().destroy();
            } catch (Throwable e) {
                faults.add(what + ": " + e);
                e.printStackTrace();
                // 交付时崩溃的请求留在队列里，不再等它
                HttpManager.getRequestQueue().cancelAll(request -> true);
            }
        }
        // Comparing with "" makes a failure message list every collected fault, one per line.
        assertEquals("", String.join("\n", faults));

        // The activity names PackageManager reports for this package, sorted like opened so a
        // mismatch reads in order.
        Set<String> manifest = new TreeSet<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            manifest.add(info.name);
        }
        // Fails if a manifest activity has no row or always crashed, or if a class was opened that
        // is not in the manifest.
        assertEquals(manifest, opened);
    }

    /** 界面不对的地方：自行关闭、没有内容、网络出错、登录失效；没有时 null */
    private static String fault(Activity a) {
        // WXEntryActivity is expected to close itself, so for it the rule is reversed: staying
        // open is the fault.
        if (a.getClass().getName().endsWith("WXEntryActivity")) {
            return a.isFinishing() ? null : "still open";
        }
        if (a.isFinishing()) {
            return "finished itself";
        }
        // The screen's content is the first child of base_activity_fl_body; it must be a ViewGroup
        // with at least one child and be shown.
        View body = a.findViewById(com.quavaren.R.id.base_activity_fl_body);
        View content = body == null ? null : ((ViewGroup) body).getChildAt(0);
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0 || !content.isShown()) {
            return "no content";
        }
        // Only these two toasts count as faults; any other toast passes.
        for (String text : new String[]{a.getString(com.quavaren.R.string.no_net), "登录已失效，请重新登录"}) {
            if (ShadowToast.showedToast(text)) {
                return "toast " + text;
            }
        }
        // Drains every started Intent and flags one aimed at LoginRegisterAty. Draining also
        // clears what the screen started on creation before handOn() runs.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (LoginRegisterAty.class.getName().equals(next.getComponent().getClassName())) {
                return "sent to login";
            }
        }
        return null;
    }

    /** 需要序列化数据的界面：由调用方界面点出来，取它发出的 Intent */
    private static Intent handOn(Activity a) {
        // Only two screens hand on: the RecruitEduDetatilAty row with key_id "201" taps btn_share,
        // and CustomerServiceAty taps its first row. Every other screen returns null.
        String name = a.getClass().getSimpleName();
        if (name.equals("RecruitEduDetatilAty") && "201".equals(a.getIntent().getStringExtra("key_id"))) {
            a.findViewById(R.id.btn_share).performClick();
        } else if (name.equals("CustomerServiceAty")) {
            ListView lv = (ListView) a.findViewById(R.id.lv);
            // Skips header rows. With one header, first is 1, which is the first data row in the
            // adapter that ListView returns with its headers.
            int first = lv.getHeaderViewsCount();
            lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, lv.getAdapter().getItemId(first));
        } else {
            return null;
        }
        // Null when the click started nothing, and then nothing is queued.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachTabOfMainShowsItsFragment() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs[i] and frgms[i] are parallel: the i-th tab must show the i-th fragment class.
        int[] tabs = {R.id.tv_tab_main, R.id.tv_tab_connections, R.id.tv_tab_user};
        Class<?>[] frgms = {MainFrgm.class, MyConnectionsFrgm.class, UserCenterFrgm.class};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            settle();
            Fragment shown = null;
            // Keeps the last non-hidden fragment in fl_main_container and skips null entries. If
            // none is found, shown stays null and the next line fails.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f != null && f.getId() == R.id.fl_main_container && !f.isHidden()) {
                    shown = f;
                }
            }
            assertEquals(frgms[i], shown.getClass());
            assertTrue(shown.getView().isShown());
            // The first tab must fill both of its lists, the second must show a row in any list,
            // and the third must show the seeded user's name.
            if (i == 0) {
                assertTrue(rows(shown.getView().findViewById(R.id.lv_enroll_info)) > 0);
                assertTrue(rows(shown.getView().findViewById(R.id.lv_edu_info)) > 0);
            } else if (i == 1) {
                assertTrue(rows(shown.getView()) > 0);
            } else {
                assertEquals("张晓明", ((TextView) shown.getView().findViewById(R.id.tv_name)).getText().toString());
            }
        }
        assertFalse(ShadowToast.showedToast(a.getString(com.quavaren.R.string.no_net)));
    }

    /** 界面上可见的列表的行数 */
    private static int rows(View v) {
        // isShown() also checks ancestors, so a list inside a hidden parent counts as 0.
        if (!v.isShown()) {
            return 0;
        }
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            // A ListView's adapter count includes headers and footers, so 5 entries with 1 header
            // and 1 footer give 3 rows; a null adapter gives 0.
            int rows = adapter == null ? 0 : adapter.getCount();
            if (v instanceof ListView) {
                rows -= ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount();
            }
            return rows;
        }
        int n = 0;
        // Other groups sum over their children, so nested lists add up; an AdapterView's own
        // children are never walked.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += rows(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
