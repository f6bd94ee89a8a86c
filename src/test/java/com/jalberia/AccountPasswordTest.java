/*
 * Covers the password screens: resetting a forgotten login password by SMS, the order in which the
 * reset form rejects its fields, changing the login password with the old one, and setting,
 * changing and SMS-resetting the withdrawal password. Each change is then proved by using the new
 * password.
 */
package com.jalberia;

import android.view.View;

import com.quavero.activity.ForgetLoginPwdAty;
import com.quavero.activity.ForgetWithDrawCashPwdAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MyPwdAty;
import com.quavero.activity.SettingWithdrawCashPwdAty;
import com.quavero.activity.UpdateLoginPwdAty;
import com.quavero.activity.UpdateWithdrawCashPwdAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.fragment.LoginFrgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendStandIn;

import static com.jalberia.AccountSteps.clickForToast;
import static com.jalberia.AccountSteps.follow;
import static com.jalberia.AccountSteps.fragmentView;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten and changed login password; setting, changing and resetting the withdrawal password. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest extends AppRun {

    @Test
    public void aForgottenLoginPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        LoginRegisterAty aty = start(LoginRegisterAty.class);
        fragmentView(aty, LoginFrgm.class).findViewById(R.id.tv_forget_pwd).performClick();
        ForgetLoginPwdAty forget = follow(aty, ForgetLoginPwdAty.class);
        View form = forget.getWindow().getDecorView();
        type(form, R.id.edt_phone, "13900139000");
        assertEquals("发送成功", clickForToast(form, R.id.tv_get_verify_code));
        // The typed code is the one BackendStandIn.lastSmsCode returns for the number the code was
        // just sent to.
        type(form, R.id.edt_verify_code, BackendStandIn.lastSmsCode("13900139000"));
        type(form, R.id.edt_new_pwd, "newpw1");
        type(form, R.id.edt_verify_pwd, "newpw1");
        // Saving closes only the reset screen; the login screen underneath stays open, so the new
        // password is tried on the same LoginFrgm.
        assertEquals("密码已重置，请重新登录", clickForToast(form, R.id.btn_save));
        assertTrue(forget.isFinishing());
        assertFalse("the login page stays open", aty.isFinishing());
        View page = fragmentView(aty, LoginFrgm.class);
        type(page, R.id.edt_mobile, "13900139000");
        type(page, R.id.edt_pwd, "newpw1");
        assertEquals("登录成功", clickForToast(page, R.id.btn_login));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void theResetFormChecksItsFieldsAndTheServerChecksTheCode() throws Exception {
        // Checks run in this order: the phone when asking for a code, then on save the new
        // password, the code, the confirmation, their match, and last the server's code check.
        ForgetLoginPwdAty forget = start(ForgetLoginPwdAty.class);
        View form = forget.getWindow().getDecorView();
        assertEquals("请输入正确的手机号码", clickForToast(form, R.id.tv_get_verify_code));
        type(form, R.id.edt_phone, "13900139000");
        assertEquals("请输入密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_new_pwd, "newpw1");
        assertEquals("请输入验证码", clickForToast(form, R.id.btn_save));
        // 000000 satisfies the local check for a code; only the server rejects it, after the
        // passwords match.
        type(form, R.id.edt_verify_code, "000000");
        assertEquals("请输入确认密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_verify_pwd, "newpw2");
        assertEquals("两次输入的密码不一样", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_verify_pwd, "newpw1");
        assertEquals("验证码错误", clickForToast(form, R.id.btn_save));
        // Every refusal leaves the form open.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void theLoginPasswordIsChangedWithTheOldOne() throws Exception {
        login("13900139000", "abc123");
        MyPwdAty mine = start(MyPwdAty.class);
        mine.findViewById(R.id.item_login_pwd).performClick();
        UpdateLoginPwdAty change = follow(mine, UpdateLoginPwdAty.class);
        View form = change.getWindow().getDecorView();
        // Each save is tried with only the fields above it filled, so the messages follow the
        // field order: old, new, confirm, then match.
        assertEquals("请输入旧密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_old_pwd, "abc999");
        assertEquals("请输入新密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_new_pwd, "xyz789");
        assertEquals("请输入确认密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_verify_pwd, "xyz780");
        assertEquals("两次输入的密码不同", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_verify_pwd, "xyz789");
        // All local checks pass with a wrong old password, so this message is the server's, and
        // the screen stays open.
        assertEquals("原密码错误", clickForToast(form, R.id.btn_save));
        assertFalse(change.isFinishing());
        // Only the old field changes; new and confirm still hold xyz789.
        type(form, R.id.edt_old_pwd, "abc123");
        assertEquals("密码修改成功", clickForToast(form, R.id.btn_save));
        assertTrue(change.isFinishing());

        // Dropping the session and logging in with xyz789 tries the changed password against the
        // server.
        QuaveRoApp.getInstance().loguot();
        login("13900139000", "xyz789");
    }

    @Test
    public void theWithdrawalPasswordIsSetChangedAndResetBySms() throws Exception {
        login("13900139000", "abc123");
        MyPwdAty mine = start(MyPwdAty.class);
        // This account has no withdrawal password yet, so the row opens the setting screen.
        SettingWithdrawCashPwdAty set = open(mine, SettingWithdrawCashPwdAty.class);
        View form = set.getWindow().getDecorView();
        assertEquals("请设置新密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_new_pwd, "112233");
        assertEquals("请再次输入密码", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_verify_pwd, "112234");
        assertEquals("两次输入的密码不一样", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_verify_pwd, "112233");
        assertEquals("设置成功", clickForToast(form, R.id.btn_save));
        assertTrue(set.isFinishing());

        // With one now set, the same row opens the change screen instead.
        UpdateWithdrawCashPwdAty change = open(mine, UpdateWithdrawCashPwdAty.class);
        form = change.getWindow().getDecorView();
        // 888888 is not the current 112233, so once the local checks pass the server refuses it.
        type(form, R.id.edt_old_pwd, "888888");
        type(form, R.id.edt_new_pwd, "445566");
        type(form, R.id.edt_verify_pwd, "445566");
        assertEquals("原提现密码错误", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_old_pwd, "112233");
        assertEquals("修改成功", clickForToast(form, R.id.btn_save));
        assertTrue(change.isFinishing());

        // The withdrawal password is 445566 when the reset starts.
        change = open(mine, UpdateWithdrawCashPwdAty.class);
        change.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetWithDrawCashPwdAty forget = follow(change, ForgetWithDrawCashPwdAty.class);
        form = forget.getWindow().getDecorView();
        type(form, R.id.edt_phone, "13900139000");
        assertEquals("发送成功", clickForToast(form, R.id.tv_get_verify_code));
        type(form, R.id.edt_verify_code, BackendStandIn.lastSmsCode("13900139000"));
        type(form, R.id.edt_new_pwd, "778899");
        type(form, R.id.edt_verify_pwd, "778899");
        assertEquals("提现密码已重置", clickForToast(form, R.id.btn_save));
        assertTrue(forget.isFinishing());
        // The reset finishes both itself and the change screen that opened it.
        assertTrue(change.isFinishing());

        // Using 778899 as the old password succeeds, so the SMS reset replaced 445566.
        form = open(mine, UpdateWithdrawCashPwdAty.class).getWindow().getDecorView();
        type(form, R.id.edt_old_pwd, "778899");
        type(form, R.id.edt_new_pwd, "445566");
        type(form, R.id.edt_verify_pwd, "445566");
        assertEquals("修改成功", clickForToast(form, R.id.btn_save));
    }

    /** MyPwdAty's withdrawal row: the server tells whether a withdrawal password exists. */
    private static <T extends android.app.Activity> T open(MyPwdAty mine, Class<T> expected) throws Exception {
        // Clicked on every call, so the screen opened reflects the server's state at that moment.
        mine.findViewById(R.id.item_withdraw_cash_pwd).performClick();
        return follow(mine, expected);
    }
}
