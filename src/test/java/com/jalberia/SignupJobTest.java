package com.jalberia;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.MyEnrollAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 求职报名 (KEY_INDEX_QZ) from the home grid, and 自己报名 of a job from a home row (KEY_ZJ_QZZ). */
@RunWith(RobolectricTestRunner.class)
public class SignupJobTest extends SignupBaseTest {

    @Test
    public void signUpForJobFromHomeGridShowsUnderMyEnrollments() throws Exception {
        // Logging in comes before the home screen is opened; the form later shows this account's
        // name and nation without any typing.
        login("13800138000", "123456");
        MainActivity main = openMain();
        tapGrid(main, "求职报名");
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, started(main));
        assertEquals("求职报名", text(form, R.id.tv_title));
        // The name field is polled for up to 5000 ms instead of checked at once; the nation is
        // read only after that wait succeeds.
        assertTrue(runUntil(() -> "张晓明".equals(text(form, R.id.edt_name_value)), 5000));
        assertEquals("汉族", text(form, R.id.edt_nation_value));

        // The company is picked before the position; the position row is then checked to show what
        // was picked.
        pickWhenLoaded(form, R.id.enter_cq_ll, "深圳海达物流");
        pickWhenLoaded(form, R.id.enter_zw_ll, "叉车司机");
        assertEquals("叉车司机", text(form, R.id.enter_zw_tv));
        tapAndPick(form, R.id.enter_time_rl, null);
        save(form);
        // A finishing form within 8000 ms is the success signal, and the latest toast confirms it.
        assertTrue(runUntil(form::isFinishing, 8000));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // The enrollment screen is opened on its own intent; its list comes from the page keyed by
        // KEY_STATUS with an empty value, and is polled until the new row appears.
        FragmentActivity mine = open(MyEnrollAty.class, new Intent(main, MyEnrollAty.class));
        ListView lv = (ListView) page(mine, "KEY_STATUS", "", null, null).getView().findViewById(R.id.lv);
        assertTrue(runUntil(() -> row(lv, "叉车司机") != null, 5000));
        View row = row(lv, "叉车司机");
        // A fresh job signup is listed as 待审核, and its name cell begins with the account's name.
        assertEquals("待审核", text(row, R.id.tv_status));
        assertTrue(text(row, R.id.tv_name).startsWith("张晓明"));
    }

    @Test
    public void jobFormChecksAndServerAnswers() throws Exception {
        MainActivity main = openMain();
        tapGrid(main, "求职报名");
        // Without a login, the grid tap starts LoginRegisterAty instead of the form.
        assertEquals(LoginRegisterAty.class.getName(), started(main).getComponent().getClassName());

        login("13800138000", "123456");
        tapGrid(main, "求职报名");
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, started(main));
        assertTrue(runUntil(() -> "张晓明".equals(text(form, R.id.edt_name_value)), 5000));
        // save reports one problem at a time, in a fixed order. A malformed email comes first. An
        // empty email passes, so clearing it moves the check on to the company, then the position,
        // then the interview time.
        type(form, R.id.edt_email_value, "xiaoming@");
        assertEquals("请输入正确的邮箱", save(form));
        type(form, R.id.edt_email_value, "");
        assertEquals("请选择意向厂企", save(form));
        pickWhenLoaded(form, R.id.enter_cq_ll, "广州华信电子");
        assertEquals("请选择意向职位", save(form));
        pickWhenLoaded(form, R.id.enter_zw_ll, "普工");
        assertEquals("请选择面试时间", save(form));
        tapAndPick(form, R.id.enter_time_rl, null);
        // 种子数据里本人已报名普工（待审核）
        saveExpecting(form, "此人已报名该职位");
        // A server rejection leaves the form open, so the same form can be saved again further
        // down.
        assertFalse(form.isFinishing());

        // 首页职位行的"自己报名"
        ListView jobs = (ListView) main.findViewById(R.id.lv_enroll_info);
        // The row's btn_payroll opens a dialog, and its 自己报名 choice starts the form in KEY_ZJ_QZZ
        // mode.
        row(jobs, "客房服务员").findViewById(R.id.btn_payroll).performClick();
        tapInDialog("自己报名");
        Intent it = started(main);
        assertEquals("KEY_ZJ_QZZ", it.getStringExtra("key_mode"));
        AddJobHunterLearnerAty self = open(AddJobHunterLearnerAty.class, it);
        // In this mode the title changes and the name is present without waiting; the only missing
        // field reported is the interview time, because the job comes from the row.
        assertEquals("自己报名", text(self, R.id.tv_title));
        assertEquals("张晓明", text(self, R.id.edt_name_value));
        assertEquals("请选择面试时间", save(self));
        tapAndPick(self, R.id.enter_time_rl, null);
        saveExpecting(self, "报名成功");
        assertTrue(self.isFinishing());

        // 登录已失效：回到登录
        BackendStandIn.reset();
        // The earlier form, still open after its rejection, is saved after BackendStandIn.reset().
        // The expected answer is a session-expired message, after which the form finishes and
        // starts LoginRegisterAty.
        saveExpecting(form, "登录已失效，请重新登录");
        assertTrue(form.isFinishing());
        Intent back = started(form);
        assertNotNull(back);
        assertEquals(LoginRegisterAty.class.getName(), back.getComponent().getClassName());
    }
}
