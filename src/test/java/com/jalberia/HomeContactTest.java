/*
 * Drives the contact screen in two tests. The first reaches it from the home grid as a logged-in
 * broker, checks the about text and the switch of the cooperation pager, then submits the company
 * form. The second builds the screen while logged out and takes both forms through each
 * required-field toast, a bad phone number, the login redirect, a successful submit and a repeat
 * submit. The private helpers share one field order: fill writes seven values into the edit boxes
 * in that order, checks blanks them from one index onward, and form finds a form by its heading.
 */
package com.jalberia;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.quavero.activity.ContactUsAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.fragment.CompanyAcademyCooperationFrgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalberia.HomeFeedTest.BROKER;
import static com.jalberia.HomeFeedTest.awaitStarted;
import static com.jalberia.HomeFeedTest.follow;
import static com.jalberia.HomeFeedTest.grid;
import static com.jalberia.HomeFeedTest.home;
import static com.jalberia.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contact us (ContactUsAty): the about page and the two cooperation forms (CompanyAcademyCooperationFrgm → linkPost). */
@RunWith(RobolectricTestRunner.class)
public class HomeContactTest extends AppRun {

    @Test
    public void aboutPageAndCompanyCooperationRequest() throws Exception {
        login(BROKER, "123456");
        grid(home(), "联系我们");
        ContactUsAty c = follow(ContactUsAty.class);
        assertEquals("联系我们", text(c, R.id.tv_title));
        assertTrue(text(c, R.id.tv_about_us).startsWith("关于我们"));
        c.findViewById(R.id.company_ll).performClick();
        // Clicking the company entry must move the pager to page 1; the form lookup below searches
        // all fragments, so it works whichever page is shown.
        assertEquals(1, ((android.support.v4.view.ViewPager) c.findViewById(R.id.vp_container)).getCurrentItem());
        View form = form(c, "公司名称");
        fill(form, "广州明达电器有限公司", "王明", "陈红", "13712345678", "hr@mingda.example", "广州市白云区机场路1号", "长期招聘普工");
        form.findViewById(R.id.btn_save).performClick();
        // The submit answer is awaited by polling until the screen finishes, and only then is the
        // success toast read.
        assertTrue(runUntil(c::isFinishing, 10000));
        assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cooperationFormsCheckEachFieldAndTheServerAnswer() throws Exception {
        ContactUsAty c = Robolectric.buildActivity(ContactUsAty.class).setup().get();
        View company = form(c, "公司名称");
        String[] need = {"请输入公司名称", "请输入公司法人姓名", "请输入联系人姓名", "请输入常用手机号", "请输入邮箱", "请输入公司地址", "请输入合作意向"};
        String[] values = {"广州明达电器有限公司", "王明", "陈红", "13712345678", "hr@mingda.example", "广州市白云区机场路1号", "长期招聘普工"};
        checks(company, need, values);
        // Every field is filled but the phone has ten digits, so the expected toast is the
        // phone-format one.
        fill(company, values[0], values[1], values[2], "1371234567", values[4], values[5], values[6]);
        company.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        View school = form(c, "学校名称");
        // The school form hides the whole row holding the CEO box, which is why schoolNeed has
        // null at index 1 and schoolValues an empty string there.
        assertEquals(View.GONE, ((View) school.findViewById(R.id.edt_ceo).getParent()).getVisibility());
        String[] schoolNeed = {"请输入学校名称", null, "请输入联系人姓名", "请输入常用手机号", "请输入邮箱", "请输入学校地址", "请输入合作意向"};
        String[] schoolValues = {"广州南方技工学校", "", "李老师", "13698765432", "zs@nanfang.example", "广州市海珠区工业大道2号", "合作招生"};
        checks(school, schoolNeed, schoolValues);

        // 未登录：后台答 0103，去登录
        school.findViewById(R.id.btn_save).performClick();
        awaitStarted(LoginRegisterAty.class);
        // The form screen must stay open behind the login screen, so the same form view can be
        // submitted again after logging in.
        assertFalse(c.isFinishing());

        login(BROKER, "123456");
        school.findViewById(R.id.btn_save).performClick();
        assertTrue(runUntil(c::isFinishing, 10000));
        // A fresh screen resubmits identical school data; the test expects the already-submitted
        // toast and the screen to stay open.
        ContactUsAty again = Robolectric.buildActivity(ContactUsAty.class).setup().get();
        View school2 = form(again, "学校名称");
        fill(school2, schoolValues);
        school2.findViewById(R.id.btn_save).performClick();
        assertTrue(runUntil(() -> "该合作申请已提交，请等待我们联系".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(again.isFinishing());
    }

    /** 逐项留空提交：依次提示各项（null 为该表单没有的项） */
    private static void checks(View form, String[] need, String[] values) {
        // Worked case for i = 2: v keeps values[0] and values[1] and blanks indices 2 to 6, so the
        // contact name is the first empty field in order and the toast must equal need[2].
        for (int i = 0; i < need.length; i++) {
            if (need[i] == null) {
                continue;
            }
            String[] v = values.clone();
            for (int j = i; j < v.length; j++) {
                v[j] = "";
            }
            fill(form, v);
            form.findViewById(R.id.btn_save).performClick();
            assertEquals(need[i], ShadowToast.getTextOfLatestToast());
        }
        fill(form, values);
    }

    /**
     * Needs at least seven values, in the order of ids; a shorter array fails with an index error.
     */
    private static void fill(View form, String... v) {
        int[] ids = {R.id.edt_company_name, R.id.edt_ceo, R.id.edt_contacts, R.id.edt_phone, R.id.edt_email, R.id.edt_address, R.id.edt_cooperation};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(v[i]);
        }
    }

    private static View form(ContactUsAty c, String label) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            // Both forms are CompanyAcademyCooperationFrgm, so they are told apart by their
            // heading text; the first match wins.
            if (f instanceof CompanyAcademyCooperationFrgm && label.equals(text(f.getView(), R.id.tv_item_company_name))) {
                return f.getView();
            }
        }
        throw new AssertionError("no form " + label);
    }
}
