/*
 * Modal loading dialog whose label text is set on each show, and which touches outside do not
 * dismiss.
 */
package com.quavaren.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavaren.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    private static final String DEFAULT_TIPS = "加载中...";
    private TextView mTipsTV;

    public LoadingDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        // The label is the first TextView found directly inside the layout's root group, and
        // show(String) writes into it.
        ViewGroup ll = (ViewGroup) findViewById(R.id.dialog_loading_ll);
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) instanceof TextView) {
                mTipsTV = (TextView) ll.getChildAt(i);
                break;
            }
        }
    }

    @Override
    public void show() {
        // The no-argument show() goes through show(String), so the label resets to the default tip
        // each time.
        show(DEFAULT_TIPS);
    }

    public void show(String tips) {
        mTipsTV.setText(tips);
        super.show();
    }
}
