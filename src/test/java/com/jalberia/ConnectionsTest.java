/*
 * Exercises the connections tab of MainActivity against BackendStandIn. Job hunters (KEY_TYPE "0")
 * and learners ("1") are listed per status, page by page, inside a PtrFrameLayout, and each row
 * opens AddJobHunterLearnerAty to edit or delete. The static helpers chain together: connections
 * logs in and switches tabs, list finds a page by its arguments, add and openRow wait for the form
 * a click starts, and pullDown refreshes a list so later changes show up. Further tests cover the
 * form's validation order, status filters and paging, an expired login leading to
 * LoginRegisterAty, and the nation picker without a nation list.
 */
package com.jalberia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.app.QuaveRoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 人脉 tab: MyConnectionsFrgm → JobHunterFrgm lists; add, open, edit (with payroll photos), delete. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends SignupBaseTest {

    /**
     * Logs in with the seeded account and runs the looper for 1.5 s of real time, so the tab's
     * first list requests get their answers before any rows are looked up.
     */
    static MainActivity connections() throws Exception {
        login("13800138000", "123456");
        MainActivity main = openMain();
        main.findViewById(R.id.tv_tab_connections).performClick();
        run(1500);
        return main;
    }

    /**
     * Picks the page whose KEY_TYPE and KEY_STATUS arguments match; an empty status is the page
     * listing every status.
     */
    static ListView list(MainActivity main, String type, String status) {
        return (ListView) page(main, "KEY_TYPE", type, "KEY_STATUS", status).getView().findViewById(R.id.lv);
    }

    /**
     * The list's parent is its PtrFrameLayout; autoRefresh acts like a pull-down, so rows added or
     * deleted since the last load are reflected.
     */
    static void pullDown(ListView lv) {
        ((PtrFrameLayout) lv.getParent()).autoRefresh();
    }

    /**
     * iv_add opens a popup window, and choice is the id of the popup entry to tap: qiuzhi_tv opens
     * the job hunter form, qiuxue_tv the learner form, as the titles in the tests show.
     */
    static AddJobHunterLearnerAty add(MainActivity main, int choice) throws Exception {
        main.findViewById(R.id.iv_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        return open(AddJobHunterLearnerAty.class, started(main));
    }

    /**
     * Waits up to 5 s for the row, then clicks it; the form counts as loaded only once its name
     * field shows the name, because the details arrive after the screen opens.
     */
    static AddJobHunterLearnerAty openRow(MainActivity main, ListView lv, String name) throws Exception {
        assertTrue(runUntil(() -> row(lv, name) != null, 5000));
        View row = row(lv, name);
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        AddJobHunterLearnerAty a = open(AddJobHunterLearnerAty.class, started(main));
        assertTrue(runUntil(() -> name.equals(text(a, R.id.edt_name_value)), 5000));
        return a;
    }

    @Test
    public void jobHunterAddEditWithPhotoDelete() throws Exception {
        MainActivity main = connections();
        ListView lv = list(main, "0", "");
        AddJobHunterLearnerAty form = add(main, R.id.qiuzhi_tv);
        assertEquals("录入求职者", text(form, R.id.tv_title));
        fillPerson(form, "刘洋", "440106199606066666", "13766667777");
        type(form, R.id.edt_remark_value, "同乡");
        saveExpecting(form, "录入成功");
        assertTrue(form.isFinishing());
        // Without this refresh the list still holds the rows it loaded before the add, and openRow
        // would never find the new person.
        pullDown(lv);
        AddJobHunterLearnerAty added = openRow(main, lv, "刘洋");
        assertEquals("同乡", text(added, R.id.edt_remark_value));

        AddJobHunterLearnerAty hired = openRow(main, lv, "李强");
        assertEquals("工厂工作两年", text(hired, R.id.edt_work_value));
        AdapterView<?> gv = (AdapterView<?>) hired.findViewById(R.id.gv);
        assertEquals(View.VISIBLE, gv.getVisibility());
        // Seeded 李强 has two grid items; the last one is tapped to add a photo, so a successful
        // upload raises the count to three.
        assertEquals(2, gv.getAdapter().getCount());
        int last = gv.getAdapter().getCount() - 1;
        gv.performItemClick(gv.getChildAt(last), last, 0);
        tapInDialog("相册选择");
        Intent pick = shadowOf(hired).getNextStartedActivityForResult().intent;
        // A small 40×60 PNG written to the cache directory is returned as the gallery pick's file
        // URI.
        File photo = new File(hired.getCacheDir(), "payroll.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(hired).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(runUntil(() -> gv.getAdapter().getCount() == 3, 5000));
        type(hired, R.id.edt_work_value, "电子厂三年");
        saveExpecting(hired, "修改成功");
        assertTrue(hired.isFinishing());
        // 保存的工作经历作为 exe 送出，详情再打开时显示
        AddJobHunterLearnerAty again = openRow(main, lv, "李强");
        assertEquals("电子厂三年", text(again, R.id.edt_work_value));
        assertEquals(3, ((AdapterView<?>) again.findViewById(R.id.gv)).getAdapter().getCount());

        // The delete button belongs to the form for 刘洋 opened earlier, which is still alive;
        // deleting finishes it and shows the delete toast.
        added.findViewById(R.id.tv_right).performClick();
        assertTrue(runUntil(added::isFinishing, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        pullDown(lv);
        // After a refresh only the deleted person is gone; 李强, edited above, remains.
        assertTrue(runUntil(() -> row(lv, "刘洋") == null, 5000));
        assertTrue(row(lv, "李强") != null);
    }

    @Test
    public void learnerOpenEditDeleteAdd() throws Exception {
        MainActivity main = connections();
        // Switches the tab to learners and waits 1.5 s so their lists load before the page with
        // KEY_TYPE "1" is read.
        main.findViewById(R.id.tv_learners).performClick();
        run(1500);
        ListView lv = list(main, "1", "");
        // 首次打开表单时民族列表尚未载入：载入后再取记录
        AddJobHunterLearnerAty edited = openRow(main, lv, "陈晨");
        // The nation value appears only if the nation list loaded before the record was shown.
        assertEquals("苗族", text(edited, R.id.edt_nation_value));
        assertEquals("想学电工", text(edited, R.id.edt_remark_value));
        assertEquals("想学一门技术", text(edited, R.id.edt_work_value));
        type(edited, R.id.edt_phone_value, "13511113333");
        type(edited, R.id.edt_work_value, "做过两年学徒");
        saveExpecting(edited, "修改成功");
        assertTrue(edited.isFinishing());
        AddJobHunterLearnerAty chen = openRow(main, lv, "陈晨");
        assertEquals("13511113333", text(chen, R.id.edt_phone_value));
        assertEquals("做过两年学徒", text(chen, R.id.edt_work_value));
        chen.findViewById(R.id.tv_right).performClick();
        assertTrue(runUntil(chen::isFinishing, 5000));
        pullDown(lv);
        // Deleting 陈晨 leaves no learner, so the refresh answers with the no-data toast.
        assertTrue(runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 5000));

        AddJobHunterLearnerAty form = add(main, R.id.qiuxue_tv);
        assertEquals("录入培训者", text(form, R.id.tv_title));
        fillPerson(form, "周婷", "440106200102027777", "13577778888");
        type(form, R.id.edt_remark_value, "想学烹饪");
        saveExpecting(form, "录入成功");
        pullDown(lv);
        assertTrue(runUntil(() -> row(lv, "周婷") != null, 5000));
        assertEquals("想学烹饪", text(row(lv, "周婷"), R.id.tv_remark_value));
    }

    @Test
    public void formChecksInOrderAndServerRejection() throws Exception {
        login("13800138000", "123456");
        // Opened directly with key_mode after a login, without going through the tab.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddJobHunterLearnerAty.class).putExtra("key_mode", "KEY_LR_QZ");
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, it);
        // Each save reports only the first invalid field, in this order: name, sex, nation, ID
        // card, phone, remark.
        assertEquals("请输入姓名", save(form));
        type(form, R.id.edt_name_value, "李强");
        assertEquals("请选择性别", save(form));
        tapAndPick(form, R.id.edt_sex_value, "男");
        assertEquals("请输入民族", save(form));
        tapAndPick(form, R.id.edt_nation_value, "汉族");
        assertEquals("请输入身份证号", save(form));
        type(form, R.id.edt_ic_card_value, "4401061992");
        assertEquals("请输入正确的身份证号", save(form));
        type(form, R.id.edt_ic_card_value, "440106199205051111");
        assertEquals("请输入手机号", save(form));
        type(form, R.id.edt_phone_value, "1371234");
        assertEquals("请输入正确的手机号", save(form));
        type(form, R.id.edt_phone_value, "13712345678");
        assertEquals("请输入备注", save(form));
        type(form, R.id.edt_remark_value, "再录一次");
        // The form is valid, but 李强's ID card is already entered, so the server refuses it and the
        // form stays open.
        saveExpecting(form, "该求职者已录入");
        assertFalse(form.isFinishing());
    }

    @Test
    public void listsByStatusPagingAndExpiredLogin() throws Exception {
        MainActivity main = connections();
        ListView all = list(main, "0", "");
        assertTrue(runUntil(() -> row(all, "李强") != null, 5000));
        // The footer with the no-more-data text stays hidden while further pages may follow.
        View footer = (View) withText(all, "没有更多数据了").getParent();
        assertEquals(View.GONE, footer.getVisibility());
        PtrFrameLayout ptr = (PtrFrameLayout) all.getParent();
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
        // A failed load-more is retried with the same startPages, and the next page ends the list:
        // the footer shows and the mode drops to REFRESH, so load-more is no longer offered.
        loadMoreAfterFailureAsksTheSamePage(ptr, "/user/jobList");
        assertTrue(runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(PtrFrameLayout.Mode.REFRESH, ptr.getMode());

        // wait_ll shows the page for status "2", which holds 王芳 but not 李强; success_ll shows
        // status "1", where 李强 is listed as hired.
        main.findViewById(R.id.wait_ll).performClick();
        ListView waiting = list(main, "0", "2");
        assertTrue(runUntil(() -> row(waiting, "王芳") != null, 5000));
        assertEquals("距入职还有5天", text(row(waiting, "王芳"), R.id.tv_status));
        assertNull(row(waiting, "李强"));
        main.findViewById(R.id.success_ll).performClick();
        ListView hired = list(main, "0", "1");
        assertTrue(runUntil(() -> row(hired, "李强") != null, 5000));
        assertEquals("成功入职", text(row(hired, "李强"), R.id.tv_status));

        // Resetting BackendStandIn drops the session, so the next refresh answers with an expired
        // login and MainActivity starts LoginRegisterAty.
        BackendStandIn.reset();
        pullDown(all);
        assertTrue(runUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(LoginRegisterAty.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void openingAJobHunterWithAnExpiredLoginGoesToLogin() throws Exception {
        MainActivity main = connections();
        ListView lv = list(main, "0", "");
        assertTrue(runUntil(() -> row(lv, "李强") != null, 5000));
        // The session is dropped after the list has loaded, so opening the row fails only when the
        // form loads its details: it finishes and starts the login screen.
        BackendStandIn.reset();
        View row = row(lv, "李强");
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        AddJobHunterLearnerAty a = open(AddJobHunterLearnerAty.class, started(main));
        assertTrue(runUntil(a::isFinishing, 5000));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginRegisterAty.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void nationFieldWithoutTheNationListOpensNothing() throws Exception {
        // failNext makes the next nation list request fail, so the app's nation list stays null;
        // this test needs no login.
        BackendStandIn.failNext("/home/nationList");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddJobHunterLearnerAty.class).putExtra("key_mode", "KEY_LR_QZ");
        AddJobHunterLearnerAty form = open(AddJobHunterLearnerAty.class, it);
        assertNull(QuaveRoApp.getInstance().getNationList());
        form.findViewById(R.id.edt_nation_value).performClick();
        // With no nation list, tapping the field opens no dialog and leaves the form open.
        assertNull(dialog(null));
        assertFalse(form.isFinishing());
    }
}
