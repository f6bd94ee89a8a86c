/*
 * Binds message rows from RespMsglist.Values, showing title, date, description and an optional
 * picture. A tap on a row's delete icon posts a DeleteMsgEvent carrying that row's position on the
 * default EventBus. The adapter changes no data itself; removal is left to whatever subscriber
 * handles the event.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.ImageManager;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.eventbus.DeleteMsgEvent;
import com.quavero.model.response.RespMsglist;

import de.greenrobot.event.EventBus;

public class MsgAdapter extends BaseAdapter<RespMsglist.Values> {

    public MsgAdapter(Context context) {
        super(context);
    }


    @Override
    public int getContentView() {
        return R.layout.item_msg;
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView tv = (TextView) get(view, R.id.tv_title);
        ImageView iv_pic = (ImageView) get(view, R.id.iv_pic);
        TextView tv_date = (TextView) get(view, R.id.tv_date);
        TextView tv_content = (TextView) get(view, R.id.tv_content);
        View view_line = get(view, R.id.view_line);
        RespMsglist.Values data = getItem(position);
        tv.setText(data.nameValuePairs.title);
        tv_date.setText(data.nameValuePairs.cTime);
        tv_content.setText(data.nameValuePairs.des);
        // A null or empty img shows the divider instead of a picture; otherwise the picture is
        // loaded through ImageManager and the divider hidden. Both visibilities are set every time
        // so a reused row view never keeps the previous row's state.
        if(data.nameValuePairs.img == null || "".equals(data.nameValuePairs.img)) {
        	view_line.setVisibility(View.VISIBLE);
        	iv_pic.setVisibility(View.GONE);
        } else {
        	view_line.setVisibility(View.GONE);
        	iv_pic.setVisibility(View.VISIBLE);
        	ImageManager.getInstance().displayImage(data.nameValuePairs.img, iv_pic);
        }
        
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is the one captured at bind time, so the event reports the row
				// index as it was when this view was last bound.
				EventBus.getDefault().post(new DeleteMsgEvent(position));
			}
		});
    }

	/**
	 * Both network callbacks only forward to BaseAdapter without extra handling.
	 */
	@Override
	public void updateSuccess(String taskid, String json) {
		super.updateSuccess(taskid, json);
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		super.updateResponseError(taskid, rspdesc);
	}

    
}
