/*
 * Runs the 教育培训 screens by opening EdcTrainingAty directly, then follows the Intents it starts. It
 * checks the list, switches the filter tab, and opens EdcTrainingEnrollAty both for oneself and
 * for another person, the latter through EdcTrainingSelectLearnerAty. A second test uses another
 * account and gets an empty selection list that can be cancelled.
 */
package com.jalberia;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavero.activity.EdcTrainingAty;
import com.quavero.activity.EdcTrainingEnrollAty;
import com.quavero.activity.EdcTrainingSelectLearnerAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 教育培训 screens, which no screen starts: EdcTrainingAty → EdcTrainingEnrollAty → EdcTrainingSelectLearnerAty. */
@RunWith(RobolectricTestRunner.class)
public class SignupEdcTrainingTest extends SignupBaseTest {

    @Test
    public void trainingListEnrollAndSelectLearner() throws Exception {
        login("13800138000", "123456");
        EdcTrainingAty edc = open(EdcTrainingAty.class, new Intent(RuntimeEnvironment.getApplication(), EdcTrainingAty.class));
        assertEquals("教育培训", text(edc, R.id.tv_title));
        ListView lv = (ListView) edc.findViewById(R.id.lv);
        // The adapter count here counts every entry, headers included.
        assertEquals(4, lv.getAdapter().getCount());
        // Tapping the location filter gives tv_location the first color and tv_edc the second.
        edc.findViewById(R.id.ll_location).performClick();
        assertEquals(Color.parseColor("#f03f40"), ((TextView) edc.findViewById(R.id.tv_location)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) edc.findViewById(R.id.tv_edc)).getCurrentTextColor());

        // The row tap itself shows a toast with the row's text, asserted before the enroll screen
        // opens.
        row(lv, "Test 1").findViewById(R.id.btn_payroll).performClick();
        tapInDialog("自己报名");
        assertEquals("..Test 1", ShadowToast.getTextOfLatestToast());
        EdcTrainingEnrollAty self = open(EdcTrainingEnrollAty.class, started(edc));
        assertEquals("自己报名", text(self, R.id.tv_title));
        assertEquals(View.GONE, self.findViewById(R.id.tv_right).getVisibility());

        row(lv, "Test 0").findViewById(R.id.btn_payroll).performClick();
        tapInDialog("帮TA报名");
        Intent it = started(edc);
        // The "帮TA报名" choice passes personType 0; the self choice opens a screen whose tv_right is
        // hidden.
        assertEquals(0, it.getIntExtra("personType", -1));
        EdcTrainingEnrollAty other = open(EdcTrainingEnrollAty.class, it);
        assertEquals("帮TA报名", text(other, R.id.tv_title));
        assertEquals("选择求学者", text(other, R.id.tv_right));
        other.findViewById(R.id.tv_right).performClick();
        it = started(other);
        // tv_right starts the select screen with no extras at all, and the title checked next is
        // what it shows then.
        assertNull(it.getExtras());
        EdcTrainingSelectLearnerAty sel = open(EdcTrainingSelectLearnerAty.class, it);
        assertEquals("请选择培训者", text(sel, R.id.tv_title));
        ListView people = (ListView) sel.findViewById(R.id.lv);
        assertTrue(runUntil(() -> row(people, "陈晨") != null, 5000));
        assertTrue(row(people, "李强") != null && row(people, "王芳") != null);
        // Runs the shared load-more-after-failure check on this screen's pull frame for the
        // /user/jobList request.
        loadMoreAfterFailureAsksTheSamePage((PtrFrameLayout) sel.findViewById(R.id.pcfl), "/user/jobList");
        View wang = row(people, "王芳");
        // Picking a person closes the select screen.
        people.performItemClick(wang, people.getPositionForView(wang), 0);
        assertTrue(sel.isFinishing());
    }

    @Test
    public void selectWithNobodyAndCancel() throws Exception {
        login("13900139000", "abc123");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EdcTrainingSelectLearnerAty.class).putExtra("key_type", "0");
        EdcTrainingSelectLearnerAty sel = open(EdcTrainingSelectLearnerAty.class, it);
        assertEquals("选择求职者", text(sel, R.id.tv_title));
        // This account has nobody to choose, so the screen shows the empty-data toast.
        assertTrue(runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // tv_right cancels and closes the screen without a choice.
        sel.findViewById(R.id.tv_right).performClick();
        assertTrue(sel.isFinishing());
    }
}
