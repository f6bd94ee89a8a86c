/*
 * Shows a full-width dialog pinned to the bottom of the screen, with one text row per
 * caller-supplied menu item, thin dividers between rows, and a cancel row. The constructors call
 * init, which stores the items and listener and then has initMenu set up the window, inflate the
 * layout and build the rows in list order. Tapping a row sends that row's index and the dialog to
 * the listener. Tapping cancel or pressing back sends -1 instead. None of these paths dismisses
 * the dialog, so the listener must do that, while a touch outside the dialog cancels it directly.
 */
package com.quavero.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.utils.ResourceUtils;

import java.util.ArrayList;

public class BottomMenu extends Dialog implements View.OnClickListener {

    TextView tv_cancel;
    LinearLayout ll_item_container;
    /**
     * The order of this list sets the index reported for each row, starting at 0.
     */
    ArrayList<MenuItem> mItems;
    MenuItemOnClickListener mListener;

    public BottomMenu(@NonNull Context context, ArrayList<MenuItem> items, MenuItemOnClickListener listener) {
        // A theme id of 0 makes Dialog fall back to its default dialog theme.
        this(context, 0, items, listener);
    }

    public BottomMenu(@NonNull Context context, @StyleRes int themeResId, ArrayList<MenuItem> items, MenuItemOnClickListener listener) {
        super(context, themeResId);
        init(context, items, listener);
    }

    /**
     * initMenu calls requestWindowFeature, which the platform only accepts before content is set,
     * so this can only run before the dialog has a content view, as it does from the constructor.
     */
    public void init(Context context, ArrayList<MenuItem> items, MenuItemOnClickListener listener) {
        mItems = items;
        mListener = listener;
        initMenu();
    }

    void initMenu() {
        // The window setup comes before setContentView because a title feature request after
        // content has been added throws an exception.
        initWindow();
        View view = View.inflate(getContext(), R.layout.layout_bottom_menu, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        ll_item_container = (LinearLayout) view.findViewById(R.id.ll_item_container);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // With a null list the method returns before wiring the cancel row and the back-key
        // handler, so only the empty layout and outside-touch cancel remain.
        if (mItems == null) {
            return;
        }
        // This clears any children the inflated layout already declares in the container, so it
        // holds only the generated rows.
        if (ll_item_container.getChildCount() > 0) {
            ll_item_container.removeAllViews();
        }
        int size = mItems.size();
        Context context = getContext();
        // These give the row height and the divider height in whole pixels, resolved from
        // dimension resources for the current screen density.
        int _40 = context.getResources().getDimensionPixelOffset(R.dimen._40);
        int _1 = context.getResources().getDimensionPixelOffset(R.dimen._1);
        float tvSize = ResourceUtils.getXmlDef(context, R.dimen._sp12);
        // Every row shares this params object and every divider shares the next one, so changing
        // one changes them all.
        LinearLayout.LayoutParams layoutParamsTv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _40);
        LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _1);
        int colorTv = Color.parseColor("#383838");
        int colorLineBg = Color.parseColor("#f3f2f6");
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = mItems.get(i);
            TextView tv = new TextView(context);
            tv.setText(menuItem.name);
            tv.setLayoutParams(layoutParamsTv);
            tv.setGravity(Gravity.CENTER);
            // A null or empty colour uses the default text colour; otherwise the string goes
            // through Color.parseColor, which throws IllegalArgumentException for text it cannot
            // parse.
            tv.setTextColor(TextUtils.isEmpty(menuItem.textColor) ? colorTv : Color.parseColor(menuItem.textColor));
            tv.setTextSize(tvSize);
            if (menuItem.isBlod) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // Only the first two rows get their own fixed background colours. With three items,
            // rows 0 and 1 are coloured and row 2 is white.
            if (i == 0) {
                tv.setBackgroundColor(Color.parseColor("#ea564a"));
            } else if (1 == i) {
                tv.setBackgroundColor(Color.parseColor("#ff9a02"));
            } else {
                tv.setBackgroundResource(android.R.color.white);
            }
            // The row's position is stored as its tag and read back as an Integer on click, so the
            // listener gets 0 for the first row.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick((Integer) v.getTag(), BottomMenu.this);
                    }
                }
            });
            ll_item_container.addView(tv);
            // Dividers go only between rows. Three items give row, line, row, line, row, which is
            // five children.
            if (i != size - 1) {
                View line = new View(context);
                line.setLayoutParams(layoutParamsLine);
                line.setBackgroundColor(colorLineBg);
                ll_item_container.addView(line);
            }
        }
        // The dialog itself handles cancel taps, and its onClick filters them by view id.
        tv_cancel.setOnClickListener(this);
        // Back is routed through the cancel path once, on key up, and consumed (down and up), so it
        // reports -1 instead of simply dismissing; the listener decides whether to close.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys other than back return false and fall through to the default dialog key
                // handling.
                boolean b = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            onClick(tv_cancel);
                        }
                        b = true;
                        break;
                }
                return b;
            }
        });
    }

    /**
     * Makes the window span the screen width, wrap its content height and sit at the bottom. The
     * zero decor padding and transparent background stop the default dialog frame from adding
     * margins around the inflated layout.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        Window dialogWindow = getWindow();
        View decor = dialogWindow.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//隐藏键盘
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        getContext().getResources().getDisplayMetrics();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度已经设置为全屏
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Only the cancel row uses this listener. Both a cancel tap and back on key up report -1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onClick(-1, this);
                }
                break;
        }
    }

    /**
     * Describes one row. textColor is a string accepted by Color.parseColor, and isBlod starts as
     * true, so rows are bold unless the three-argument constructor turns it off.
     */
    public static class MenuItem {
        public boolean isBlod = true;
        public String name;
        public String textColor;

        public MenuItem(String name) {
            this.name = name;
        }

        public MenuItem(String name, String textColor) {
            this.name = name;
            this.textColor = textColor;
        }

        public MenuItem(String name, String textColor, boolean isBlod) {
            this(name, textColor);
            this.isBlod = isBlod;
        }
    }

    public interface MenuItemOnClickListener {
        /**
         * type is the tapped row's index from 0, or -1 for cancel and back.
         */
        void onClick(int type, BottomMenu dialog);
    }
}
