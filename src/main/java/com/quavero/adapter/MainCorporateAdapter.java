/*
 * Shows one company per row in item_main_corporate, with the same binding as the more-companies
 * list: imageUrl goes to ImageManager with options from ImageConfig, and groupName fills the
 * label. The iv and tv fields are overwritten on every bind and only refer to the latest row's
 * views.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.ImageManager;
import com.quavaren.base.BaseAdapter;
import com.quavaren.image.ImageConfig;
import com.quavero.model.response.RespGroupList;

public class MainCorporateAdapter extends BaseAdapter<RespGroupList.Values> {

    private ImageView iv;
    private TextView tv;

    public MainCorporateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_main_corporate;
    }

    @Override
    public void onInitView(View view, int position) {
        iv = (ImageView) get(view, R.id.iv_company);
        tv = (TextView) get(view, R.id.tv_company);

        RespGroupList.Values data = getItem(position);
        ImageManager.getInstance().displayImage(data.nameValuePairs.imageUrl, iv, ImageConfig.createDisplayImageOptions(10));
        tv.setText(data.nameValuePairs.groupName);
    }
}
