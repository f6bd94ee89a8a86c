/*
 * Covers withdrawing from the reward screen. It checks the withdraw screen's input checks and
 * server refusals, a successful request lowering the balance shown after going back, a password
 * reset by SMS code, adding a missing card mid-flow, and the paged withdrawal records.
 * withdrawFrom opens the withdraw screen from a RewardAty and settles so the card line is loaded.
 * withdraw fills in the amount and password, then waits for the expected toast. Going back to an
 * earlier screen uses MoneyBaseTest.back, which resumes it, and the values checked afterwards
 * follow that resume.
 */
package com.jalberia;

import android.view.View;
import android.widget.ListView;

import com.quavero.activity.AddBankCardAty;
import com.quavero.activity.AllWithDrawCashAty;
import com.quavero.activity.ForgetWithDrawCashPwdAty;
import com.quavero.activity.MyBankCardAty;
import com.quavero.activity.RewardAty;
import com.quavero.activity.WithDrawCashAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 提现：银行卡、金额、提现密码 → txPay；余额随之减少；忘记密码；提现记录（txDataList，分页）。 */
@RunWith(RobolectricTestRunner.class)
public class MoneyWithdrawTest extends MoneyBaseTest {

    /** 我的奖金里点"提现"，等银行卡载入。 */
    WithDrawCashAty withdrawFrom(RewardAty r) throws Exception {
        // Settling first lets the reward screen finish its own load before the withdraw item is
        // clicked.
        settle();
        r.findViewById(R.id.item_withdraw_cash).performClick();
        WithDrawCashAty w = next(r, WithDrawCashAty.class);
        settle();
        return w;
    }

    static void withdraw(WithDrawCashAty w, String money, String pwd, String toast) throws Exception {
        fill(w, R.id.edt_withdraw_cash_count, money);
        fill(w, R.id.edt_withdraw_cash_pwd, pwd);
        clickFor(w.findViewById(R.id.btn_withdraw), toast);
    }

