/*
 * Exercises the app-compat base activity and base fragment through MainActivity. Tabs switch by
 * hiding and showing fragments in fl_main_container, not by replacing them. The loading dialog
 * closes when the activity is torn down. The home fragment's own loading, no-data and no-network
 * views are toggled and checked. The shown helper idles the main looper and requires exactly one
 * visible tab.
 */
package com.quavaren.base;

import android.app.Dialog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalberia.AppRun;
import com.quavaren.R;
import com.quavaren.view.dialog.LoadingDialog;
import com.quavero.activity.MainActivity;
import com.quavero.fragment.MainFrgm;
import com.quavero.fragment.MyConnectionsFrgm;
import com.quavero.fragment.UserCenterFrgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OOBaseAppCompatActivity and OOBaseFrag through MainActivity and its home fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class OOBaseAppCompatActivityTest extends AppRun {

    @Test
    public void tabsSwitchFragmentsAndTheLoadingDialogFollowsTheActivity() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        settle();
        ViewGroup body = (ViewGroup) a.findViewById(R.id.base_activity_fl_body);
        // Two R classes are in use: the base library's ids for the shared frame, and the app's ids
        // for its own content.
        assertNotNull(body.getChildAt(0).findViewById(com.jalberia.R.id.fl_main_container));
        Fragment home = shown(a);
        assertTrue(home instanceof MainFrgm);

        a.findViewById(com.jalberia.R.id.tv_tab_connections).performClick();
        assertTrue(shown(a) instanceof MyConnectionsFrgm);
        a.findViewById(com.jalberia.R.id.tv_tab_user).performClick();
        assertTrue(shown(a) instanceof UserCenterFrgm);
        a.findViewById(com.jalberia.R.id.tv_tab_main).performClick();
        // Going back to the first tab shows the same MainFrgm instance, and exactly 3 tab
        // fragments exist, so switching hides fragments and keeps them.
        assertSame(home, shown(a));
        assertEquals(3, tabs(a).size());

        a.showLoadDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog && d.isShowing());
        a.cancelLoadDialog();
        assertFalse(d.isShowing());
        a.showLoadDialog();
        // The dialog is still showing when teardown begins; pause, stop and destroy must dismiss
        // it.
        c.pause().stop().destroy();
        assertFalse(d.isShowing());
    }

    @Test
    public void homeFragmentShowsLoadingNoDataAndNoNetViews() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        MainFrgm f = (MainFrgm) shown(a);
        View root = f.getView();
        // The fragment's layout sits inside base_frag_fl_body as its first child.
        assertNotNull(((ViewGroup) root.findViewById(R.id.base_frag_fl_body)).getChildAt(0)
                .findViewById(com.jalberia.R.id.lv_enroll_info));

        View loading = root.findViewById(R.id.base_layout_loading_frag);
        f.showLoadDialog("刷新中");
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("刷新中", ((TextView) root.findViewById(R.id.base_layout_loading_tv)).getText().toString());
        f.updateResponseError("t", "timeout");
        // The fragment's error handler hides its loading view as well as showing the no_net toast.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(a.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());

        f.showNoDataLayout("暂无招聘");
        assertEquals(View.VISIBLE, root.findViewById(R.id.base_no_data).getVisibility());
        assertEquals("暂无招聘", ((TextView) root.findViewById(R.id.base_no_data_tv)).getText().toString());
        f.hideNoDataLayout();
        assertEquals(View.GONE, root.findViewById(R.id.base_no_data).getVisibility());

        // The queue of started activities is emptied first, so the next check sees only the
        // settings intent.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // 清掉之前打开的界面
        }
        f.showNoNetLayout();
        root.findViewById(R.id.base_no_net).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        f.hideNoNetLayout();
        assertEquals(View.GONE, root.findViewById(R.id.base_no_net).getVisibility());
        // The no-network click started exactly one activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Collects the fragments placed in fl_main_container and skips null entries in the manager's
     * list.
     */
    private static List<Fragment> tabs(MainActivity a) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == com.jalberia.R.id.fl_main_container) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /** 唯一没有隐藏的标签页 */
    private static Fragment shown(MainActivity a) {
        // Idling first commits pending fragment transactions. The loop then fails if two tabs are
        // unhidden, and the check after it fails if none is.
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment f : tabs(a)) {
            if (!f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        assertNotNull(shown);
        assertTrue(shown.getView().isShown());
        return shown;
    }
}
