/*
 * Covers the "my enrollments" screen. Tabs in MyEnrollAty switch between per-status pages, rows
 * open EnrollDetailAty, and its button cancels the enrollment. tab finds a page by KEY_STATUS (and
 * KEY_ORDER_TYPE when given), waits for rows or the empty toast, then calls settle. detail opens a
 * record directly by id with KEY_TYPE "KEY_BM". The tests check counts and labels per tab, the end
 * of paging, the label each record id gets, refused cancels, expired logins and a deadline that
 * has no time part.
 */
package com.jalberia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavero.activity.EnrollDetailAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MyEnrollAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的报名：按状态分页的列表、报名详情、取消报名。 */
@RunWith(RobolectricTestRunner.class)
public class EnrollTest extends MoneyBaseTest {

    /** 某个状态页（AllEnrollFrgm）的列表，等它载入。 */
    static ListView tab(MyEnrollAty a, int position, String status, String orderType) throws Exception {
        ((AdapterView<?>) a.findViewById(R.id.tab_hlv)).performItemClick(null, position, position);
        // Every fragment is scanned and the last match wins; a null orderType accepts any order
        // type, while the two status "3" pages differ only by KEY_ORDER_TYPE.
        Fragment page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("KEY_STATUS"))
                    && (orderType == null || orderType.equals(f.getArguments().getString("KEY_ORDER_TYPE")))) {
                page = f;
            }
        }
        ListView lv = (ListView) page.getView().findViewById(R.id.lv);
        // The result of the wait is not checked; settle then runs delayed loads and waits until
        // every request has its answer.
        runUntil(() -> rows(lv) > 0 || ShadowToast.showedToast("暂无数据"), WAIT);
        settle();
        return lv;
    }

    EnrollDetailAty detail(String id) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EnrollDetailAty.class)
                .putExtra("KEY_TYPE", "KEY_BM").putExtra("KEY_ID", id);
        // Cleared before the screen starts, so the toast checks that follow see only what this
        // detail screen shows.
        ShadowToast.reset();
        EnrollDetailAty a = start(EnrollDetailAty.class, it);
        settle();
        return a;
    }

    @Test
    public void cancelAnEnrollmentFromMeTab() throws Exception {
        login(PHONE, "123456");
        MyEnrollAty my = fromMeTab(R.id.item_enroll, MyEnrollAty.class);
        // The seeded account has six enrollments in total, and 601 is the only one still pending.
        assertEquals(6, rows(tab(my, 0, "", null)));
        ListView pending = tab(my, 1, "0", null);
        assertEquals(1, rows(pending));
        assertEquals("待审核", text(row(pending, 0), R.id.tv_status));

        pending.performItemClick(pending.getChildAt(0), 0, 0);
        EnrollDetailAty d = next(my, EnrollDetailAty.class);
        assertEquals("601", d.getIntent().getStringExtra("KEY_ID"));
        settle();
        assertEquals("待审核", text(d, R.id.tv_status));
        assertEquals("广州华信电子科技有限公司", text(d, R.id.tv_company));

        // Cancelling 601 finishes the detail screen and also the list screen behind it.
        clickFor(d.findViewById(R.id.btn), "删除成功");
        assertTrue(d.isFinishing());
        // 列表页随之关闭，回到"我的"；再进时已没有这条报名
        assertTrue(my.isFinishing());
        // Reopening from the Me tab lists five enrollments, none of them pending.
        ListView all = tab(fromMeTab(R.id.item_enroll, MyEnrollAty.class), 0, "", null);
        assertEquals(5, rows(all));
        for (int i = 0; i < rows(all); i++) {
            assertFalse(text(row(all, i), R.id.tv_status).equals("待审核"));
        }
    }

    @Test
    public void tabsListByStatusAndEndWithNoMoreData() throws Exception {
        login(PHONE, "123456");
        MyEnrollAty my = fromMeTab(R.id.item_enroll, MyEnrollAty.class);
        // Each entry holds status, order type and expected label, for tab positions 2 to 5 in
        // turn.
        String[][] tabs = {{"2", null, "不通过"}, {"1", null, "已通过"}, {"3", "0", "已入职"}, {"3", "1", "已培训"}};
        for (int i = 0; i < tabs.length; i++) {
            ListView lv = tab(my, i + 2, tabs[i][0], tabs[i][1]);
            assertEquals(tabs[i][2], 1, rows(lv));
            assertEquals(tabs[i][2], text(row(lv, 0), R.id.tv_status));
        }
        ListView all = tab(my, 0, "", null);
        assertEquals(6, rows(all));
        ShadowToast.reset();
        // The PtrFrameLayout is found through the list's parent by its id pcfl.
        loadMoreAfterFailureAsksTheSamePage((PtrFrameLayout) ((View) all.getParent()).findViewById(R.id.pcfl), "/user/zpapplylist");
        assertTrue(runUntil(() -> ShadowToast.showedToast("没有更多数据了"), WAIT));
        assertEquals(6, rows(all));
        // The adapter's item after the six rows is the footer, which is visible once no more data
        // came.
        assertEquals(View.VISIBLE, all.getAdapter().getView(6, null, all).getVisibility());
    }

    @Test
    public void detailShowsStatusAsItsCodeMapsIt() throws Exception {
        login(PHONE, "123456");
        // Record ids map to status labels; only 606, whose label is 已离职, shows the leave date
        // field.
        String[][] cases = {{"601", "待审核"}, {"603", "已通过"}, {"605", "不通过"}, {"602", "已入职"},
                {"604", "已培训"}, {"606", "已离职"}};
        for (String[] c : cases) {
            EnrollDetailAty d = detail(c[0]);
            assertEquals(c[0], c[1], text(d, R.id.tv_status));
            assertEquals(c[0], "606".equals(c[0]) ? View.VISIBLE : View.GONE,
                    d.findViewById(R.id.tv_right_date_lz_value).getVisibility());
        }
    }

    @Test
    public void cancelRefusedUnknownOrLoggedOut() throws Exception {
        login(PHONE, "123456");
        // An enrollment that has already passed review cannot be cancelled, and its screen stays
        // open.
        EnrollDetailAty passed = detail("603");
        clickFor(passed.findViewById(R.id.btn), "该报名已通过审核，不能删除");
        assertFalse(passed.isFinishing());

        EnrollDetailAty unknown = detail("999");
        assertTrue(ShadowToast.showedToast("报名记录不存在"));
        assertFalse(unknown.isFinishing());

        EnrollDetailAty open = detail("601");
        BackendStandIn.reset(); // 登录失效
        // With the session gone, the cancel ends with the expired-login toast, finishes the screen
        // and opens LoginRegisterAty.
        clickFor(open.findViewById(R.id.btn), "登录已失效，请重新登录");
        assertTrue(open.isFinishing());
        opened(open, LoginRegisterAty.class);

        // With the session still gone, the detail screen finishes while it loads, before anything
        // is clicked.
        EnrollDetailAty stale = detail("601");
        assertTrue(stale.isFinishing());
        opened(stale, LoginRegisterAty.class);

        ShadowToast.reset();
        // The list screen, started with no intent, redirects to login the same way.
        MyEnrollAty my = start(MyEnrollAty.class, null);
        assertTrue(runUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"), WAIT));
        opened(my, LoginRegisterAty.class);
    }

    @Test
    public void deadlineWithoutATimeShowsItsDate() throws Exception {
        login(PHONE_2, "abc123");
        // The seeded deadline is 20 days before today with no time part; both the list and the
        // detail show it as a bare ISO date such as 2024-01-31.
        String day = LocalDate.now().minusDays(20).toString();
        ListView all = tab(fromMeTab(R.id.item_enroll, MyEnrollAty.class), 0, "", null);
        assertEquals(1, rows(all));
        assertEquals(day, text(row(all, 0), R.id.tv_deadline_value));
        EnrollDetailAty d = detail("607");
        assertEquals("不通过", text(d, R.id.tv_status));
        assertEquals(day, text(d, R.id.tv_deadline_value));
    }
}
