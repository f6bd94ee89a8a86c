/*
 * Fragment that only inflates its layout, and onInitView binds nothing.
 */
package com.quavero.fragment;

import android.view.View;

import com.jalberia.R;
import com.quavaren.base.OOBaseFrag;

/**
 * 联系我们-关于我们
 */
public class AboutUsFrgm extends OOBaseFrag {

    @Override
    protected int getContentView() {
        return R.layout.frgm_about_us;
    }

    @Override
    protected void onInitView(View view) {
    }
}
