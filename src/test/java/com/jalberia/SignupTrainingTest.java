package com.jalberia;

import android.content.Intent;
import android.widget.ListView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.RecruitEduDetatilAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 培训报名 (KEY_INDEX_QX) from the home grid; 自己报名 of a training (KEY_ZJ_QX) from a home row and a detail page. */
@RunWith(RobolectricTestRunner.class)
public class SignupTrainingTest extends SignupBaseTest {

    /**
     * Opens the detail page for a training id with KEY_TYPE "1", naming the activity explicitly
     * under the com.jalberia package. Both tests read tv_get_people_value from it.
     */
    static RecruitEduDetatilAty detail(String id) throws Exception {
        Intent it = new Intent().putExtra("key_id", id).putExtra("KEY_TYPE", "1");
        return open(RecruitEduDetatilAty.class, it.setClassName("com.jalberia", RecruitEduDetatilAty.class.getName()));
    }

    @Test
    public void signUpForTrainingFromHomeGrid() throws Exception {
        login("13800138000", "123456");
        MainActivity main = openMain();
        tapGrid(main, "培训报名");
        // The grid tap does not start the form at once after login, so the test polls up to 5000
        // ms for a started activity.
        assertTrue(runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, started(main));
        assertEquals("培训报名", text(form, R.id.tv_title));
        // Unlike the job form, the person fields here are typed in by hand.
        fillPerson(form, "张晓明", "440106199001011234", "13800138000");
        pickWhenLoaded(form, R.id.enter_cq_ll, "深圳信达技工学校");
        pickWhenLoaded(form, R.id.enter_zy_ll, "电子商务运营");
        assertEquals("电子商务运营", text(form, R.id.enter_zy_tv));
        // With school and major chosen, the only field save still reports missing is the entry
        // time.
        assertEquals("请选择入学时间", save(form));
        tapAndPick(form, R.id.enter_time_rl, null);
        saveExpecting(form, "报名成功");
        assertTrue(form.isFinishing());
        // After this signup, training 304 is expected to show 6人.
        assertEquals("6人", text(detail("304"), R.id.tv_get_people_value));
    }

    @Test
    public void selfTrainingFromHomeRowAndDetailPage() throws Exception {
        MainActivity main = openMain();
        tapGrid(main, "培训报名");
        // Without a login, the grid tap starts LoginRegisterAty; the login that follows covers the
        // rest of the test.
        assertEquals(LoginRegisterAty.class.getName(), started(main).getComponent().getClassName());
        login("13800138000", "123456");

        ListView trainings = (ListView) main.findViewById(R.id.lv_edu_info);
        // The 电气自动化 row carries training id 301, which the started intent passes as key_id in
        // KEY_ZJ_QX mode.
        row(trainings, "电气自动化").findViewById(R.id.btn_payroll).performClick();
        tapInDialog("自己报名");
        Intent it = started(main);
        assertEquals("KEY_ZJ_QX", it.getStringExtra("key_mode"));
        assertEquals("301", it.getStringExtra("key_id"));
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, it);
        assertEquals("自己报名", text(form, R.id.tv_title));
        fillPerson(form, "张晓明", "440106199001011234", "13800138000");
        tapAndPick(form, R.id.enter_time_rl, null);
        // 种子数据里本人已培训过电工
        saveExpecting(form, "此人已报名该职位");
        // The rejected form stays open.
        assertFalse(form.isFinishing());

        RecruitEduDetatilAty page = detail("302");
        assertEquals("20人", text(page, R.id.tv_get_people_value));
        // The detail page's btn opens the same 自己报名 dialog as a home row, and it also starts the
        // form in KEY_ZJ_QX mode.
        page.findViewById(R.id.btn).performClick();
        tapInDialog("自己报名");
        it = started(page);
        assertEquals("KEY_ZJ_QX", it.getStringExtra("key_mode"));
        AddJobHunterLearnerAty self = open(AddJobHunterLearnerAty.class, it);
        // The ID number is already filled on this second form, so only the time is picked before
        // saving.
        assertEquals("440106199001011234", text(self, R.id.edt_ic_card_value));
        tapAndPick(self, R.id.enter_time_rl, null);
        saveExpecting(self, "报名成功");
        assertTrue(self.isFinishing());
        // The count rises from 20人 to 21人, so one successful self signup adds exactly one.
        assertEquals("21人", text(detail("302"), R.id.tv_get_people_value));
    }
}
