/*
 * Signs people up as a broker through AddJobHunterLearnerAty, reached from the home "帮Ta报名" pop, a
 * detail page's dialog or a home list row. fromPop() taps the grid cell, picks a choice and
 * returns whatever Intent that started. Each test logs in itself, then fills the form with
 * SignupBaseTest helpers and waits for the success toast. brokerCheck covers the cases where no
 * form opens: no login, an unverified account, and a changed isVerify value.
 */
package com.jalberia;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.MyEnrollAty;
import com.quavero.activity.RecruitEduDetatilAty;
import com.quavero.activity.VerifyUserNameAty;
import com.quavero.app.QuaveRoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 帮Ta报名 as a broker: KEY_INDEX_JJR / KEY_INDEX_PX from the home pop, KEY_BT_QZ / KEY_BT_QX from a detail page or row. */
@RunWith(RobolectricTestRunner.class)
public class SignupBrokerTest extends SignupBaseTest {

    /**
     * Checks that pop_rl shows after the grid tap and hides after the choice, then returns the
     * started Intent, or null if the choice started nothing.
     */
    static Intent fromPop(MainActivity main, int choice) {
        tapGrid(main, "帮Ta报名");
        assertEquals(View.VISIBLE, main.findViewById(R.id.pop_rl).getVisibility());
        main.findViewById(choice).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.pop_rl).getVisibility());
        return started(main);
    }

    @Test
    public void brokerSignsUpJobHunterChosenFromList() throws Exception {
        login("13800138000", "123456");
        MainActivity main = openMain();
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, fromPop(main, R.id.qiuzhi_tv));
        assertEquals("经纪人帮Ta报名", text(form, R.id.tv_title));
        // Choosing the person fills the form, so the phone asserted next comes from the chosen
        // person, not from typing.
        choosePerson(form, "选择求职者", "王芳");
        assertEquals("13687654321", text(form, R.id.edt_phone_value));
        // pickWhenLoaded retaps until a picker opens, because the company and job lists may still
        // be loading.
        pickWhenLoaded(form, R.id.enter_cq_ll, "深圳海达物流");
        pickWhenLoaded(form, R.id.enter_zw_ll, "叉车司机");
        // null keeps the time wheel where it is and just confirms.
        tapAndPick(form, R.id.enter_time_rl, null);
        saveExpecting(form, "报名成功");
        assertTrue(form.isFinishing());

        // MainActivity from openMain() is still open, so it serves as the context for the next
        // screen.
        FragmentActivity mine = open(MyEnrollAty.class, new Intent(main, MyEnrollAty.class));
        ListView lv = (ListView) page(mine, "KEY_STATUS", "", null, null).getView().findViewById(R.id.lv);
        assertTrue(runUntil(() -> row(lv, "叉车司机") != null, 5000));
        assertTrue(text(row(lv, "叉车司机"), R.id.tv_name).startsWith("王芳"));
    }

    @Test
    public void brokerSignsUpLearnerFromFreshStart() throws Exception {
        login("13800138000", "123456");
        MainActivity main = openMain();
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, fromPop(main, R.id.qiuxue_tv));
        // 民族列表到后才载入学校
        pickWhenLoaded(form, R.id.enter_cq_ll, "深圳信达技工学校");
        // Here the school is picked before the person, the reverse of the job-hunter test.
        choosePerson(form, "请选择培训者", "陈晨");
        pickWhenLoaded(form, R.id.enter_zy_ll, "汽车运用与维修");
        assertEquals("汽车运用与维修", text(form, R.id.enter_zy_tv));
        tapAndPick(form, R.id.enter_time_rl, null);
        saveExpecting(form, "报名成功");
        assertTrue(form.isFinishing());
        // Reopens the training detail with key_id "303" and checks the people count it then shows.
        Intent it = new Intent(main, RecruitEduDetatilAty.class).putExtra("key_id", "303").putExtra("KEY_TYPE", "1");
        assertEquals("9人", text(open(RecruitEduDetatilAty.class, it), R.id.tv_get_people_value));
    }

    @Test
    public void brokerFromDetailPageAndHomeRow() throws Exception {
        login("13800138000", "123456");
        MainActivity main = openMain();
        // The detail page's btn opens a dialog; the broker choice must start the form in KEY_BT_QZ
        // mode.
        Intent it = new Intent(main, RecruitEduDetatilAty.class).putExtra("key_id", "206").putExtra("KEY_TYPE", "0");
        RecruitEduDetatilAty page = open(RecruitEduDetatilAty.class, it);
        page.findViewById(R.id.btn).performClick();
        tapInDialog("经纪人帮Ta报名");
        it = started(page);
        assertEquals("KEY_BT_QZ", it.getStringExtra("key_mode"));
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, it);
        assertEquals("选择求职者", text(form, R.id.tv_right));
        fillPerson(form, "刘洋", "440106199606066666", "13766667777");
        // Saving without an interview time shows a validation toast at once, before any request.
        assertEquals("请选择面试时间", save(form));
        tapAndPick(form, R.id.enter_time_rl, null);
        saveExpecting(form, "报名成功");

        // lv_edu_info lives on the home screen opened earlier; a row's btn_payroll opens the same
        // dialog, this time in KEY_BT_QX mode.
        ListView trainings = (ListView) main.findViewById(R.id.lv_edu_info);
        row(trainings, "汽车运用与维修").findViewById(R.id.btn_payroll).performClick();
        tapInDialog("经纪人帮Ta报名");
        it = started(main);
        assertEquals("KEY_BT_QX", it.getStringExtra("key_mode"));
        AddJobHunterLearnerAty learner = open(AddJobHunterLearnerAty.class, it);
        choosePerson(learner, "请选择培训者", "陈晨");
        tapAndPick(learner, R.id.enter_time_rl, null);
        saveExpecting(learner, "报名成功");
        assertTrue(learner.isFinishing());
    }

    @Test
    public void brokerCheck() throws Exception {
        // Without login the pop sends the user to the login screen instead of the form.
        MainActivity main = openMain();
        assertEquals(LoginRegisterAty.class.getName(), fromPop(main, R.id.qiuzhi_tv).getComponent().getClassName());

        // This account is not verified, so the pop goes to VerifyUserNameAty.
        login("13900139000", "abc123");
        assertEquals(VerifyUserNameAty.class.getName(), fromPop(main, R.id.qiuxue_tv).getComponent().getClassName());

        // With isVerify set to 2, neither the pop nor the detail dialog starts anything; both show
        // the toast asserted below.
        QuaveRoApp.getInstance().getUserInfo().isVerify = 2;
        assertNull(fromPop(main, R.id.qiuzhi_tv));
        assertEquals("经纪人身份认证审核中", ShadowToast.getTextOfLatestToast());
        Intent it = new Intent(main, RecruitEduDetatilAty.class).putExtra("key_id", "303").putExtra("KEY_TYPE", "1");
        RecruitEduDetatilAty page = open(RecruitEduDetatilAty.class, it);
        ShadowToast.reset();
        page.findViewById(R.id.btn).performClick();
        tapInDialog("经纪人帮Ta报名");
        assertNull(started(page));
        assertEquals("经纪人身份认证审核中", ShadowToast.getTextOfLatestToast());

        // Tapping pop_rl itself, the pop's own backdrop, closes it without a choice.
        tapGrid(main, "帮Ta报名");
        main.findViewById(R.id.pop_rl).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.pop_rl).getVisibility());
    }
}
