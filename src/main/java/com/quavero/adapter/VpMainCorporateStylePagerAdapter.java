/*
 * Pager adapter that builds a new center-cropped ImageView for each page from that entry's image
 * URL. It removes the view again when the pager drops the page.
 */
package com.quavero.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavaren.ImageManager;
import com.quavaren.image.ImageConfig;
import com.quavero.model.response.RespGroupList;

import java.util.ArrayList;

/**
 * 首页企业风采：每页一张企业图片
 */
public class VpMainCorporateStylePagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<RespGroupList.Values> mList;

    public VpMainCorporateStylePagerAdapter(Context context, ArrayList<RespGroupList.Values> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the ImageView it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.getInstance().displayImage(mList.get(position).nameValuePairs.imageUrl, iv, ImageConfig.createDisplayImageOptions(10));
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
