package com.jalberia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavero.activity.MainActivity;
import com.quavero.app.QuaveRoApp;
import com.quavero.fragment.UserCenterFrgm;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the account tests share: start screens as the app starts them, type, click, wait for the toast.
 */
final class AccountSteps {

    static <T extends Activity> T start(Class<T> cls) {
        // A null intent lets Robolectric build the default intent for the class.
        return start(cls, null);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so views and fragments are
        // in place when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the given screen opens the expected one (at once, or on an answer) and starts it with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // The peek leaves the intent queued so the get below can take it. The 8 s limit covers
        // screens that open only after a server answer.
        AppRun.runUntil(() -> opens(shadowOf(from).peekNextStartedActivity(), expected), 8000);
        Intent next = shadowOf(from).getNextStartedActivity();
        // On a timeout, next is null or another screen, and the message shows which one.
        assertTrue("opened " + next, opens(next, expected));
        return start(expected, next);
    }

    private static boolean opens(Intent intent, Class<?> screen) {
        return intent != null && intent.getComponent() != null
                && screen.getName().equals(intent.getComponent().getClassName());
    }

    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) {
        // The first fragment of the class wins. Its view is null if the fragment has not made one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast the click (or the answer it waits for) shows. */
    static String clickForToast(View root, int id) throws Exception {
        // The reset comes first so that a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000);
        // This is null if no toast came within 8 s, so the caller's assertEquals fails and shows
        // the missing text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the toast with this text shows (after earlier ones of the same step). */
    static boolean toastShown(String text) throws Exception {
        // Only the latest toast is compared, so a toast replaced within one looper step is not
        // seen.
        return AppRun.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** Me tab of a started MainActivity. */
    static View meTab(MainActivity main) {
        main.findViewById(R.id.tv_tab_user).performClick();
        // Idling runs the tab switch's posted work so that UserCenterFrgm is attached before the
        // lookup.
        shadowOf(main.getMainLooper()).idle();
        return fragmentView(main, UserCenterFrgm.class);
    }

    /** A new start of the application process: a fresh QuaveRoApp that restores what the last one stored. */
    static QuaveRoApp restartApp() {
        QuaveRoApp restarted = new QuaveRoApp();
        // attachBaseContext is protected, so it is called reflectively. Reusing the running app's
        // base context gives the restart the same stored data.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, QuaveRoApp.getInstance().getBaseContext()));
        restarted.onCreate();
        return restarted;
    }

    /** Taps the row with this label in the BottomMenu the screen just opened. */
    static void chooseMenu(String label) {
        // Only direct TextView children of ll_item_container count as rows. Other children are
        // skipped.
        LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && label.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /** A photo as a camera or the gallery would leave it: a JPEG file of one colour. */
    static File jpeg(File file, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // Parents are created because a camera output path may point into a folder that does not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on a 640x480 bitmap gives a real, decodable JPEG for the upload code.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private AccountSteps() {
    }
}
