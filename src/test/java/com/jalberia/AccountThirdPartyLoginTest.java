/*
 * Logs in through LoginFrgm's WeChat and QQ buttons, where UMShareAPI.setTestAuthUser decides
 * which openId and nickname the platform sign-in returns. A bound openId ends in the login toast,
 * with the login screen finishing. An unbound openId makes the login screen open
 * BindMobilePhoneAty through follow. That form is then checked field by field until a correct SMS
 * code binds the phone and logs the user in.
 */
package com.jalberia;

import android.view.View;

import com.quavero.activity.BindMobilePhoneAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.fragment.LoginFrgm;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendStandIn;

import static com.jalberia.AccountSteps.clickForToast;
import static com.jalberia.AccountSteps.follow;
import static com.jalberia.AccountSteps.fragmentView;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.toastShown;
import static com.jalberia.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat / QQ login through the Umeng sign-in stand-in, and binding a phone to a new openId. */
@RunWith(RobolectricTestRunner.class)
public class AccountThirdPartyLoginTest extends AppRun {

    private LoginRegisterAty aty;
    private View page;

    @Before
    public void openLoginPage() {
        aty = start(LoginRegisterAty.class);
        page = fragmentView(aty, LoginFrgm.class);
    }

    /**
     * Clears both test users after each test, so a sign-in in a later test never returns a user
     * left over from this one.
     */
    @After
    public void forgetPlatformUsers() {
        UMShareAPI.setTestAuthUser(SHARE_MEDIA.WEIXIN, null, null);
        UMShareAPI.setTestAuthUser(SHARE_MEDIA.QQ, null, null);
    }

    @Test
    public void aBoundWeChatUserIsLoggedIn() throws Exception {
        // openId oDemoWx1001 is bound in the seeded data to user id 1001, the id the assertion
        // below expects.
        UMShareAPI.setTestAuthUser(SHARE_MEDIA.WEIXIN, "oDemoWx1001", "小明");
        page.findViewById(R.id.iv_wx_login).performClick();
        // toastShown waits up to 8 s for this exact latest toast, because the login answer arrives
        // asynchronously.
        assertTrue(toastShown("登录成功"));
        assertEquals("1001", QuaveRoApp.getInstance().getLoginUserId());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void anUnboundQqUserBindsAPhoneAndIsLoggedIn() throws Exception {
        UMShareAPI.setTestAuthUser(SHARE_MEDIA.QQ, "oQqNew77", "新朋友");
        page.findViewById(R.id.iv_qq_login).performClick();
        // follow waits until aty starts BindMobilePhoneAty, then launches it with that same
        // intent, so the openId extra reaches the bind form.
        BindMobilePhoneAty bind = follow(aty, BindMobilePhoneAty.class);
        assertEquals("oQqNew77", bind.getIntent().getStringExtra("KEY_OPEN_ID"));
        View form = bind.getWindow().getDecorView();

        type(form, R.id.edt_mobile, "1370013700");
        assertEquals("请输入正确的手机号码", clickForToast(form, R.id.btn_bind_phone));
        type(form, R.id.edt_mobile, "13700137000");
        // The bind form asks for a code before any code has been sent; the send button is pressed
        // only after that refusal.
        assertEquals("请输入验证码", clickForToast(form, R.id.btn_bind_phone));
        assertEquals("发送成功", clickForToast(form, R.id.tv_get_verify_code));
        type(form, R.id.edt_verify_code, "000000");
        assertEquals("验证码错误", clickForToast(form, R.id.btn_bind_phone));
        type(form, R.id.edt_verify_code, BackendStandIn.lastSmsCode("13700137000"));
        assertEquals("登录成功", clickForToast(form, R.id.btn_bind_phone));
        // A successful bind finishes both the bind screen and the login screen behind it.
        assertTrue(bind.isFinishing());
        assertTrue(aty.isFinishing());
        assertEquals("13700137000", QuaveRoApp.getInstance().getUserInfo().phone);
    }
}
