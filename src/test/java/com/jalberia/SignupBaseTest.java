package com.jalberia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the sign-up and connections runs: login through LoginFrgm, pickers, forms, lists. */
public abstract class SignupBaseTest extends AppRun {

    static MainActivity openMain() throws Exception {
        return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Taps the home grid cell labelled label. */
    static void tapGrid(MainActivity main, String label) {
        View v = withText(main.getWindow().getDecorView(), label);
        // The click goes to the enclosing rel_item cell. A missing label throws
        // NullPointerException. A cell with no rel_item ancestor throws ClassCastException at the
        // root.
        while (v.getId() != R.id.rel_item) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static Intent started(Activity a) {
        // Consumes the next started intent; null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Static, so it must be emptied after each test, as closeScreens() does.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // The controller is registered before waiting, so the screen is still closed if run(1500)
        // throws.
        opened.add(c);
        run(1500);
        return c.get();
    }

    /** Screens left open would stay registered with EventBus for the next tests. */
    @After
    public void closeScreens() {
        // Screens close in reverse order of opening. A controller that fails to close does not
        // stop the others.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        opened.clear();
    }

    /** The view under root showing exactly text, or null. */
    static View withText(View root, String text) {
        // Matches exactly, depth first; the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static NumberPicker wheel(View root) {
        if (root instanceof NumberPicker) {
            return (NumberPicker) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker w = wheel(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The newest showing dialog that has a picker wheel (wheel) or shows text, or null. */
    static View dialog(String text) {
        // Searched newest first. The list can hold dismissed dialogs, hence the isShowing() check.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i).getWindow().getDecorView();
            // A null text selects a dialog that has a picker wheel.
            if (shown.get(i).isShowing() && (text == null ? wheel(root) != null : withText(root, text) != null)) {
                return root;
            }
        }
        return null;
    }

    static void tapInDialog(String text) {
        // Throws NullPointerException when no showing dialog has the text.
        withText(dialog(text), text).performClick();
    }

    /** In the open picker turns the (first) wheel to the row starting with label (null: keep it) and presses 确定. */
    static void pick(String label) {
        View root = dialog(null);
        if (label != null) {
            NumberPicker w = wheel(root);
            String[] rows = w.getDisplayedValues();
            int i = 0;
            // The first row that starts with label wins. The row index is offset by the minimum,
            // so with min 1 the third row gives value 3.
            while (!rows[i].startsWith(label)) {
                if (++i == rows.length) {
                    throw new AssertionError(label + " not in " + Arrays.toString(rows));
                }
            }
            w.setValue(w.getMinValue() + i);
        }
        // 确定 is pressed even for a null label, which accepts the wheel's current row.
        withText(root, "确定").performClick();
    }

    /** Taps the field until its picker opens (its list may still be loading), then picks label. */
    static void pickWhenLoaded(Activity a, int id, String label) throws Exception {
        // The tap is repeated on each poll because a tap before the list has loaded opens no
        // picker.
        assertTrue(runUntil(() -> {
            a.findViewById(id).performClick();
            return dialog(null) != null;
        }, 5000));
        pick(label);
    }

    static void tapAndPick(Activity a, int id, String label) {
        // This does not wait, so the picker's list must already be there.
        a.findViewById(id).performClick();
        pick(label);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sex and nation are always 男 and 汉族.
     */
    static void fillPerson(Activity a, String name, String idCard, String phone) {
        type(a, R.id.edt_name_value, name);
        tapAndPick(a, R.id.edt_sex_value, "男");
        tapAndPick(a, R.id.edt_nation_value, "汉族");
        type(a, R.id.edt_ic_card_value, idCard);
        type(a, R.id.edt_phone_value, phone);
    }

    /** Presses the form's button and returns the toast it shows at once. */
    static String save(Activity a) {
        // With the reset, a null return means the click showed no toast.
        ShadowToast.reset();
        a.findViewById(R.id.btn_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses the form's button and waits until the server's answer shows toast. */
    static void saveExpecting(Activity a, String toast) throws Exception {
        save(a);
        assertTrue(runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    /** Chooses the person in EdcTrainingSelectLearnerAty opened from form's tv_right. */
    static void choosePerson(AddJobHunterLearnerAty form, String title, String name) throws Exception {
        form.findViewById(R.id.tv_right).performClick();
        Activity sel = open(com.quavero.activity.EdcTrainingSelectLearnerAty.class, started(form));
        assertEquals(title, text(sel, R.id.tv_title));
        ListView lv = (ListView) sel.findViewById(R.id.lv);
        // The list fills from the server, so the row is waited for.
        assertTrue(runUntil(() -> row(lv, name) != null, 5000));
        View row = row(lv, name);
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // Choosing a row must close the selection screen at once. The name reaches the form later,
        // hence the wait.
        assertTrue(sel.isFinishing());
        assertTrue(runUntil(() -> name.equals(text(form, R.id.edt_name_value)), 5000));
    }

    /** The page fragment of a tab screen (or of a tab's own pager) whose arguments hold these values. */
    static Fragment page(FragmentActivity a, String key1, String value1, String key2, String value2) {
        // Walked breadth first over nested fragment managers. The list grows while it is walked,
        // so an index loop is used instead of an iterator.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f != null && f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
            // value1 must not be null. A null key2 skips the second check.
            if (f != null && f.getArguments() != null && value1.equals(f.getArguments().getString(key1))
                    && (key2 == null || value2.equals(f.getArguments().getString(key2)))) {
                return f;
            }
        }
        throw new AssertionError("no page " + value1 + "/" + value2);
    }

    /** The row of list lv that shows text, scrolled into view as a user would, or null. */
    static View row(ListView lv, String text) {
        // p = −1 looks at the current layout first. After that, each position is selected and laid
        // out again, because only visible rows have views.
        for (int p = -1; p < lv.getCount(); p++) {
            if (p >= 0) {
                lv.setSelection(p);
                lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
                lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
            }
            View v = withText(lv, text);
            // The result is the direct child of lv that holds the text.
            while (v != null && v.getParent() != lv) {
                v = (View) v.getParent();
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