    @Test
    public void withdrawFromMyRewardThenBalanceAndRecordsShowIt() throws Exception {
        login(PHONE, "123456");
        RewardAty r = fromMeTab(R.id.item_reward, RewardAty.class);
        WithDrawCashAty w = withdrawFrom(r);
        // PHONE starts with 3955 withdrawable and a card ending in 0123, so the add-card button is
        // hidden.
        assertEquals("￥ 3955", text(w, R.id.tv_withdraw_cash_value));
        assertEquals("中国工商银行(0123)", text(w, R.id.tv_blank_value));
        assertEquals(View.INVISIBLE, w.findViewById(R.id.btn_add_blank).getVisibility());
        withdraw(w, "300", "888888", "提现申请已提交");
        assertTrue(w.isFinishing());

        back(r);
        // After withdrawing 300, the withdrawable amount is 3955 - 300 = 3655 and the total
        // withdrawn is 800 + 300 = 1100.
        assertTrue(runUntil(() -> "3655".equals(text(r, R.id.tv_withdraw_cash_value)), WAIT));
        assertEquals("1100", text(r, R.id.tv_all_withdraw_reward_value));
        r.findViewById(R.id.tv_all_withdraw_reward_dec).performClick();
        AllWithDrawCashAty h = next(r, AllWithDrawCashAty.class);
        ListView lv = (ListView) h.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 3, WAIT));
        // The new 300 withdrawal comes first in the records and is shown as negative.
        assertEquals("￥ -300", text(row(lv, 0), R.id.tv_money_value));
        assertEquals("累计提现奖金：￥1100", text(h, R.id.tv_tx_total));
    }

    @Test
    public void checksThenRefusalsLeaveTheBalance() throws Exception {
        login(PHONE, "123456");
        RewardAty r = start(RewardAty.class, null);
        WithDrawCashAty w = withdrawFrom(r);
        // Local checks come in order: missing amount, missing password, the 300 minimum, then a
        // malformed amount; only after them does the server refuse a wrong password or a too-large
        // amount.
        clickFor(w.findViewById(R.id.btn_withdraw), "请先填写提现金额");
        withdraw(w, "299", "", "请先填写提现密码");
        withdraw(w, "299", "888888", "最低提现金额为300元");
        withdraw(w, ".", "888888", "请填写正确的提现金额");
        w.findViewById(R.id.tv_withdraw_cash_all).performClick();
        // The withdraw-all link copies the whole 3955 balance into the amount field.
        assertEquals("3955", text(w, R.id.edt_withdraw_cash_count));
        withdraw(w, "3955", "123456", "提现密码错误");
        // 3956 is one more than the 3955 balance.
        withdraw(w, "3956", "888888", "可提现余额不足");
        assertFalse(w.isFinishing());
        back(r);
        settle();
        // None of the refused attempts changed the balance.
        assertEquals("3955", text(r, R.id.tv_withdraw_cash_value));
    }

    @Test
    public void withdrawingYuanAndFenLeavesADecimalBalance() throws Exception {
        login(PHONE, "123456");
        RewardAty r = start(RewardAty.class, null);
        withdraw(withdrawFrom(r), "300.50", "888888", "提现申请已提交");
        back(r);
        // Amounts with fen keep two decimals: 3955 - 300.50 = 3654.50 and 800 + 300.50 = 1100.50.
        assertTrue(runUntil(() -> "3654.50".equals(text(r, R.id.tv_withdraw_cash_value)), WAIT));
        assertEquals("1100.50", text(r, R.id.tv_all_withdraw_reward_value));
    }

    @Test
    public void forgottenPasswordLinkResetsIt() throws Exception {
        login(PHONE, "123456");
        WithDrawCashAty w = withdrawFrom(start(RewardAty.class, null));
        w.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetWithDrawCashPwdAty f = next(w, ForgetWithDrawCashPwdAty.class);
        fill(f, R.id.edt_phone, PHONE);
        clickFor(f.findViewById(R.id.tv_get_verify_code), "发送成功");
        // BackendStandIn.lastSmsCode supplies the code that the previous click sent to PHONE.
        fill(f, R.id.edt_verify_code, BackendStandIn.lastSmsCode(PHONE));
        fill(f, R.id.edt_new_pwd, "666666");
        fill(f, R.id.edt_verify_pwd, "666666");
        clickFor(f.findViewById(R.id.btn_save), "提现密码已重置");
        back(w);
        // After the reset, the old 888888 is refused and the new 666666 is accepted on the same
        // withdraw screen.
        withdraw(w, "300", "888888", "提现密码错误");
        withdraw(w, "300", "666666", "提现申请已提交");
    }

    @Test
    public void withoutCardItAsksForOneAndTakesTheAddedCard() throws Exception {
        login(PHONE_2, "abc123");
        WithDrawCashAty w = withdrawFrom(start(RewardAty.class, null));
        // PHONE_2 has no card, so the withdraw attempt asks for one first.
        withdraw(w, "300", "111111", "请先添加银行卡");
        w.findViewById(R.id.btn_add_blank).performClick();
        MyBankCardAty m = next(w, MyBankCardAty.class);
        m.findViewById(R.id.btn_add).performClick();
        AddBankCardAty a = next(m, AddBankCardAty.class);
        fill(a, R.id.edt_card_number, "6217001234561234");
        fill(a, R.id.edt_name, "王五");
        pickBank(a, 1);
        clickFor(a.findViewById(R.id.btn_save), "添加成功");
        // Going back to w rather than m shows that the withdraw screen picks up the new card when
        // it resumes.
        back(w);
        assertTrue(runUntil(() -> "中国建设银行(1234)".equals(text(w, R.id.tv_blank_value)), WAIT));
        assertEquals(View.INVISIBLE, w.findViewById(R.id.btn_add_blank).getVisibility());
    }

    @Test
    public void withdrawalRecordsComeTenAPage() throws Exception {
        login(PHONE, "123456");
        // Nine withdrawals of 300 plus PHONE's two earlier records make eleven records, and 800 +
        // 2700 = 3500 withdrawn.
        for (int i = 0; i < 9; i++) {
            WithDrawCashAty w = start(WithDrawCashAty.class, null);
            assertTrue(runUntil(() -> !text(w, R.id.tv_blank_value).isEmpty(), WAIT));
            withdraw(w, "300", "888888", "提现申请已提交");
        }
        AllWithDrawCashAty h = fromMeTab(R.id.item_present_record, AllWithDrawCashAty.class);
        ListView lv = (ListView) h.findViewById(R.id.lv);
        PtrFrameLayout ptr = (PtrFrameLayout) h.findViewById(R.id.pcfl);
        // The first page holds ten records.
        assertTrue(runUntil(() -> rows(lv) == 10, WAIT));
        assertEquals("累计提现奖金：￥3500", text(h, R.id.tv_tx_total));
        // The failed load more is retried for the same page, which brings in the eleventh record.
        loadMoreAfterFailureAsksTheSamePage(ptr, "/user/txDataList");
        assertTrue(runUntil(() -> rows(lv) == 11, WAIT));
        ShadowToast.reset();
        // A further load more finds nothing, so the list stays at 11 rows and the layout switches
        // to refresh-only mode.
        ptr.autoLoadMore();
        assertTrue(runUntil(() -> ShadowToast.showedToast("没有更多数据了"), WAIT));
        assertEquals(11, rows(lv));
        assertEquals(PtrFrameLayout.Mode.REFRESH, ptr.getMode());
        ptr.autoRefresh();
        // Pull-down reloads only page one, giving 10 rows, and restores BOTH so load more works
        // again.
        assertTrue(runUntil(() -> rows(lv) == 10, WAIT));
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
    }
}
