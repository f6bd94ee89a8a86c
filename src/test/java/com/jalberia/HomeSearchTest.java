/*
 * Exercises the job search screen and the all-jobs and all-trainings screens, each a paged
 * ListView that reloads whenever a filter changes. Each filter step clicks a filter bar, picks an
 * option with the HomeFeedTest helpers choose or pickAddress, and waits for the row count the
 * backend data gives for the combined filters. Filters stay set between steps, so each expected
 * count depends on the steps before it. Result clicks are checked through the Intent they start:
 * the key_id and KEY_TYPE extras for a detail, or LoginRegisterAty when nobody is logged in.
 */
package com.jalberia;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.AllRecruitAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.RecruitEduDetatilAty;
import com.quavero.activity.SearchJobAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.jalberia.HomeFeedTest.BROKER;
import static com.jalberia.HomeFeedTest.assertStarted;
import static com.jalberia.HomeFeedTest.choose;
import static com.jalberia.HomeFeedTest.clickInDialog;
import static com.jalberia.HomeFeedTest.clickRow;
import static com.jalberia.HomeFeedTest.follow;
import static com.jalberia.HomeFeedTest.home;
import static com.jalberia.HomeFeedTest.pickAddress;
import static com.jalberia.HomeFeedTest.row;
import static com.jalberia.HomeFeedTest.rows;
import static com.jalberia.HomeFeedTest.text;
import static com.jalberia.HomeNewsTest.loadMoreIsEmpty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search (SearchJobAty) and all jobs / all trainings (AllRecruitAty). */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends AppRun {

    @Test
    public void searchByKeywordAndFiltersThenOpenAResult() throws Exception {
        // Logged in as BROKER, so clicking a result opens the detail rather than the login screen.
        login(BROKER, "123456");
        MainActivity a = home();
        a.findViewById(R.id.edt_search).performClick();
        SearchJobAty s = follow(SearchJobAty.class);
        ListView lv = (ListView) s.findViewById(R.id.lv);
        // Six rows is the unfiltered first page, before any keyword or filter.
        assertTrue(runUntil(() -> rows(lv) == 6, 10000));

        ((EditText) s.findViewById(R.id.edt_search)).setText("电");
        // With text in the field the cancel view reads as search and runs the query; with the
        // field empty it cancels instead, as the end of the next test shows.
        assertEquals("搜索", text(s, R.id.tv_cancel));
        s.findViewById(R.id.tv_cancel).performClick();
        assertTrue(runUntil(() -> rows(lv) == 2, 10000));
        assertEquals("普工", text(row(lv, 0), R.id.tv_job));

        s.findViewById(R.id.ll_type).performClick();
        choose("求学");
        // Switching the type to study keeps the keyword and gives three rows; the tuition filter
        // then shows its no-limit label.
        assertTrue(runUntil(() -> rows(lv) == 3, 10000));
        assertEquals("学费不限", text(s, R.id.tv_tuition));
        assertEquals("电气自动化", text(row(lv, 0), R.id.tv_job));

        s.findViewById(R.id.ll_tuition).performClick();
        choose("5000以下");
        // The under-5000 tuition option leaves the single course with 2800 tuition.
        assertTrue(runUntil(() -> rows(lv) == 1, 10000));
        assertEquals("学费: 2800元", text(row(lv, 0), R.id.tv_pay));

        clickRow(lv, 0);
        // Passing null checks only the started class; the extras then identify item 301 and
        // KEY_TYPE 1.
        Intent detail = assertStarted(RecruitEduDetatilAty.class, null);
        assertEquals("301", detail.getStringExtra("key_id"));
        assertEquals("1", detail.getStringExtra("KEY_TYPE"));
    }

    @Test
    public void searchRegionEducationSalaryEmptyResultPagingAndLoginGate() throws Exception {
        // No login in this test, so the result click further down goes to LoginRegisterAty.
        SearchJobAty s = Robolectric.buildActivity(SearchJobAty.class).setup().get();
        ListView lv = (ListView) s.findViewById(R.id.lv);
        assertTrue(runUntil(() -> rows(lv) == 6, 10000));
        loadMoreIsEmpty((PtrFrameLayout) s.findViewById(R.id.pcfl), lv, "/home/zpList");
        // After the failed-then-empty load more, index 6 is the footer and it is visible.
        assertEquals(View.VISIBLE, row(lv, 6).getVisibility());

        s.findViewById(R.id.ll_edc).performClick();
        // Choosing no limit for the district filters by the whole city, and the label shows the
        // city name.
        pickAddress("广东省", "深圳市", "不限");
        assertEquals("深圳市", text(s, R.id.tv_edc));
        assertTrue(runUntil(() -> rows(lv) == 3, 10000));

        s.findViewById(R.id.ll_tuition).performClick();
        choose("8000以上");
        assertTrue(runUntil(() -> rows(lv) == 1, 10000));
        assertEquals("叉车司机", text(row(lv, 0), R.id.tv_job));

        s.findViewById(R.id.ll_location).performClick();
        choose("硕士及以上");
        assertTrue(runUntil(() -> rows(lv) == 0, 10000));
        // A combination with no matches empties the list and shows the no-data toast instead of
        // rows.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.ll_location).performClick();
        choose("高中或中专");
        // Changing only the education option keeps the region and salary filters and yields one
        // row again.
        assertTrue(runUntil(() -> rows(lv) == 1, 10000));
        // 未登录点结果去登录
        clickRow(lv, 0);
        assertStarted(LoginRegisterAty.class, null);

        ((EditText) s.findViewById(R.id.edt_search)).setText("");
        // With the keyword cleared the view reads cancel again, and clicking it finishes the
        // screen.
        assertEquals("取消", text(s, R.id.tv_cancel));
        s.findViewById(R.id.tv_cancel).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void allJobsAndAllTrainingsWithFiltersPagingAndEmptyResult() throws Exception {
        login(BROKER, "123456");
        MainActivity a = home();
        // rel_info_type and rel_edu_type both open AllRecruitAty; the test tells them apart only
        // by the title they show.
        a.findViewById(R.id.rel_info_type).performClick();
        AllRecruitAty jobs = follow(AllRecruitAty.class);
        ListView lv = (ListView) jobs.findViewById(R.id.lv);
        assertEquals("全部招聘", text(jobs, R.id.tv_title));
        assertTrue(runUntil(() -> rows(lv) == 6, 10000));

        jobs.findViewById(R.id.ll_edc).performClick();
        pickAddress("广东省", "深圳市", "宝安区");
        assertEquals("宝安区", text(jobs, R.id.tv_edc));
        // The district narrows six rows to two; education and then salary bring that to one and
        // then zero, each keeping the earlier filters.
        assertTrue(runUntil(() -> rows(lv) == 2, 10000));
        jobs.findViewById(R.id.ll_location).performClick();
        choose("初中及以下");
        assertTrue(runUntil(() -> rows(lv) == 1, 10000));
        assertEquals("仓库分拣员", text(row(lv, 0), R.id.tv_job));
        jobs.findViewById(R.id.ll_tuition).performClick();
        choose("8000以上");
        assertTrue(runUntil(() -> rows(lv) == 0, 10000));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // The jobs screen is left with its empty result, and the trainings screen is opened from
        // the same home activity.
        a.findViewById(R.id.rel_edu_type).performClick();
        AllRecruitAty trainings = follow(AllRecruitAty.class);
        ListView tl = (ListView) trainings.findViewById(R.id.lv);
        assertEquals("教育培训", text(trainings, R.id.tv_title));
        assertEquals("学费不限", text(trainings, R.id.tv_tuition));
        assertTrue(runUntil(() -> rows(tl) == 4, 10000));
        loadMoreIsEmpty((PtrFrameLayout) trainings.findViewById(R.id.pcfl), tl, "/home/zpList");
        // 培训行的报名按钮打开培训的报名
        row(tl, 0).findViewById(R.id.btn_payroll).performClick();
        clickInDialog("自己报名");
        assertEquals("301", assertStarted(AddJobHunterLearnerAty.class, "KEY_ZJ_QX").getStringExtra("key_id"));
        clickRow(tl, 1);
        Intent detail = assertStarted(RecruitEduDetatilAty.class, null);
        assertEquals("302", detail.getStringExtra("key_id"));
        assertEquals("1", detail.getStringExtra("KEY_TYPE"));
        trainings.findViewById(R.id.ll_tuition).performClick();
        choose("免费");
        // The free option leaves one training out of the four.
        assertTrue(runUntil(() -> rows(tl) == 1, 10000));
        assertEquals("中式烹调", text(row(tl, 0), R.id.tv_job));
    }
}
