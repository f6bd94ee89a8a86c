/*
 * Shows an abstract popup window offering two choices, which report index 0 or 1 through onSelect
 * and then dismiss the popup. A tap on the root layout dismisses without a selection. The window
 * fills the screen, so that root layout surrounds the choices. showAtBottom positions the popup
 * under an anchor view.
 */
package com.quavero.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalberia.R;
import com.quavaren.utils.LogUtil;

public abstract class SelectIndexPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context mContext;

    public SelectIndexPopupWindow(Context context){
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_index,null);
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and back dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.rl).setOnClickListener(this);
        view.findViewById(R.id.qiuzhi_tv).setOnClickListener(this);
        view.findViewById(R.id.qiuxue_tv).setOnClickListener(this);
    }

    public void showAtBottom(View v) {
        // From API 24 on, the popup uses top gravity with a y offset equal to the anchor's screen
        // bottom, for example y 300 plus height 60 gives 360, and then update() re-applies the
        // window attributes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];
            showAtLocation(v, Gravity.TOP, 0,viewY + v.getHeight());
            update();
            LogUtil.i("OO", "v.getHeight() : " + v.getHeight() + "   y : " + viewY);
        }
    }

    @Override
    public void onClick(View v) {
        // onSelect runs before dismiss, so the subclass sees the choice while the popup is still
        // showing.
        switch (v.getId()){
            case R.id.qiuzhi_tv:
                onSelect(0);
                dismiss();
                break;
            case R.id.qiuxue_tv:
                onSelect(1);
                dismiss();
                break;
            case R.id.rl:
                dismiss();
                break;
        }
    }

    public abstract void onSelect(int index);
}
