/*
 * Logs in, opens verification from UserInfoAty, fills the three photo slots and submits name and
 * ID card, checking each validation toast on the way. Photos come back through Robolectric's
 * activity-result shadow. A gallery pick returns a file URI. A camera shot returns no data but has
 * a JPEG written to the EXTRA_OUTPUT path the app asked for. After the submit, a restarted
 * QuaveRoApp must report isVerify 2, and both UserInfoAty and a fresh VerifyUserNameAty refuse a
 * second attempt. NATIVE graphics mode lets jpeg produce real compressed bitmaps.
 */
package com.jalberia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.quavero.activity.UserInfoAty;
import com.quavero.activity.VerifyUserNameAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.jalberia.AccountSteps.chooseMenu;
import static com.jalberia.AccountSteps.clickForToast;
import static com.jalberia.AccountSteps.follow;
import static com.jalberia.AccountSteps.jpeg;
import static com.jalberia.AccountSteps.restartApp;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.text;
import static com.jalberia.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Broker verification: name, ID card and three photos; afterwards the user is pending. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountVerifyTest extends AppRun {

    @Test
    public void verificationIsSentWithItsPhotosAndTheUserStaysPending() throws Exception {
        login("13900139000", "abc123");
        UserInfoAty info = start(UserInfoAty.class);
        info.findViewById(R.id.item_verify_user_name).performClick();
        VerifyUserNameAty verify = follow(info, VerifyUserNameAty.class);
        View form = verify.getWindow().getDecorView();

        // One green file serves both gallery slots; only the back of the ID card goes through the
        // camera path.
        File front = jpeg(new File(verify.getCacheDir(), "front.jpg"), Color.GREEN);
        upload(verify, R.id.fl_front_ic_card, "相册选择", new Intent().setData(Uri.fromFile(front)));
        upload(verify, R.id.fl_opposite_ic_card, "拍照上传", null);
        upload(verify, R.id.fl_front_user_head, "相册选择", new Intent().setData(Uri.fromFile(front)));

        assertEquals("请输入姓名", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_user_name, "李四");
        assertEquals("请输入身份证号", clickForToast(form, R.id.btn_save));
        // Seventeen digits are refused as a wrong ID, while the eighteen-digit number below is
        // accepted.
        type(form, R.id.edt_id_card, "44010619920202123");
        assertEquals("请输入正确的身份证号", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_id_card, "440106199202021234");
        assertEquals("提交成功", clickForToast(form, R.id.btn_save));
        assertTrue(verify.isFinishing());

        // restartApp builds a new QuaveRoApp on the same base context, so the pending state 2 must
        // come from what the app stored, not from the old instance.
        assertEquals(2, restartApp().getUserInfo().isVerify);
        UserInfoAty again = start(UserInfoAty.class);
        // Drops intents started while UserInfoAty opened, so the later null check sees only what
        // tapping the verify row starts.
        shadowOf(again).clearNextStartedActivities();
        assertEquals("正在认证成为经纪人", text(again.findViewById(R.id.item_verify_user_name), R.id.tv_item_value));
        assertEquals("认证中", clickForToast(again.getWindow().getDecorView(), R.id.item_verify_user_name));
        assertNull(shadowOf(again).getNextStartedActivity());

        // A fresh form with valid fields is still refused, because the user's verification is
        // already pending.
        form = start(VerifyUserNameAty.class).getWindow().getDecorView();
        type(form, R.id.edt_user_name, "李四");
        type(form, R.id.edt_id_card, "440106199202021234");
        assertEquals("实名认证审核中，请耐心等待", clickForToast(form, R.id.btn_save));
    }

    /** Taps a photo slot, picks the source and answers as the camera or the gallery would. */
    private static void upload(VerifyUserNameAty verify, int slot, String source, Intent answer) throws Exception {
        View item = verify.findViewById(slot);
        // The slot's preview must be hidden before the upload, so that waiting for it to become
        // visible proves this photo arrived.
        assertFalse(item.findViewById(R.id.iv_ic_card).getVisibility() == View.VISIBLE);
        item.performClick();
        chooseMenu(source);
        Intent asked = shadowOf(verify).getNextStartedActivityForResult().intent;
        if (answer == null) {
            // The camera answer carries no data; the app reads the file it named in EXTRA_OUTPUT,
            // so a yellow JPEG is written there before RESULT_OK is delivered with a null intent.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            jpeg(new File(output.getPath()), Color.YELLOW);
        }
        shadowOf(verify).receiveResult(asked, Activity.RESULT_OK, answer);
        // Uploading goes over the network, so visibility is polled for up to 8 s while the main
        // looper runs.
        assertTrue("photo uploaded", runUntil(() -> item.findViewById(R.id.iv_ic_card).getVisibility() == View.VISIBLE,
                8000));
    }
}
