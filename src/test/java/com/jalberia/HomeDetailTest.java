/*
 * Opens the job and training detail screens and checks their exact texts, web pages, sign-up
 * routes and sharing. A detail is reached either by tapping a home row and following the started
 * intent, or by open, which builds the screen from an intent with key_id and KEY_TYPE; loaded then
 * waits until the company text is filled. signUp taps the main button, picks a dialog entry and
 * expects the sign-up screen with a given key_mode and the posting id. The share screen's QR image
 * is decoded with ZXing and compared with the whole share URL.
 */
package com.jalberia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.RecruitEduDetatilAty;
import com.quavero.activity.ShareActivity;
import com.quavero.activity.VerifyUserNameAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.umeng.Defaultcontent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalberia.HomeFeedTest.BROKER;
import static com.jalberia.HomeFeedTest.PLAIN;
import static com.jalberia.HomeFeedTest.assertStarted;
import static com.jalberia.HomeFeedTest.clickInDialog;
import static com.jalberia.HomeFeedTest.clickRow;
import static com.jalberia.HomeFeedTest.follow;
import static com.jalberia.HomeFeedTest.home;
import static com.jalberia.HomeFeedTest.text;
import static com.jalberia.HomeNewsTest.PAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Detail of a job and of a training (RecruitEduDetatilAty): sign-up behind the login and broker checks, and share (ShareActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailTest extends AppRun {

    @Test
    public void jobAndTrainingDetailSignUpAndShare() throws Exception {
        login(BROKER, "123456");
        MainActivity a = home();
        clickRow((ListView) a.findViewById(R.id.lv_enroll_info), 0);
        RecruitEduDetatilAty job = loaded(follow(RecruitEduDetatilAty.class));
        assertEquals("招聘详情", text(job, R.id.tv_title));
        assertEquals("普工", text(job, R.id.tv_job));
        // Pay texts are matched exactly, including this leading space; the hourly posting 203
        // shows its pay without one.
        assertEquals(" 薪资: 4000元-6000元", text(job, R.id.tv_pay));
        assertEquals("奖金 ¥500/人", text(job, R.id.tv_reward));
        assertEquals("需求人数", text(job, R.id.tv_need_people));
        assertEquals("50人", text(job, R.id.tv_need_people_value));
        // The two web views of the same posting are expected to load different page ids.
        assertEquals(PAGE + "1101", shadowOf((WebView) job.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals(PAGE + "2201", shadowOf((WebView) job.findViewById(R.id.zp_wv)).getLastLoadedUrl());
        // Both routes must pass posting 201 as key_id; only key_mode tells the broker route from
        // the self route.
        signUp(job, "经纪人帮Ta报名", "KEY_BT_QZ", "201");
        signUp(job, "自己报名", "KEY_ZJ_QZZ", "201");

        job.findViewById(R.id.btn_share).performClick();
        ShareActivity share = follow(ShareActivity.class);
        assertEquals("广州华信电子科技有限公司", text(share, R.id.tv_title));
        assertEquals("普工", text(share, R.id.job_tv));
        assertEquals(" 薪资: 4000元-6000元", text(share, R.id.money_tv));
        assertEquals("QR1001：13800138000", text(share, R.id.phone_code_tv));
        // The whole decoded text is compared, so the parameters must appear in exactly this order:
        // posting id, broker phone, os=2, userId 1001.
        assertEquals(Defaultcontent.url + "?id=201&phone=13800138000&os=2&userId=1001",
                decode((ImageView) share.findViewById(R.id.erweima_iv)));
        share.findViewById(R.id.share_wx_ll).performClick();
        assertTrue(runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 3000));

        clickRow((ListView) a.findViewById(R.id.lv_edu_info), 0);
        RecruitEduDetatilAty training = loaded(follow(RecruitEduDetatilAty.class));
        assertEquals("培训详情", text(training, R.id.tv_title));
        assertEquals("电气自动化", text(training, R.id.tv_job));
        assertEquals(" 学费: 2800元", text(training, R.id.tv_pay));
        assertEquals("招生人数", text(training, R.id.tv_need_people));
        signUp(training, "经纪人帮Ta报名", "KEY_BT_QX", "301");
        signUp(training, "自己报名", "KEY_ZJ_QX", "301");
    }

    @Test
    public void signUpAndShareNeedLoginAndBrokerChecks() throws Exception {
        MainActivity a = home();
        // Logged out, tapping the third job row goes straight to login instead of a detail screen,
        // so posting 203 is then built directly.
        clickRow((ListView) a.findViewById(R.id.lv_enroll_info), 2);
        assertStarted(LoginRegisterAty.class, null);
        RecruitEduDetatilAty hourly = loaded(open("203", "0"));
        assertEquals("薪资: 18元/小时", text(hourly, R.id.tv_pay));
        hourly.findViewById(R.id.btn).performClick();
        assertStarted(LoginRegisterAty.class, null);
        hourly.findViewById(R.id.right_iv).performClick();
        assertStarted(LoginRegisterAty.class, null);

        login(PLAIN, "abc123");
        RecruitEduDetatilAty job = loaded(open("202", "0"));
        job.findViewById(R.id.btn).performClick();
        clickInDialog("经纪人帮Ta报名");
        // A plain user who picks the broker route is sent to identity verification.
        assertStarted(VerifyUserNameAty.class, null);
        // 实名认证提交后 VerifyUserNameAty 置 isVerify=2（审核中）
        QuaveRoApp.getInstance().getUserInfo().isVerify = 2;
        job.findViewById(R.id.btn).performClick();
        clickInDialog("经纪人帮Ta报名");
        assertEquals("经纪人身份认证审核中", ShadowToast.getTextOfLatestToast());
        // started() pops queued intents, so null here means the review toast came without any new
        // screen.
        assertEquals(null, HomeFeedTest.started());

        // For 999 the test expects a not-found toast instead of content, so loaded is not used.
        RecruitEduDetatilAty gone = open("999", "0");
        assertTrue(runUntil(() -> "该职位不存在或已下架".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // 已登录：详情没载入时分享什么也不开，不去登录页
        gone.findViewById(R.id.btn_share).performClick();
        assertEquals(null, HomeFeedTest.started());
    }

    private static RecruitEduDetatilAty open(String id, String type) {
        Intent i = new Intent().putExtra("key_id", id).putExtra("KEY_TYPE", type);
        return Robolectric.buildActivity(RecruitEduDetatilAty.class, i).setup().get();
    }

    private static RecruitEduDetatilAty loaded(RecruitEduDetatilAty d) throws InterruptedException {
        // A non-empty company text is taken as the sign that the detail answer has been shown;
        // every text check runs after this.
        assertTrue(runUntil(() -> !text(d, R.id.tv_company).isEmpty(), 10000));
        return d;
    }

    private static void signUp(RecruitEduDetatilAty d, String how, String mode, String id) {
        d.findViewById(R.id.btn).performClick();
        clickInDialog(how);
        // assertStarted consumes the intent, so two signUp calls in a row each check their own
        // intent.
        assertEquals(id, assertStarted(AddJobHunterLearnerAty.class, mode).getStringExtra("key_id"));
    }

    private static String decode(ImageView qr) throws Exception {
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // getPixels fills px row by row with a stride equal to the width, the packed ARGB layout
        // RGBLuminanceSource reads.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white for QRCodeReader; decode throws if
        // no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
