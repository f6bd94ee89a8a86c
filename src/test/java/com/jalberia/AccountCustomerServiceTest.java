/*
 * Drives the customer-service flow from the Me tab: the question list loads, paging runs to its
 * end, the footer row opens nothing, and the first question opens a detail screen whose title,
 * question and answer text are checked.
 */
package com.jalberia;

import android.view.View;
import android.widget.ListView;

import com.quavero.activity.CustomerServiceAty;
import com.quavero.activity.CustomerServiceDetailAty;
import com.quavero.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.jalberia.AccountSteps.follow;
import static com.jalberia.AccountSteps.meTab;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 智能客服: the question list from the Me tab, its end-of-list line, and one answer. */
@RunWith(RobolectricTestRunner.class)
public class AccountCustomerServiceTest extends AppRun {

    @Test
    public void theMeTabOpensTheQuestionsAndAQuestionOpensItsAnswer() throws Exception {
        MainActivity main = start(MainActivity.class);
        meTab(main).findViewById(R.id.iai_customer_service).performClick();
        CustomerServiceAty list = follow(main, CustomerServiceAty.class);
        assertEquals("智能客服", text(list.getWindow().getDecorView(), R.id.tv_title));
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // 3 + 1 is three questions plus the footer row, which is position 3 in the click below.
        assertTrue(runUntil(() -> lv.getCount() == 3 + 1, 8000));
        // 加载更多到头后，表尾“没有更多数据了”这一行点了什么也不开
        loadMoreAfterFailureAsksTheSamePage((PtrFrameLayout) list.findViewById(R.id.pcfl), "/home/czList");
        // Waits for the no-more-data toast, so paging has ended before the footer is tapped.
        assertTrue(runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 8000));
        shadowOf(lv).performItemClick(3);
        // Pauses before checking, so a delayed start caused by the footer tap would still be
        // caught.
        run(500);
        assertNull(shadowOf(list).getNextStartedActivity());

        // Position 0 is the first question; its answer text is asserted below.
        shadowOf(lv).performItemClick(0);
        CustomerServiceDetailAty detail = follow(list, CustomerServiceDetailAty.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("智能客服", text(page, R.id.tv_title));
        assertEquals("奖金什么时候到账？", text(page, R.id.tv_title_t));
        assertEquals("被推荐人入职或入学满30天后，奖金自动发放到您的账户余额。", text(page, R.id.tv_content));
    }
}
