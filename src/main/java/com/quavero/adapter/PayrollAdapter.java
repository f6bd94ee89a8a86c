/*
 * Shows the image rows of a job detail from RespJobdetails.Values, with the final row replaced by
 * the payroll_rl layout. Each bind sets the visibility of both views, so reused row views switch
 * cleanly between the two forms.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalberia.R;
import com.quavaren.ImageManager;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespJobdetails;

public class PayrollAdapter extends BaseAdapter<RespJobdetails.Values>{
	private ImageView iv;
	private RelativeLayout payroll_rl;
	
	public PayrollAdapter(Context context) {
		super(context);
	}

	@Override
	public int getContentView() {
		return R.layout.item_payroll;
	}

	@Override
	public void onInitView(View view, int position) {
		iv = (ImageView) get(view, R.id.iv);
		payroll_rl = (RelativeLayout) get(view, R.id.payroll_rl);
		RespJobdetails.Values data = getItem(position);
		// The last position in getList always shows payroll_rl and no image, so the data of the
		// last item is not displayed.
		if(position == getList().size()-1) {
			iv.setVisibility(View.GONE);
			payroll_rl.setVisibility(View.VISIBLE);
		}else {
			iv.setVisibility(View.VISIBLE);
			payroll_rl.setVisibility(View.GONE);
			// Only an exactly empty imgUrl hides the image; any other value is passed to
			// ImageManager to load.
			if("".equals(data.nameValuePairs.imgUrl)) {
				iv.setVisibility(View.GONE);
			} else {
				ImageManager.getInstance().displayImage(data.nameValuePairs.imgUrl, iv);
			}
			
		}

	}

}
