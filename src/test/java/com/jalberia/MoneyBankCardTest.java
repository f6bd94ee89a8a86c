/*
 * Adds and deletes a bank card through MyBankCardAty and AddBankCardAty. Screens are launched with
 * MoneyBaseTest's start and next, so their controllers are torn down after each test. The first
 * test hits the form's checks one missing field at a time before a save succeeds. The second
 * checks that a verified account's holder name is fixed, and that two refusals leave the form
 * open.
 */
package com.jalberia;

import android.view.View;

import com.quavero.activity.AddBankCardAty;
import com.quavero.activity.MyBankCardAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的银行卡：列表、添加（bankList 选银行、表单检查、addAccount、RefreshBankInfo 刷新）、删除。 */
@RunWith(RobolectricTestRunner.class)
public class MoneyBankCardTest extends MoneyBaseTest {

    @Test
    public void addThenDeleteACardFromMeTab() throws Exception {
        login(PHONE_2, "abc123");
        MyBankCardAty m = fromMeTab(R.id.item_bank_card, MyBankCardAty.class);
        settle();
        // PHONE_2 starts with no card, so the empty view shows once loading settles.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_empty).getVisibility());
        m.findViewById(R.id.btn_add).performClick();
        AddBankCardAty a = next(m, AddBankCardAty.class);
        // Each save reports the first field still missing, in this order: card number, holder
        // name, bank type; the branch is filled just before the save that succeeds.
        clickFor(a.findViewById(R.id.btn_save), "请填写常用的银行卡号");
        fill(a, R.id.edt_card_number, "6217001234561234");
        clickFor(a.findViewById(R.id.btn_save), "请填写持卡人姓名");
        fill(a, R.id.edt_name, "王五");
        clickFor(a.findViewById(R.id.btn_save), "请选择银行类型");
        pickBank(a, 1);
        assertEquals("中国建设银行", text(a, R.id.edt_bank_type));
        fill(a, R.id.edt_deposit_bank, "深圳南山支行");
        clickFor(a.findViewById(R.id.btn_save), "添加成功");
        assertTrue(a.isFinishing());

        // The list screen m refreshes after the add; the number keeps the first three and last
        // four digits of 6217001234561234.
        assertTrue(runUntil(() -> "卡号：621********1234".equals(text(m, R.id.tv_number)), WAIT));
        assertEquals("中国建设银行", text(m, R.id.tv_bank));
        assertEquals(View.VISIBLE, m.findViewById(R.id.rel_bank_card).getVisibility());

        m.findViewById(R.id.iv_delete).performClick();
        clickInDialog("确认删除");
        assertTrue(runUntil(() -> m.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE, WAIT));
        // A freshly started list screen shows the deletion reached the backend, not only the first
        // screen's views.
        MyBankCardAty again = start(MyBankCardAty.class, null);
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.rel_bank_card).getVisibility());
    }

    @Test
    public void verifiedHolderNameIsFixedAndServerRefusalsKeepTheForm() throws Exception {
        login(PHONE, "123456");
        AddBankCardAty a = start(AddBankCardAty.class, null);
        // For PHONE the name field is disabled and already holds the account holder's name.
        assertFalse(a.findViewById(R.id.edt_name).isEnabled());
        assertEquals("张晓明", text(a, R.id.edt_name));
        pickBank(a, 0);
        fill(a, R.id.edt_card_number, "12345");
        // A five-digit number fails the local format check, while a well-formed number already on
        // the account is refused by the server.
        clickFor(a.findViewById(R.id.btn_save), "请输入正确的银行卡号");
        fill(a, R.id.edt_card_number, "6222021234567890123");
        clickFor(a.findViewById(R.id.btn_save), "该银行卡已添加");
        assertFalse(a.isFinishing());
    }
}
