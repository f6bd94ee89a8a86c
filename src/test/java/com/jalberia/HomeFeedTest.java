/*
 * Exercises the home feed, its action grid, the sign-up overlay and the city picker, and holds the
 * helpers the other Home*Test classes import statically. Tests start from home, which waits for
 * the first job rows, and drive views by their visible text: named walks the view tree for a
 * matching TextView, and grid and clickInDialog apply it to the action grid and the latest dialog.
 * Started screens are recorded, not shown: started pops the next intent, assertStarted and
 * awaitStarted check its class and key_mode, and follow builds that screen from it.
 * signUpElsewhere changes server data over HTTP mid-test.
 */
package com.jalberia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.ContactUsAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.OperationActivity;
import com.quavero.activity.SelectCityAty;
import com.quavero.activity.VerifyUserNameAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.normal.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed (MainFrgm), its grid actions, and choosing a city (SelectCityAty). Also the helpers of the Home*Test classes. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppRun {

    /**
     * BROKER logs in with 123456 and PLAIN with abc123; PLAIN is the account the tests expect to
     * be sent to identity verification.
     */
    static final String BROKER = "13800138000";
    static final String PLAIN = "13900139000";

    @Test
    public void feedShowsTheCityHomeAndPullToRefreshReloadsIt() throws Exception {
        MainActivity a = home();
        ListView jobs = (ListView) a.findViewById(R.id.lv_enroll_info);
        ListView trainings = (ListView) a.findViewById(R.id.lv_edu_info);
        ListView news = (ListView) a.findViewById(R.id.lv_trends);
        AdapterView<?> partners = (AdapterView<?>) a.findViewById(R.id.vp_corporate_style);
        assertEquals(5, jobs.getCount());
        assertEquals("普工", text(row(jobs, 0), R.id.tv_job));
        assertEquals("12人", text(row(jobs, 0), R.id.tv_get_people_value));
        assertEquals(4, trainings.getCount());
        assertEquals("电气自动化", text(row(trainings, 0), R.id.tv_job));
        assertEquals("学费: 2800元", text(row(trainings, 0), R.id.tv_pay));
        assertEquals(3, news.getCount());
        assertEquals("华信电子春季大招聘开启", text(row(news, 0), R.id.tv_title));
        assertEquals(5, partners.getAdapter().getCount());
        assertEquals("广州华信电子科技有限公司", text(row(partners, 0), R.id.tv_company));
        assertTrue(text(a, R.id.gg_tv).contains("平台已开通提现功能，最低提现300元。"));

        // Another user signs up for posting 201 first, so after pull-to-refresh its count must go
        // from the 12 checked above to 13.
        signUpElsewhere("201");
        ((PtrFrameLayout) a.findViewById(R.id.pcfl)).autoRefresh();
        assertTrue(runUntil(() -> "13人".equals(text(jobs.getChildAt(0), R.id.tv_get_people_value)), 10000));
    }

    @Test
    public void gridActionsOpenWhatTheirCodeOpens() throws Exception {
        MainActivity a = home();
        View pop = a.findViewById(R.id.pop_rl);
        grid(a, "联系我们");
        assertStarted(ContactUsAty.class, null);
        grid(a, "操作说明");
        assertEquals("0", assertStarted(OperationActivity.class, null).getStringExtra("key_type"));
        // 未登录：报名入口都去登录
        grid(a, "求职报名");
        assertStarted(LoginRegisterAty.class, null);
        grid(a, "培训报名");
        assertStarted(LoginRegisterAty.class, null);
        grid(a, "帮Ta报名");
        // This grid action starts no screen; it shows the pop_rl overlay with two choices, and
        // picking one hides it again.
        assertEquals(View.VISIBLE, pop.getVisibility());
        a.findViewById(R.id.qiuzhi_tv).performClick();
        assertStarted(LoginRegisterAty.class, null);
        assertEquals(View.GONE, pop.getVisibility());

        login(BROKER, "123456");
        grid(a, "求职报名");
        assertStarted(AddJobHunterLearnerAty.class, "KEY_INDEX_QZ");
        grid(a, "培训报名");
        // Logged in, the job sign-up opens at once, while the training sign-up is awaited because
        // it opens only after a server answer.
        assertEquals("KEY_INDEX_QX", awaitStarted(AddJobHunterLearnerAty.class).getStringExtra("key_mode"));
        grid(a, "帮Ta报名");
        a.findViewById(R.id.qiuzhi_tv).performClick();
        assertStarted(AddJobHunterLearnerAty.class, "KEY_INDEX_JJR");
        grid(a, "帮Ta报名");
        a.findViewById(R.id.qiuxue_tv).performClick();
        assertStarted(AddJobHunterLearnerAty.class, "KEY_INDEX_PX");
        grid(a, "帮Ta报名");
        pop.performClick();
        assertEquals(View.GONE, pop.getVisibility());

        // 审核中的经纪人（VerifyUserNameAty 提交后置 isVerify=2）
        QuaveRoApp.getInstance().getUserInfo().isVerify = 2;
        grid(a, "帮Ta报名");
        a.findViewById(R.id.qiuxue_tv).performClick();
        assertEquals("经纪人身份认证审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
    }

    @Test
    public void notVerifiedUserIsSentToVerifyAndExpiredLoginToLogin() throws Exception {
        MainActivity a = home();
        login(PLAIN, "abc123");
        grid(a, "帮Ta报名");
        a.findViewById(R.id.qiuzhi_tv).performClick();
        assertStarted(VerifyUserNameAty.class, null);

        // After BackendStandIn.reset() the training sign-up is expected to land on login with some
        // toast; the toast text is not pinned.
        BackendStandIn.reset();
        grid(a, "培训报名");
        awaitStarted(LoginRegisterAty.class);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void choosingACityReloadsTheFeedForThatCity() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.ll_icon_arrow_down).performClick();
        SelectCityAty c = follow(SelectCityAty.class);
        ListView cities = (ListView) c.findViewById(R.id.country_lvcountry);
        // Gives the city list time to fill and lay out before rows are read.
        run(300);
        // 表头之后按拼音排序，每组第一行显示首字母
        assertEquals("广州市", text(row(cities, 1), R.id.tv_city_name));
        assertEquals("深圳市", text(row(cities, 2), R.id.tv_city_name));
        assertEquals("太原市", text(row(cities, 3), R.id.tv_city_name));
        assertEquals("G", text(row(cities, 1), R.id.tv_catalog));
        assertEquals("S", text(row(cities, 2), R.id.tv_catalog));
        assertEquals(3, ((AdapterView<?>) c.findViewById(R.id.gv_hot_city)).getCount());

        ((EditText) c.findViewById(R.id.edt_search)).setText("深");
        ListView filtered = (ListView) c.findViewById(R.id.filter_lv);
        assertEquals(View.VISIBLE, c.findViewById(R.id.filter_bg_ll).getVisibility());
        // Typing 深 shows the filter overlay with one match, which is then tapped to pick that
        // city.
        assertEquals(1, filtered.getCount());
        run(300);
        clickRow(filtered, 0);
        assertTrue(c.isFinishing());

        ListView jobs = (ListView) a.findViewById(R.id.lv_enroll_info);
        assertEquals("深圳市", text(a, R.id.tv_city));
        // The feed reloads asynchronously for the new city; each of the three jobs expected there
        // must have an address in that city.
        assertTrue(runUntil(() -> jobs.getCount() == 3, 10000));
        for (int i = 0; i < 3; i++) {
            assertTrue(text(row(jobs, i), R.id.tv_company_address).startsWith("深圳市"));
        }
    }

    @Test
    public void cityScreenSideBarHotCitiesAndSearchBox() throws Exception {
        MainActivity a = home();
        SelectCityAty c = Robolectric.buildActivity(SelectCityAty.class).setup().get();
        run(300);
        // 按住侧栏的 S：气泡显示 S，松开后隐去
        View side = c.findViewById(R.id.sidrbar);
        // The side bar is treated as 27 equal bands; 18.5/27 of the height is the middle of band
        // 18 counting from 0, which must show S. For a 270-pixel bar, y is 185.
        float y = side.getHeight() * 18.5f / 27;
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", text(c, R.id.dialog));
        assertEquals(View.VISIBLE, c.findViewById(R.id.dialog).getVisibility());
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Releasing hides the bubble with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.dialog).getVisibility());

        ((EditText) c.findViewById(R.id.edt_search)).setText("州");
        c.findViewById(R.id.search_cancel_btn).performClick();
        assertEquals(View.GONE, c.findViewById(R.id.filter_bg_ll).getVisibility());

        AdapterView<?> hot = (AdapterView<?>) c.findViewById(R.id.gv_hot_city);
        assertEquals("长沙市", text(row(hot, 2), R.id.tv_hot_city));
        clickRow(hot, 2);
        assertTrue(c.isFinishing());
        ListView jobs = (ListView) a.findViewById(R.id.lv_enroll_info);
        assertEquals("长沙市", text(a, R.id.tv_city));
        // A city with no jobs is expected to hide the job list altogether, not show it empty.
        assertTrue(runUntil(() -> jobs.getCount() == 0, 10000));
        assertEquals(View.GONE, jobs.getVisibility());
    }

    // ---- helpers of the Home*Test classes ----

    /** 应用启动后的主界面，首页已载入 */
    static MainActivity home() throws InterruptedException {
        // setup runs the activity through create, start and resume; waiting for job rows means
        // each test starts from a loaded feed or fails at the runUntil limit.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView jobs = (ListView) a.findViewById(R.id.lv_enroll_info);
        assertTrue(runUntil(() -> jobs.getCount() > 0, 10000));
        return a;
    }

    /** 另一位用户（经后台替身的接口）报名该职位，报名人数加一 */
    static void signUpElsewhere(String postingId) throws Exception {
        String base = BackendStandIn.start();
        // Logs in as PLAIN over HTTP and pulls the session token out of the JSON answer with a
        // regex.
        Matcher m = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(get(base + "/user/login?phone=" + PLAIN + "&password=abc123"));
        assertTrue(m.find());
        // The applicant name is URL-encoded because it is not ASCII; the other parameters are sent
        // as they are.
        String answer = get(base + "/home/zpapply?token=" + m.group(1) + "&groupOrderId=" + postingId + "&type=0&name="
                + URLEncoder.encode("李四", "UTF-8") + "&sex=1&idCard=440106199202021234&phone=" + PLAIN + "&reportTime=2030-01-01");
        // The whole answer is the assertion message, so a failure shows what the server returned.
        assertTrue(answer, answer.contains("\"0000\""));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream a single token; an empty body makes next
            // throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    static void grid(MainActivity a, String action) {
        named(a.findViewById(R.id.gv_action), action).performClick();
    }

    static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each started intent is seen
        // once, and null means none is waiting.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 下一个被打开的界面是 cls（mode 不为 null 时还核对 key_mode） */
    static Intent assertStarted(Class<?> cls, String mode) {
        Intent i = started();
        // Comparing against null turns a missing intent into an assertion failure instead of a
        // NullPointerException.
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
        if (mode != null) {
            assertEquals(mode, i.getStringExtra("key_mode"));
        }
        return i;
    }

    /** 等后台的回答打开 cls */
    static Intent awaitStarted(Class<?> cls) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it popped; once runUntil returns
        // true, next[0] holds that intent.
        Intent[] next = new Intent[1];
        assertTrue(runUntil(() -> (next[0] = started()) != null, 10000));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** 打开下一个被请求的界面 */
    static <T extends Activity> T follow(Class<T> cls) {
        // Building from the recorded intent carries its extras into the new screen.
        return Robolectric.buildActivity(cls, assertStarted(cls, null)).setup().get();
    }

    /** 列表第 position 行的视图（先滚到该行并让界面排好） */
    static View row(AdapterView<?> list, int position) throws InterruptedException {
        if (list instanceof ListView) {
            ((ListView) list).setSelection(position);
        }
        run(200);
        // A ListView only has children for visible rows, so the child index is the position minus
        // the first visible position; other adapter views are not scrolled, so their position must
        // already be on screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void clickRow(AdapterView<?> list, int position) throws InterruptedException {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** 列表的数据行数（不算表头、表尾） */
    static int rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        // Headers and footers wrap the adapter in HeaderViewListAdapter; unwrapping counts data
        // rows only, for example 3 for three messages plus a load-more footer instead of 4.
        return (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad).getCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** 点最近弹出的对话框（底部菜单、选择器）里文字为 name 的那一项 */
    static void clickInDialog(String name) {
        named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name).performClick();
    }

    /** 在最近弹出的筛选窗里选 name */
    static void choose(String name) {
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.filter_lv);
        for (int i = 0; i < lv.getCount(); i++) {
            // Matches on FilterModel.name; the click passes getChildAt(i), so the match must be a
            // laid-out row, and i also serves as the item id.
            if (name.equals(((FilterModel) lv.getItemAtPosition(i)).name)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    /** 在地区选择器里依次转到各级名称，点确定 */
    static void pickAddress(String... names) {
        // Pickers are collected depth-first, so names[i] goes to the i-th picker found in the
        // dialog.
        List<NumberPicker> wheels = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < names.length; i++) {
            NumberPicker w = wheels.get(i);
            int to = Arrays.asList(w.getDisplayedValues()).indexOf(names[i]);
            int from = w.getValue();
            w.setValue(to);
            // setValue alone does not notify the listener, so onValueChange is called by hand
            // before the next wheel's displayed values are read.
            shadowOf(w).getOnValueChangeListener().onValueChange(w, from, to);
        }
        clickInDialog("确定");
    }

    /** root 之下文字为 name 的视图（网格项取其整格） */
    static View named(View root, String name) {
        for (TextView t : views(root, TextView.class, new ArrayList<>())) {
            if (name.equals(t.getText().toString())) {
                // The first match in depth-first order wins, so a text that appears twice resolves
                // to the earlier view.
                return t.getId() == R.id.tv_action ? (View) t.getParent() : t;
            }
        }
        throw new AssertionError("no " + name);
    }

    static <T extends View> List<T> views(View v, Class<T> cls, List<T> out) {
        // A view of the wanted class is collected without searching inside it; only groups that do
        // not match are searched further.
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
        return out;
    }
}
