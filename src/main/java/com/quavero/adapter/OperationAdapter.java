/*
 * Lists operation-help titles from RespCzList.Values and gives each row one of six half-circle
 * backgrounds in a repeating cycle by position.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespCzList;

public class OperationAdapter extends BaseAdapter<RespCzList.Values>{
	private TextView mTitleTV;
	private TextView mContentTV;
	private RelativeLayout rel_item;
	
	public OperationAdapter(Context context) {
		super(context);
	}

	@Override
	public int getContentView() {
		return R.layout.item_operation;
	}

	@Override
	public void onInitView(View view, int position) {
		rel_item = (RelativeLayout) get(view, R.id.rel_item);
		mTitleTV = (TextView) get(view, R.id.tv_title);
		RespCzList.Values data = getItem(position);
		mTitleTV.setText(data.nameValuePairs.title);
		 // The shift by one starts the cycle at the f0725f background: position 0 gives 1
		 // (f0725f), position 5 gives 0 (73a5ff), and position 6 gives 1 again. Every remainder
		 // from 0 to 5 has a case, so each row gets a background.
		 switch ((position+1)%6) {
		 case 0:
			 rel_item.setBackgroundResource(R.drawable.btn_half_circle_73a5ff);
			 break;
		 case 1:
			 rel_item.setBackgroundResource(R.drawable.btn_half_circle_f0725f);
			 break;
		 case 2:
			 rel_item.setBackgroundResource(R.drawable.btn_half_circle_f89950);
			 break;
		 case 3:
			 rel_item.setBackgroundResource(R.drawable.btn_half_circle_f7bc51);
			 break;
		 case 4:
			 rel_item.setBackgroundResource(R.drawable.btn_half_circle_21cb69);
			 break;
		 case 5:
			 rel_item.setBackgroundResource(R.drawable.btn_half_circle_4edaea);
			 break;
		}
	}

}
