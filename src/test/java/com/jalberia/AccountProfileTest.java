/*
 * Covers the profile screens with native graphics, so bitmaps hold real pixels. Each editor saves
 * through the server, after which UserInfoAty, the Me tab and a fresh login all show the new
 * values. The avatar goes from the gallery or camera through the crop result to an upload shown in
 * the row's ImageView. A verified name locks its editor, and an expired login turns a save into a
 * trip to the login screen.
 */
package com.jalberia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.model.UserInfo;
import com.quavero.activity.AddressAty;
import com.quavero.activity.EditUserInfoAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.NameAty;
import com.quavero.activity.SexAty;
import com.quavero.activity.UserInfoAty;
import com.quavero.app.QuaveRoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.server.BackendStandIn;

import static com.jalberia.AccountSteps.chooseMenu;
import static com.jalberia.AccountSteps.clickForToast;
import static com.jalberia.AccountSteps.follow;
import static com.jalberia.AccountSteps.jpeg;
import static com.jalberia.AccountSteps.meTab;
import static com.jalberia.AccountSteps.start;
import static com.jalberia.AccountSteps.text;
import static com.jalberia.AccountSteps.toastShown;
import static com.jalberia.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen and its editors; the avatar from the gallery or the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountProfileTest extends AppRun {

    /**
     * Parallel arrays: row TEXT_ROWS[i] is edited to TEXT_VALUES[i] in EditUserInfoAty and later
     * read back from the same row.
     */
    private static final int[] TEXT_ROWS = {R.id.item_cute_name, R.id.item_wx, R.id.item_qq, R.id.item_email,
            R.id.item_skill, R.id.item_work};
    private static final String[] TEXT_VALUES = {"阿四", "lisi_wx", "20002", "lisi@example.com", "会计", "两年财务"};

    @Test
    public void eachEditorSavesThroughTheServerAndTheMeTabRefreshes() throws Exception {
        login("13900139000", "abc123");
        // Both screens are built with controllers so they can be paused and resumed later to show
        // refreshed data.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        View me = meTab(mc.get());
        me.findViewById(R.id.rel_user_info).performClick();
        // UserInfoAty is built from the intent MainActivity just started, so it gets the same
        // extras the Me tab sent.
        ActivityController<UserInfoAty> uc = Robolectric.buildActivity(UserInfoAty.class,
                shadowOf(mc.get()).getNextStartedActivity()).setup();
        UserInfoAty info = uc.get();
        // Starting values of this account before any edit.
        assertEquals("新用户", value(info, R.id.item_cute_name));
        assertEquals("保密", value(info, R.id.item_sex));
        assertEquals("13900139000", value(info, R.id.item_phone));

        info.findViewById(R.id.item_name).performClick();
        View form = follow(info, NameAty.class).getWindow().getDecorView();
        type(form, R.id.edt_name, "");
        assertEquals("请输入姓名", clickForToast(form, R.id.btn_save));
        type(form, R.id.edt_name, "李四");
        assertEquals("修改成功", clickForToast(form, R.id.btn_save));
        info.findViewById(R.id.item_sex).performClick();
        // Picking tv_woman saves at once; it is stored as sex 2 and shown as 女.
        assertEquals("修改成功", clickForToast(follow(info, SexAty.class).getWindow().getDecorView(), R.id.tv_woman));
        for (int i = 0; i < TEXT_ROWS.length; i++) {
            info.findViewById(TEXT_ROWS[i]).performClick();
            form = follow(info, EditUserInfoAty.class).getWindow().getDecorView();
            // Only the email row first gets a malformed address, checking its format rule before
            // the valid value.
            if (TEXT_ROWS[i] == R.id.item_email) {
                type(form, R.id.edt_info, "lisi@");
                assertEquals("请输入正确的邮箱", clickForToast(form, R.id.btn_save));
            }
            type(form, R.id.edt_info, TEXT_VALUES[i]);
            assertEquals("修改成功", clickForToast(form, R.id.btn_save));
        }
        info.findViewById(R.id.item_address).performClick();
        AddressAty address = follow(info, AddressAty.class);
        type(address.getWindow().getDecorView(), R.id.edt_address, "深圳市南山区");
        // Snapshot taken before the address save; the wait below needs a different UserInfo object
        // carrying the address, so the Me tab must have fetched fresh data rather than edited this
        // one.
        UserInfo local = QuaveRoApp.getInstance().getUserInfo();
        assertEquals("修改成功", clickForToast(address.getWindow().getDecorView(), R.id.btn_save));
        assertTrue(address.isFinishing());
        assertTrue("the Me tab fetched userData",
                runUntil(() -> QuaveRoApp.getInstance().getUserInfo() != local
                        && "深圳市南山区".equals(QuaveRoApp.getInstance().getUserInfo().address), 8000));

        // Resuming UserInfoAty must redisplay every value saved above.
        uc.pause().resume();
        assertEquals("李四", value(info, R.id.item_name));
        assertEquals("女", value(info, R.id.item_sex));
        for (int i = 0; i < TEXT_ROWS.length; i++) {
            assertEquals(TEXT_VALUES[i], value(info, TEXT_ROWS[i]));
        }
        assertEquals("深圳市南山区", value(info, R.id.item_address));
        mc.pause().resume();
        assertEquals("李四", text(me, R.id.tv_name));

        // A new login reads the user from the server, so the joined fields check what the server
        // stored.
        QuaveRoApp.getInstance().loguot();
        login("13900139000", "abc123");
        UserInfo stored = QuaveRoApp.getInstance().getUserInfo();
        assertEquals("李四|2|阿四|lisi_wx|20002|lisi@example.com|会计|两年财务|深圳市南山区",
                stored.userName + "|" + stored.sex + "|" + stored.userNick + "|" + stored.wechat + "|" + stored.qq
                        + "|" + stored.email + "|" + stored.strongPoint + "|" + stored.exe + "|" + stored.address);
    }

    @Test
    public void theAvatarFromTheGalleryOrTheCameraIsCroppedUploadedAndShown() throws Exception {
        login("13900139000", "abc123");
        UserInfoAty info = start(UserInfoAty.class);
        // A solid blue JPEG in the cache dir is returned as the picked image.
        File photo = jpeg(new File(info.getCacheDir(), "gallery.jpg"), Color.BLUE);
        info.findViewById(R.id.item_head_img).performClick();
        chooseMenu("相册选择");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with the file's Uri must start a crop on that same Uri.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(info, Uri.fromFile(photo), Color.BLUE);
        String galleryHead = QuaveRoApp.getInstance().getUserInfo().headImg;
        assertTrue(galleryHead, galleryHead.startsWith("head_1002_"));
        ImageView shown = (ImageView) info.findViewById(R.id.item_head_img).findViewById(R.id.iv_item_value);
        // Pixel (10,10) must be strongly blue, so the view holds the uploaded blue crop rather
        // than any other image.
        assertTrue("the uploaded avatar is shown", runUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && Color.blue(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10)) > 200, 8000));

        info.findViewById(R.id.item_head_img).performClick();
        chooseMenu("拍照上传");
        Intent take = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The camera result carries no data, so the test writes a red JPEG at the EXTRA_OUTPUT
        // path the app chose before answering RESULT_OK.
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()), Color.RED);
        shadowOf(info).receiveResult(take, Activity.RESULT_OK, null);
        crop(info, output, Color.RED);
        // A second upload must give a new headImg name.
        assertNotEquals(galleryHead, QuaveRoApp.getInstance().getUserInfo().headImg);

        QuaveRoApp.getInstance().loguot();
        login("13900139000", "abc123");
        // After re-login the server's headImg is the camera upload, still prefixed head_1002_.
        assertNotEquals(galleryHead, QuaveRoApp.getInstance().getUserInfo().headImg);
        assertTrue(QuaveRoApp.getInstance().getUserInfo().headImg.startsWith("head_1002_"));
    }

    @Test
    public void aVerifiedNameIsLockedAndAnExpiredLoginGoesToTheLoginScreen() throws Exception {
        login("13800138000", "123456");
        // This account's name is already verified, so the field is disabled and the save button
        // hidden.
        NameAty locked = start(NameAty.class);
        assertFalse(locked.findViewById(R.id.edt_name).isEnabled());
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.btn_save).getVisibility());

        // Resetting server state while the app keeps its token makes the next save come back as an
        // expired login.
        BackendStandIn.reset();
        SexAty sex = start(SexAty.class);
        assertEquals("登录已失效，请重新登录", clickForToast(sex.getWindow().getDecorView(), R.id.tv_man));
        follow(sex, LoginRegisterAty.class);
        assertTrue(sex.isFinishing());
    }

    /** The system's crop screen answers with the cropped square bitmap in "data". */
    private static void crop(UserInfoAty info, Uri expected, int color) throws Exception {
        // The crop must target the Uri that was just picked or captured.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(expected, crop.getData());
        // A 300x300 bitmap in the expected colour comes back as the crop's data extra.
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        square.eraseColor(color);
        // Clearing toasts first means the success check can only match this upload's toast.
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        assertTrue(toastShown("修改成功"));
    }

    private static String value(Activity screen, int row) {
        // Reads the value text shown inside one UserInfoAty row.
        return text(screen.findViewById(row), R.id.tv_item_value);
    }
}
