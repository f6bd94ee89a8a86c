/*
 * Drives the home screen's news list, partner strip and guide entry through Robolectric, follows
 * each activity they start, and checks its title and the template URL its WebView last loaded. The
 * assertPage helper compares that URL with PAGE plus a content id. The loadMoreIsEmpty helper
 * checks how a pull-to-refresh list ends: the no-more-data toast, an unchanged adapter count, and
 * the layout dropping to refresh-only mode. Both helpers are static, so HomeSearchTest reuses
 * loadMoreIsEmpty, while row lookups, clicks and the home screen come from HomeFeedTest.
 */
package com.jalberia;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.quavero.activity.CorporateMoreAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.MoreTrendsAty;
import com.quavero.activity.OperationActivity;
import com.quavero.activity.TrendsDetailActivity;
import com.quavero.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.jalberia.HomeFeedTest.clickRow;
import static com.jalberia.HomeFeedTest.follow;
import static com.jalberia.HomeFeedTest.grid;
import static com.jalberia.HomeFeedTest.home;
import static com.jalberia.HomeFeedTest.row;
import static com.jalberia.HomeFeedTest.rows;
import static com.jalberia.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News (MoreTrendsAty → TrendsDetailActivity), partners (CorporateMoreAty → WebActivity), guide (OperationActivity → WebActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest extends AppRun {

    /**
     * Prefix of every detail page URL; assertPage appends the content id, so for id 402 the loaded
     * URL must be exactly this prefix followed by 402.
     */
    static final String PAGE = "http://www.recruit-portal.example/ican-web/pages/ican/template/template.jsp?contentId=";

    @Test
    public void newsPartnersAndGuideOpenTheirPages() throws Exception {
        // The one home activity a serves as the entry point for every step below; each click on it
        // is followed by follow(...) for the class that click should open.
        MainActivity a = home();
        // Item 1 of the home trends list opens content 402, while row 3 of the full news list
        // further down opens 404.
        clickRow((AdapterView<?>) a.findViewById(R.id.lv_trends), 1);
        assertPage(follow(TrendsDetailActivity.class), "动态详情", "402");

        a.findViewById(R.id.rel_trends).performClick();
        MoreTrendsAty news = follow(MoreTrendsAty.class);
        ListView nl = (ListView) news.findViewById(R.id.lv);
        // The full news list fills asynchronously, so the test waits for its four rows before
        // reading row 3.
        assertTrue(runUntil(() -> rows(nl) == 4, 10000));
        assertEquals("深圳物流行业用工情况", text(row(nl, 3), R.id.tv_title));
        clickRow(nl, 3);
        assertPage(follow(TrendsDetailActivity.class), "动态详情", "404");

        // The corporate strip is also an AdapterView; its item 1 opens a WebActivity whose title
        // is the company name rather than a fixed heading.
        clickRow((AdapterView<?>) a.findViewById(R.id.vp_corporate_style), 1);
        assertPage(follow(WebActivity.class), "深圳海达物流有限公司", "1102");
        a.findViewById(R.id.tv_corporate_style).performClick();
        CorporateMoreAty partners = follow(CorporateMoreAty.class);
        GridView gv = (GridView) partners.findViewById(R.id.gv);
        assertEquals("合作伙伴", text(partners, R.id.tv_title));
        // getCount is used directly here because this GridView has no footer for rows() to
        // subtract.
        assertTrue(runUntil(() -> gv.getCount() == 5, 10000));
        assertEquals("深圳信达技工学校", text(row(gv, 4), R.id.tv_company));
        clickRow(gv, 4);
        assertPage(follow(WebActivity.class), "深圳信达技工学校", "1112");

        grid(a, "操作说明");
        OperationActivity guide = follow(OperationActivity.class);
        ListView gl = (ListView) guide.findViewById(R.id.lv);
        assertEquals("操作说明", text(guide, R.id.tv_title));
        assertTrue(runUntil(() -> rows(gl) == 3, 10000));
        assertEquals("如何报名", text(row(gl, 0), R.id.tv_title));
        // The guide list's load more fails once on /home/czList before the end-of-list checks.
        loadMoreIsEmpty((PtrFrameLayout) guide.findViewById(R.id.pcfl), gl, "/home/czList");
        clickRow(gl, 2);
        assertPage(follow(WebActivity.class), "如何提现", "483");
    }

    @Test
    public void eachListEndsWithNoMoreDataAndPullDownStartsOver() throws Exception {
        // Built on its own, without the home screen, so only this screen's list and refresh layout
        // take part.
        MoreTrendsAty news = Robolectric.buildActivity(MoreTrendsAty.class).setup().get();
        ListView nl = (ListView) news.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(nl) == 4, 10000));
        PtrFrameLayout ptr = (PtrFrameLayout) news.findViewById(R.id.pcfl);
        loadMoreIsEmpty(ptr, nl, "/home/dtList");
        // Index 4 lies past the four data rows, so it is the footer, which becomes visible once no
        // more data is reported.
        assertEquals(View.VISIBLE, row(nl, 4).getVisibility());
        // 下拉从第一页重来，又可加载更多
        ptr.autoRefresh();
        // The refresh is done once the mode is back to BOTH, which re-enables load more; the first
        // page is 4 rows again and the footer hides.
        assertTrue(runUntil(() -> ptr.getMode() == PtrFrameLayout.Mode.BOTH, 10000));
        assertEquals(4, rows(nl));
        assertEquals(View.GONE, row(nl, 4).getVisibility());

        CorporateMoreAty partners = Robolectric.buildActivity(CorporateMoreAty.class).setup().get();
        GridView gv = (GridView) partners.findViewById(R.id.gv);
        assertTrue(runUntil(() -> gv.getCount() == 5, 10000));
        loadMoreIsEmpty((PtrFrameLayout) partners.findViewById(R.id.pcfl), gv, "/home/groupList");
        // For the partner grid, the end of the list shows no_data_tv rather than a list footer.
        assertEquals(View.VISIBLE, partners.findViewById(R.id.no_data_tv).getVisibility());
    }

    /** 加载更多（上拉）答空页：提示没有更多，行数不变，不再能加载更多 */
    static void loadMoreIsEmpty(PtrFrameLayout ptr, AdapterView<?> list) throws InterruptedException {
        loadMoreIsEmpty(ptr, list, null);
    }

    /** 同上；failedPath 不为 null 时先让这次加载更多失败一回，再加载更多须问同一页 */
    static void loadMoreIsEmpty(PtrFrameLayout ptr, AdapterView<?> list, String failedPath) throws InterruptedException {
        // The count is taken first so the check below proves nothing was appended;
        // getAdapter().getCount() includes footers, so a footer change would also show.
        int before = list.getAdapter().getCount();
        // Cleared so an end-of-list toast left over from an earlier step cannot satisfy the wait
        // below.
        ShadowToast.reset();
        if (failedPath != null) {
            loadMoreAfterFailureAsksTheSamePage(ptr, failedPath);
        } else {
            ptr.autoLoadMore();
        }
        assertTrue(runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(before, list.getAdapter().getCount());
        // REFRESH mode allows only pull-down, so load more stays off until a refresh sets BOTH
        // again.
        assertEquals(PtrFrameLayout.Mode.REFRESH, ptr.getMode());
    }

    /** 网页界面的标题，以及它载入的模板页内容 */
    static void assertPage(Activity web, String title, String contentId) {
        assertEquals(title, text(web, R.id.tv_title));
        // The WebView's last loaded URL must equal PAGE followed by contentId, with nothing after
        // it.
        assertEquals(PAGE + contentId, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
