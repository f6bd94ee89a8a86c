/*
 * Shows an abstract popup window that lists CitySortModel entries through a SearchPopAdapter
 * inside a ListView. It inflates its own search layout but reuses the same view ids as the filter
 * popup. Taps on the background container or the outer layout dismiss the popup. An item tap
 * resolves the row's model, typed as FilterModel, and passes it with the position to the
 * subclass's onItemClick, which decides whether to close. showAtBottom positions the popup just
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalberia.R;
import com.quavaren.utils.SystemUtil;
import com.quavaren.utils.ViewUtil;
import com.quavero.adapter.SearchPopAdapter;
import com.quavero.model.normal.FilterModel;
import com.quavero.widget.cityview.CitySortModel;

import java.util.List;

public abstract class SearchPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        View.OnClickListener{

    private List<CitySortModel> mStrList;
    private Context mContext;
    private ListView mListView;
    private int mMaxHeight = 0;
    private SearchPopAdapter mAdapter;
    private LinearLayout mBGLL;

    public SearchPopupWindow(Context context, List<CitySortModel> strList){
        super(context);
        this.mContext = context;
        this.mStrList = strList;
        // This evaluates to six 45dp rows converted to pixels.
        mMaxHeight = SystemUtil.dip2px(mContext, 45.0F) * 6;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_search,null);
        setContentView(view);
        // Filling the whole window lets the background container around the list catch taps that
        // close the popup.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Setting any background drawable is what lets PopupWindow react to outside touches and
        // back presses on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        mListView = (ListView) view.findViewById(R.id.filter_lv);
        mBGLL = (LinearLayout) view.findViewById(R.id.filter_bg_ll);

        mAdapter = new SearchPopAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The adapter receives the list once, during construction.
        mAdapter.addWithClear(mStrList);
        mListView.setOnItemClickListener(this);
        mBGLL.setOnClickListener(this);
        view.findViewById(R.id.fiter_ll).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterModel data = ViewUtil.getItem(parent, view, position, id);
        // This delegates to the abstract overload, which the subclass implements to handle the
        // chosen entry.
        onItemClick(position,data);
    }

    public abstract void onItemClick(int position,FilterModel data);

    public void showAtBottom(View v) {
        // Before API 24 this is a simple drop-down. Afterwards the popup top is the anchor's
        // screen y plus its height, for example 100 plus 40 gives 140, with x fixed at 0.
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
        // Neither id reports a choice; each just closes the popup.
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
