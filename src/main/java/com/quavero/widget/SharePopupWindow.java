/*
 * Shows an abstract full-screen sharing popup window whose three targets report fixed type codes
 * to the subclass through onClick(int). Tapping the background layout or the cancel button
 * dismisses it. A target tap does not dismiss, so the subclass decides when to close.
 */
package com.quavero.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalberia.R;

public abstract class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    public SharePopupWindow(Context context){
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_share,null);
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-null background is needed for outside touches and back to reach PopupWindow on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.share_rl).setOnClickListener(this);
        view.findViewById(R.id.share_pyq_ll).setOnClickListener(this);
        view.findViewById(R.id.share_wx_ll).setOnClickListener(this);
        view.findViewById(R.id.share_qq_ll).setOnClickListener(this);
        view.findViewById(R.id.share_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Target ids map to codes 1, 0 and 2 in the order of the cases below. These codes do not
        // follow the order in which the views are registered above.
        switch (view.getId()){
            case R.id.share_wx_ll://微信
                onClick(1);
                break;
            case R.id.share_pyq_ll://朋友圈
                onClick(0);
                break;
            case R.id.share_qq_ll://QQ
                onClick(2);
                break;
            case R.id.share_rl:
                dismiss();
                break;
            case R.id.share_cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * This overload takes an int, so Java keeps it apart from the View click handler above, and a
     * View click never calls it recursively.
     */
    public abstract void onClick(int type);
}
