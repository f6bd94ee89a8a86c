/*
 * Checks the message screen: three messages load, one opens as a web page, one is deleted through
 * the bottom menu, and the list pages past its end. Rows are counted with rows, which ignores the
 * load-more footer, and paging is checked with HomeNewsTest.loadMoreIsEmpty. Deletion is also
 * checked on a freshly built MsgAty, so it must persist on the server and not only in the list.
 * The last test covers the logged-out entry and the login redirect after BackendStandIn.reset().
 */
package com.jalberia;

import android.view.View;
import android.widget.ListView;

import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.MsgAty;
import com.quavero.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static com.jalberia.HomeFeedTest.BROKER;
import static com.jalberia.HomeFeedTest.assertStarted;
import static com.jalberia.HomeFeedTest.clickInDialog;
import static com.jalberia.HomeFeedTest.clickRow;
import static com.jalberia.HomeFeedTest.follow;
import static com.jalberia.HomeFeedTest.home;
import static com.jalberia.HomeFeedTest.row;
import static com.jalberia.HomeFeedTest.rows;
import static com.jalberia.HomeFeedTest.text;
import static com.jalberia.HomeNewsTest.assertPage;
import static com.jalberia.HomeNewsTest.loadMoreIsEmpty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages (MsgAty): list, paging, open one, delete one through its bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMsgTest extends AppRun {

    @Test
    public void messagesListOpenOneAndDeleteOne() throws Exception {
        login(BROKER, "123456");
        MainActivity a = home();
        a.findViewById(R.id.iv_msg).performClick();
        MsgAty m = follow(MsgAty.class);
        ListView lv = (ListView) m.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 3, 10000));
        assertEquals("系统升级通知", text(row(lv, 0), R.id.tv_title));
        assertEquals("奖金到账提醒", text(row(lv, 1), R.id.tv_title));

        clickRow(lv, 0);
        assertPage(follow(WebActivity.class), "消息详情", "471");

        row(lv, 1).findViewById(R.id.iv_delete).performClick();
        clickInDialog("确认删除");
        // The delete waits for the server answer, after which the former third message moves up to
        // index 1.
        assertTrue(runUntil(() -> rows(lv) == 2, 10000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新岗位上线", text(row(lv, 1), R.id.tv_title));
        // 删掉一条，服务端的列表前移一位：加载更多从第 9 条问起，不漏一条
        loadMoreIsEmpty((PtrFrameLayout) m.findViewById(R.id.msg_pcfl), lv);
        assertEquals("9", BackendStandIn.lastParam("/home/msglist", "startPages"));

        // A new screen reloads from the server and must also show two messages, so the delete
        // reached the server and not just this list.
        MsgAty again = Robolectric.buildActivity(MsgAty.class).setup().get();
        ListView lv2 = (ListView) again.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv2) == 2, 10000));
        assertEquals("新岗位上线", text(row(lv2, 1), R.id.tv_title));
    }

    @Test
    public void onlyConfirmDeletesAndTheListPagesToItsEnd() throws Exception {
        login(BROKER, "123456");
        MsgAty m = Robolectric.buildActivity(MsgAty.class).setup().get();
        ListView lv = (ListView) m.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 3, 10000));
        // Clears earlier toasts so the null check below only sees toasts from the dismissed-menu
        // steps.
        ShadowToast.reset();

        row(lv, 0).findViewById(R.id.iv_delete).performClick();
        // Tapping the menu's message text must only close the dialog, with no delete and no toast.
        clickInDialog("消息删除后将不可见");
        run(1000);
        assertEquals(3, rows(lv));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(lv, 0).findViewById(R.id.iv_delete).performClick();
        clickInDialog("取消");
        run(1000);
        assertEquals(3, rows(lv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        loadMoreIsEmpty((PtrFrameLayout) m.findViewById(R.id.msg_pcfl), lv, "/home/msglist");
        // Index 3 lies past the three data rows, so this is the footer, which stays visible after
        // an empty load-more.
        assertEquals(View.VISIBLE, row(lv, 3).getVisibility());
        assertEquals(3, rows(lv));
    }

    @Test
    public void loggedOutOrExpiredLoginGoesToLogin() throws Exception {
        MainActivity a = home();
        // Logged out, the new-message dot stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.new_msg_v).getVisibility());
        a.findViewById(R.id.iv_msg).performClick();
        assertStarted(LoginRegisterAty.class, null);

        login(BROKER, "123456");
        BackendStandIn.reset();
        MsgAty m = Robolectric.buildActivity(MsgAty.class).setup().get();
        // After the reset the screen is expected to close itself, open login and show a toast.
        assertTrue(runUntil(m::isFinishing, 10000));
        assertStarted(LoginRegisterAty.class, null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
