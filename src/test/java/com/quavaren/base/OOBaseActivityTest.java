/*
 * Uses the splash screen WelcomeActivity to exercise the base activity's shared views, loading
 * dialog and network-error handling. It then lets the splash delay pass and checks that
 * MainActivity is started. After destroy, showLoadDialog must not bring back the dialog shown
 * earlier.
 */
package com.quavaren.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalberia.AppRun;
import com.quavaren.R;
import com.quavaren.view.dialog.LoadingDialog;
import com.quavero.activity.MainActivity;
import com.quavero.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OOBaseActivity through the app's splash screen (WelcomeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OOBaseActivityTest extends AppRun {

    @Test
    public void welcomeScreenShowsBaseViewsAndOpensMain() throws Exception {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity a = c.get();
        ViewGroup body = (ViewGroup) a.findViewById(R.id.base_activity_fl_body);
        // The body holds 3 children, and the no-data view is the second of them.
        assertEquals(3, body.getChildCount());
        assertEquals(R.id.base_no_data, body.getChildAt(1).getId());
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.base_activity).getBackground()).getColor());

        a.showNoDataLayout("暂无消息");
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_no_data).getVisibility());
        assertEquals("暂无消息", ((TextView) a.findViewById(R.id.base_no_data_tv)).getText().toString());
        a.hideNoDataLayout();
        assertEquals(View.GONE, a.findViewById(R.id.base_no_data).getVisibility());
        a.showNoNetLayout();
        a.findViewById(R.id.base_no_net).performClick();
        // Clicking the no-network view opens the system wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.hideNoNetLayout();
        assertEquals(View.GONE, a.findViewById(R.id.base_no_net).getVisibility());

        a.showLoadDialog("登录中");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog && d.isShowing());
        // The dialog's message is the second child of dialog_loading_ll.
        assertEquals("登录中", ((TextView) ((ViewGroup) d.findViewById(R.id.dialog_loading_ll)).getChildAt(1)).getText().toString());
        a.cancelLoadDialog();
        assertFalse(d.isShowing());
        a.updateResponseError("t", "timeout");
        // Any response error shows the no_net string as a toast, whatever message was passed.
        assertEquals(a.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());

        // 3500 ms is enough for the splash to start MainActivity and finish itself.
        run(3500);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        c.destroy();
        a.showLoadDialog();
        // After destroy, only the earlier dialog is checked: it must not be showing again.
        assertFalse(d.isShowing());
    }
}
