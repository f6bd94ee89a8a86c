/*
 * Covers login and logout: a Me-tab login that holds across an activity resume and an app restart,
 * the login form's local checks and the server's refusal, and a logout after which screens that
 * need a user send you to the login screen.
 */
package com.jalberia;

import android.view.View;

import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.MyPwdAty;
import com.quavero.activity.UpdateWithdrawCashPwdAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.fragment.LoginFrgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.jalberia.AccountSteps.clickForToast;
import static com.jalberia.AccountSteps.follow;
import static com.jalberia.AccountSteps.fragmentView;
import static com.jalberia.AccountSteps.meTab;
import static com.jalberia.AccountSteps.restartApp;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.text;
import static com.jalberia.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in from the Me tab, and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AppRun {

    @Test
    public void logsInFromMeTabAndStaysLoggedInAfterRestart() throws Exception {
        // Built through a controller so the same MainActivity can be paused and resumed later to
        // refresh the Me tab.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        View me = meTab(mc.get());
        me.findViewById(R.id.btn_login_register).performClick();
        LoginRegisterAty aty = follow(mc.get(), LoginRegisterAty.class);
        View page = fragmentView(aty, LoginFrgm.class);
        type(page, R.id.edt_mobile, "13800138000");
        type(page, R.id.edt_pwd, "123456");
        assertEquals("登录成功", clickForToast(page, R.id.btn_login));
        assertTrue(aty.isFinishing());
        String token = QuaveRoApp.getInstance().getUserInfo().token;
        // Kept to compare with the token that the restarted app restores.
        assertFalse(token.isEmpty());

        // After the login screen finishes, a pause and resume must show the user's name and invite
        // code.
        mc.pause().resume();
        assertEquals(View.GONE, me.findViewById(R.id.btn_login_register).getVisibility());
        assertEquals("张晓明", text(me, R.id.tv_name));
        assertEquals("邀请码：QR1001", text(me, R.id.tv_invite_code));

        // The restarted app must still be logged in as user 1001 with the same token, so the
        // session is persisted beyond this app instance.
        QuaveRoApp restarted = restartApp();
        assertTrue(restarted.isLogin());
        assertEquals("1001", restarted.getLoginUserId());
        assertEquals(token, restarted.getUserInfo().token);
        // Reaching the change screen, not the login screen, shows that the restored session works.
        MyPwdAty pwd = start(MyPwdAty.class);
        pwd.findViewById(R.id.item_withdraw_cash_pwd).performClick();
        follow(pwd, UpdateWithdrawCashPwdAty.class);
    }

    @Test
    public void loginChecksThePhoneAndPasswordAndShowsTheServersRefusal() throws Exception {
        LoginRegisterAty aty = start(LoginRegisterAty.class);
        View page = fragmentView(aty, LoginFrgm.class);
        // Ten digits fail the phone check before the password is considered.
        type(page, R.id.edt_mobile, "1380013800");
        type(page, R.id.edt_pwd, "123456");
        assertEquals("请输入正确的手机号码", clickForToast(page, R.id.btn_login));
        type(page, R.id.edt_mobile, "13800138000");
        type(page, R.id.edt_pwd, "");
        assertEquals("请输入密码", clickForToast(page, R.id.btn_login));
        // Both fields now pass the local checks, so this refusal comes from the server; the screen
        // stays open and nobody is logged in.
        type(page, R.id.edt_pwd, "654321");
        assertEquals("手机号或密码错误", clickForToast(page, R.id.btn_login));
        assertFalse(aty.isFinishing());
        assertFalse(QuaveRoApp.getInstance().isLogin());
    }

    @Test
    public void logoutClearsTheUserAndScreensThatNeedLoginOpenTheLoginScreen() throws Exception {
        login("13800138000", "123456");
        MainActivity main = start(MainActivity.class);
        View me = meTab(main);
        settle();
        me.findViewById(R.id.tv_login_out).performClick();
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_login_register).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rel_user_info).getVisibility());
        // A restart must also be logged out, so logout clears the stored session, not only the one
        // in memory.
        assertFalse(restartApp().isLogin());

        me.findViewById(R.id.item_reward).performClick();
        follow(main, LoginRegisterAty.class);
        MyPwdAty pwd = start(MyPwdAty.class);
        // MyPwdAty still opens, but its withdrawal row shows the expired-login toast, opens login
        // and finishes itself.
        assertEquals("登录已失效，请重新登录", clickForToast(pwd.getWindow().getDecorView(), R.id.item_withdraw_cash_pwd));
        follow(pwd, LoginRegisterAty.class);
        assertTrue(pwd.isFinishing());
    }
}
