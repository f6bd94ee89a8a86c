/*
 * Shows an abstract popup window listing FilterModel entries through a FilterAdapter inside a
 * ListView. The layout fills the window, so taps on the background container or the outer layout
 * reach onClick and dismiss the popup. An item tap resolves the row's model and hands position and
 * model to the subclass's onItemClick without dismissing, so the subclass decides whether to
 * close. showAtBottom places the popup just below an anchor view.
 */
package com.quavero.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalberia.R;
import com.quavaren.utils.SystemUtil;
import com.quavaren.utils.ViewUtil;
import com.quavero.adapter.FilterAdapter;
import com.quavero.model.normal.FilterModel;

import java.util.List;

public abstract class FilterPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        View.OnClickListener{

    private List<FilterModel> mStrList;
    private Context mContext;
    private ListView mListView;
    private int mMaxHeight = 0;
    private FilterAdapter mAdapter;
    private LinearLayout mBGLL;

    public FilterPopupWindow(Context context, List<FilterModel> strList){
        super(context);
        this.mContext = context;
        this.mStrList = strList;
        // This evaluates to six rows of 45dp converted to pixels.
        mMaxHeight = SystemUtil.dip2px(mContext, 45.0F) * 6;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_filter,null);
        setContentView(view);
        // A match-parent window lets the background container cover the screen around the list and
        // receive dismissing taps.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-null background drawable lets PopupWindow respond to outside touches and back
        // presses on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        mListView = (ListView) view.findViewById(R.id.filter_lv);
        mBGLL = (LinearLayout) view.findViewById(R.id.filter_bg_ll);

        mAdapter = new FilterAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The adapter is filled once, when the view is built.
        mAdapter.addWithClear(mStrList);
        mListView.setOnItemClickListener(this);
        mBGLL.setOnClickListener(this);
        view.findViewById(R.id.fiter_ll).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterModel data = ViewUtil.getItem(parent, view, position, id);
        // This forwards to the abstract two-argument overload, which Java tells apart from the
        // listener callback by its parameters.
        onItemClick(position,data);
    }

    public abstract void onItemClick(int position,FilterModel data);

    public void showAtBottom(View v) {
        // Below API 24 the popup opens as a plain drop-down from the anchor. From API 24 on it is
        // placed at x 0 and the anchor's on-screen bottom edge, so an anchor whose top is at y 200
        // and whose height is 48 gets a popup starting at y 248.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];
            showAtLocation(v, Gravity.NO_GRAVITY, 0,viewY + v.getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        // Both the background container and the outer layout only dismiss, without reporting a
        // selection.
        switch (v.getId()){
            case R.id.filter_bg_ll:
                dismiss();
                break;
            case R.id.fiter_ll:
                dismiss();
                break;
        }
    }
}
