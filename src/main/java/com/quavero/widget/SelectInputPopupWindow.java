/*
 * Shows an abstract popup window with two choices that report index 0 or 1 through onSelect and
 * then dismiss. A tap on the root layout just dismisses. Its full-screen layout is shown at the
 * origin of the anchor's window, whatever the anchor's own position.
 */
package com.quavero.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalberia.R;

public abstract class SelectInputPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context mContext;

    public SelectInputPopupWindow(Context context){
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_input,null);
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Any non-null background drawable lets PopupWindow handle outside touches and back
        // presses on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.rl).setOnClickListener(this);
        view.findViewById(R.id.qiuzhi_tv).setOnClickListener(this);
        view.findViewById(R.id.qiuxue_tv).setOnClickListener(this);
    }

    public void showAtBottom(View v) {
        // The popup fills the window and is drawn from the top-left corner at x 0 and y 0.
        showAtLocation(v, Gravity.NO_GRAVITY, 0,0);
    }

    @Override
    public void onClick(View v) {
        // The subclass receives the index before the popup closes.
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
