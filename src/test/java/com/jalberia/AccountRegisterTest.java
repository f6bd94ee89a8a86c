/*
 * Drives the register page of LoginRegisterAty under Robolectric against BackendStandIn. Each test
 * opens the second tab, fills fields with type, and reads the toast that each click ends with
 * through clickForToast. The main path registers with the SMS code BackendStandIn recorded for the
 * phone. It then checks that the pager is back on the login page with the form cleared, and logs
 * in with the new account. The other tests cover the order in which fields are checked, refusal of
 * a taken phone or a wrong code, and the intent the user agreement link sends to WebActivity.
 */
package com.jalberia;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.WebActivity;
import com.quavero.app.QuaveRoApp;
import com.quavero.fragment.LoginFrgm;
import com.quavero.fragment.RegisterFrgm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendStandIn;

import static com.jalberia.AccountSteps.clickForToast;
import static com.jalberia.AccountSteps.fragmentView;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.text;
import static com.jalberia.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register on the second page of LoginRegisterAty. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest extends AppRun {

    private LoginRegisterAty aty;
    private View page;

    @Before
    public void openRegisterPage() {
        aty = start(LoginRegisterAty.class);
        ((TabLayout) aty.findViewById(R.id.tab_nav)).getTabAt(1).select();
        // Tab index 1 is the register page; fragmentView fails with an AssertionError when no
        // RegisterFrgm is among the activity's fragments.
        page = fragmentView(aty, RegisterFrgm.class);
    }

    @Test
    public void registersANewPhoneWithTheSmsCodeAndThenLogsInWithIt() throws Exception {
        type(page, R.id.edt_mobile, "13700137000");
        assertEquals("发送成功", clickForToast(page, R.id.tv_get_verify_code));
        // The code is read back from BackendStandIn for the same number the previous click asked
        // it for, so the test never needs to know it in advance.
        type(page, R.id.edt_verify_code, BackendStandIn.lastSmsCode("13700137000"));
        type(page, R.id.edt_pwd, "pass77");
        assertEquals("注册成功", clickForToast(page, R.id.btn_register));
        // Success switches the ViewPager back to item 0, the login page, and empties the register
        // form's mobile field.
        assertEquals(0, ((ViewPager) aty.findViewById(R.id.vp_container)).getCurrentItem());
        assertEquals("", text(page, R.id.edt_mobile));

        // LoginFrgm lives in the same activity, so this login uses the account that was just
        // created.
        View login = fragmentView(aty, LoginFrgm.class);
        type(login, R.id.edt_mobile, "13700137000");
        type(login, R.id.edt_pwd, "pass77");
        assertEquals("登录成功", clickForToast(login, R.id.btn_login));
        assertEquals("13700137000", QuaveRoApp.getInstance().getUserInfo().phone);
    }

    @Test
    public void registerChecksItsFieldsInOrderAndRefusesATakenPhoneOrAWrongCode() throws Exception {
        // Ten digits, one short of the eleven-digit numbers used elsewhere; the code button and
        // the register button both refuse it with the same toast.
        type(page, R.id.edt_mobile, "1370013700");
        assertEquals("请输入正确的手机号码", clickForToast(page, R.id.tv_get_verify_code));
        assertEquals("请输入正确的手机号码", clickForToast(page, R.id.btn_register));
        type(page, R.id.edt_mobile, "13700137000");
        // Each click reports only the first invalid field: phone, then password, then code
        // presence, then code correctness.
        assertEquals("请输入密码", clickForToast(page, R.id.btn_register));
        type(page, R.id.edt_pwd, "pass77");
        assertEquals("请输入验证码", clickForToast(page, R.id.btn_register));
        type(page, R.id.edt_verify_code, "000000");
        assertEquals("验证码错误", clickForToast(page, R.id.btn_register));

        // 13800138000 is the account other tests log in with, so it already exists in the seeded
        // data; after the refusal the pager stays on the register page.
        type(page, R.id.edt_mobile, "13800138000");
        assertEquals("此号码已注册", clickForToast(page, R.id.btn_register));
        assertEquals(1, ((ViewPager) aty.findViewById(R.id.vp_container)).getCurrentItem());
    }

    @Test
    public void theUserAgreementOpensInWebActivity() {
        page.findViewById(R.id.tv_user_rule).performClick();
        // The started intent is inspected first and then launched, so the test checks both the
        // extras it carries and the title WebActivity shows from them.
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("key_title"));
        assertTrue(web.getBooleanExtra("KEY_IS_COMPELETE_URL", false));
        WebActivity shown = start(WebActivity.class, web);
        assertEquals("用户协议", text(shown.getWindow().getDecorView(), R.id.tv_title));
    }
}
