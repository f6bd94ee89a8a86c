/*
 * Tests the reward summary, the paged bonus record list with its source and time filters, how
 * phone numbers in record names are masked, and how each money screen reacts to an expired login.
 * The filter helper opens a filter bar's popup, clicks one position in its option list, and waits
 * for the resulting row count. Filters combine, so each call's expected count depends on the calls
 * before it. Screens come from MoneyBaseTest's start, next and fromMeTab, so they are destroyed
 * after each test.
 */
package com.jalberia;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavero.activity.AddBankCardAty;
import com.quavero.activity.AllWithDrawCashAty;
import com.quavero.activity.BonusRecordAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MyBankCardAty;
import com.quavero.activity.RewardAty;
import com.quavero.activity.WithDrawCashAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的奖金（moneyData）与奖金记录（moneyList：来源、时间筛选，分页）。 */
@RunWith(RobolectricTestRunner.class)
public class MoneyRewardTest extends MoneyBaseTest {

    /**
     * Toast the money screens show when the backend reports that the login has expired.
     */
    static final String EXPIRED = "登录已失效，请重新登录";

    /** 在筛选条里选一项，等列表换成 rows 行。 */
    static void filter(BonusRecordAty b, int bar, int position, int rows) throws Exception {
        ShadowToast.reset();
        b.findViewById(bar).performClick();
        // The options live in the latest PopupWindow known to the application, not in the
        // activity's own view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.filter_lv);
        // performItemClick with a null view still calls the list's item click listener for that
        // position.
        options.performItemClick(null, position, position);
        ListView lv = (ListView) b.findViewById(R.id.lv);
        // When zero rows are expected, the no-data toast must also appear, so a list that has not
        // loaded yet cannot pass early; the toast was reset above for this reason.
        assertTrue("rows " + rows, runUntil(() -> rows(lv) == rows
                && (rows > 0 || ShadowToast.showedToast("暂无数据")), WAIT));
    }

    @Test
    public void rewardTotalsAndBonusRecordsFromMeTab() throws Exception {
        login(PHONE, "123456");
        RewardAty r = fromMeTab(R.id.item_reward, RewardAty.class);
        // Waiting on the withdrawable value covers the asynchronous load; the other two totals are
        // read only after it has appeared.
        assertTrue(runUntil(() -> "3955".equals(text(r, R.id.tv_withdraw_cash_value)), WAIT));
        // A total of 4755 minus the 800 already withdrawn gives the 3955 withdrawable shown above.
        assertEquals("4755", text(r, R.id.tv_all_reward_value));
        assertEquals("800", text(r, R.id.tv_all_withdraw_reward_value));

        r.findViewById(R.id.item_reward_record).performClick();
        BonusRecordAty b = next(r, BonusRecordAty.class);
        ListView lv = (ListView) b.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 5, WAIT));
        assertEquals("累计提现奖金：￥800", text(b, R.id.tv_tx_total));
        // The middle of the phone number is masked in the name line.
        assertEquals("李强 (137*****678)", text(row(lv, 0), R.id.tv_name));
        assertEquals("￥800", text(row(lv, 0), R.id.tv_money));
    }

    @Test
    public void bonusFiltersCombineAndListEndsWithNoMoreData() throws Exception {
        login(PHONE, "123456");
        BonusRecordAty b = start(BonusRecordAty.class, null);
        ListView lv = (ListView) b.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 5, WAIT));
        filter(b, R.id.ll_location, 1, 3);   // 我的求职者
        filter(b, R.id.ll_location, 2, 2);   // 我的求学者
        assertEquals("我的求学者", text(b, R.id.tv_location));
        filter(b, R.id.ll_location, 3, 1);   // 自己报名
        // Self sign-up combined with the last month matches nothing, so the list empties and the
        // no-data toast shows.
        filter(b, R.id.ll_time, 1, 0);       // 自己报名 + 近一个月内
        filter(b, R.id.ll_time, 4, 1);       // 自己报名 + 近1年内
        filter(b, R.id.ll_location, 0, 4);   // 全部来源 + 近1年内
        filter(b, R.id.ll_time, 0, 5);       // 全部

        ShadowToast.reset();
        // Load more fails once, then asks for the same page again, which is past the end, so the
        // end toast appears and the list stays at 5.
        loadMoreAfterFailureAsksTheSamePage((PtrFrameLayout) b.findViewById(R.id.pcfl), "/user/moneyList");
        assertTrue(runUntil(() -> ShadowToast.showedToast("没有更多数据了"), WAIT));
        assertEquals(5, rows(lv));
    }

    @Test
    public void aShortPhoneIsMaskedAsFarAsItGoes() throws Exception {
        login(PHONE_2, "abc123");
        BonusRecordAty b = start(BonusRecordAty.class, null);
        ListView lv = (ListView) b.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 1, WAIT));
        // PHONE_2's record has a short phone number, so it is masked only as far as its length
        // goes and no trailing digits are shown.
        assertEquals("刘芳 (612****)", text(row(lv, 0), R.id.tv_name));
    }

    @Test
    public void expiredLoginOpensLoginOnEachMoneyScreen() throws Exception {
        login(PHONE, "123456");
        WithDrawCashAty w = start(WithDrawCashAty.class, null);
        // Waiting for the card line lets the first load finish before BackendStandIn.reset; after
        // the reset, later requests in this test get the expired-login answer.
        assertTrue(runUntil(() -> !text(w, R.id.tv_blank_value).isEmpty(), WAIT));
        BackendStandIn.reset();
        fill(w, R.id.edt_withdraw_cash_count, "300");
        fill(w, R.id.edt_withdraw_cash_pwd, "888888");
        clickFor(w.findViewById(R.id.btn_withdraw), EXPIRED);
        // The withdraw screen finishes itself and opens login.
        assertTrue(w.isFinishing());
        opened(w, LoginRegisterAty.class);

        RewardAty r = start(RewardAty.class, null);
        MyBankCardAty m = start(MyBankCardAty.class, null);
        // RewardAty and MyBankCardAty redirect on their first load without any click, and both
        // finish.
        assertTrue(runUntil(() -> r.isFinishing() && m.isFinishing(), WAIT));
        opened(r, LoginRegisterAty.class);
        opened(m, LoginRegisterAty.class);

        AddBankCardAty a = start(AddBankCardAty.class, null);
        fill(a, R.id.edt_card_number, "6217001234561234");
        pickBank(a, 1);
        clickFor(a.findViewById(R.id.btn_save), EXPIRED);
        opened(a, LoginRegisterAty.class);

        ShadowToast.reset();
        BonusRecordAty b = start(BonusRecordAty.class, null);
        AllWithDrawCashAty h = start(AllWithDrawCashAty.class, null);
        settle();
        opened(b, LoginRegisterAty.class);
        opened(h, LoginRegisterAty.class);
        // BonusRecordAty and AllWithDrawCashAty also open login, but they stay open; the expired
        // toast is checked once for both.
        assertFalse(b.isFinishing() || h.isFinishing());
        assertTrue(ShadowToast.showedToast(EXPIRED));
    }
}
