/*
 * Builds minimal screens on the title-bar base classes and the fragment-switching base class, then
 * checks their behavior. TitleAty and FragAty record the order of their init hooks. The order
 * differs between the two bases: initTitle comes first in OOTitleActivity and last in
 * OOTitleFragActivity. The tests check the title bar's left and right buttons switching between
 * text and icon. They also check switchFrag's hide and show, replace on the back stack, and
 * removing every fragment.
 */
package com.quavaren.base.title;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavaren.R;
import com.quavaren.base.OOBaseFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OOTitleActivity / OOTitleFragActivity with TitleHelper, and OOBaseFragActivity's fragment switching.
 * No app screen extends these, so minimal screens stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleActivitiesTest {

    /**
     * Uses the base library's no-data layout as a throwaway content view.
     */
    public static class TitleAty extends OOTitleActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int layoutId() {
            return R.layout.base_no_data;
        }

        @Override
        protected void initTitle() {
            calls.add("initTitle");
            setTitle("我的标题");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }
    }

    /**
     * Uses the app's main layout so fl_main_container exists for the fragment tests.
     */
    public static class FragAty extends OOTitleFragActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int layoutId() {
            return com.jalberia.R.layout.activity_main;
        }

        @Override
        protected void initTitle() {
            calls.add("initTitle");
            getTitleHelper().setTitle(com.jalberia.R.string.app_name);
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        /**
         * Exposes removeALlFrag to the test.
         */
        void removeAll() {
            removeALlFrag();
        }
    }

    public static class Frag extends OOBaseFrag {
        @Override
        protected int getContentView() {
            return R.layout.base_no_data;
        }

        @Override
        protected void onInitView(View view) {
        }
    }

    @Test
    public void titleBarIsShownAndItsButtonsSwitchBetweenTextAndIcon() {
        TitleAty a = Robolectric.buildActivity(TitleAty.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_title_layout_rl).getVisibility());
        assertEquals("我的标题", text(a, R.id.base_title_tv));
        assertEquals("[initTitle, initView, initData]", a.calls.toString());
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.base_activity).getBackground()).getColor());

        TitleHelper h = a.getTitleHelper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_title_left_ib).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.base_title_right_tv).getVisibility());
        final int[] clicks = {0};
        h.setOnLeftBtnClickListener("取消", v -> clicks[0]++);
        // A text listener hides the left icon button and shows the text.
        assertEquals(View.GONE, a.findViewById(R.id.base_title_left_ib).getVisibility());
        assertEquals("取消", text(a, R.id.base_title_left_tv));
        a.findViewById(R.id.base_title_left_tv).performClick();
        // An icon listener brings the icon button back with the given drawable.
        h.setOnLeftBtnClickListener(R.drawable.icon_no_data, v -> clicks[0]++);
        ImageButton left = (ImageButton) a.findViewById(R.id.base_title_left_ib);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(R.drawable.icon_no_data, shadowOf(left.getDrawable()).getCreatedFromResId());
        left.performClick();
        h.setOnRightBtnClickListener(R.drawable.back, v -> clicks[0] += 10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_title_right_ib).getVisibility());
        a.findViewById(R.id.base_title_right_ib).performClick();
        // One left-text click, one left-icon click and one right-icon click: 1 + 1 + 10 = 12.
        assertEquals(12, clicks[0]);

        // The text is trimmed to "保存", and setting it hides the right icon button.
        h.setOnRightBtnText(" 保存 ");
        assertEquals(View.GONE, a.findViewById(R.id.base_title_right_ib).getVisibility());
        assertEquals("保存", h.getRightBtnText());
        h.showRightIconBtn();
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_title_right_ib).getVisibility());
        // The right icon keeps its earlier listener, so the count goes from 12 to 22.
        a.findViewById(R.id.base_title_right_ib).performClick();
        assertEquals(22, clicks[0]);
        h.hideLeftBtn();
        h.hideRightBtn();
        assertEquals(View.GONE, a.findViewById(R.id.base_title_left_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.base_title_right_ib).getVisibility());
        h.hideTitleLayout();
        assertEquals(View.GONE, a.findViewById(R.id.base_title_layout_rl).getVisibility());
    }

    @Test
    public void fragActivitySwitchesReplacesAndRemovesFragments() {
        FragAty a = Robolectric.buildActivity(FragAty.class).setup().get();
        assertEquals("[initView, initData, initTitle]", a.calls.toString());
        // app_name resolves to the title text 学聘有家.
        assertEquals("学聘有家", text(a, R.id.base_title_tv));

        int box = com.jalberia.R.id.fl_main_container;
        Frag one = new Frag();
        Frag two = new Frag();
        a.switchFrag(box, one);
        ShadowLooper.idleMainLooper();
        a.switchFrag(box, two);
        ShadowLooper.idleMainLooper();
        assertTrue(one.isHidden());
        assertFalse(two.isHidden());
        a.switchFrag(box, one);
        ShadowLooper.idleMainLooper();
        assertFalse(one.isHidden());
        assertTrue(two.isHidden());
        // Switching between two fragments keeps both added, with one hidden at a time.
        assertEquals(2, added(a));

        Frag three = new Frag();
        a.replace(box, three);
        ShadowLooper.idleMainLooper();
        // replace adds a back-stack entry, so popping it brings the earlier fragment back.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(three, a.getSupportFragmentManager().findFragmentById(box));
        a.getSupportFragmentManager().popBackStackImmediate();
        // Without an explicit tag, switchFrag tags a fragment with its hashCode as a string.
        assertSame(one, a.getSupportFragmentManager().findFragmentByTag("" + one.hashCode()));

        a.switchFrag(box, three, "three");
        ShadowLooper.idleMainLooper();
        assertEquals(3, added(a));
        a.removeAll();
        ShadowLooper.idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("three"));
        // After removeAll, neither the tagged fragment nor any other stays added.
        assertEquals(0, added(a));
    }

    private static int added(FragAty a) {
        int n = 0;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Counts only non-null fragments that are still added.
            n += f != null && f.isAdded() ? 1 : 0;
        }
        return n;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
