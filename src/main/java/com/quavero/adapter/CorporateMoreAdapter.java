/*
 * Shows one company per row in item_corporate_more: imageUrl goes to the shared ImageManager,
 * which draws it into the logo view with options from ImageConfig, and groupName fills the label.
 * The iv and tv fields are reassigned on each bind and only hold the last bound row's views.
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

public class CorporateMoreAdapter extends BaseAdapter<RespGroupList.Values> {

    private ImageView iv;
    private TextView tv;

    public CorporateMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_corporate_more;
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
