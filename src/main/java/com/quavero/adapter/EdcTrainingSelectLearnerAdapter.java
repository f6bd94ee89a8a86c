/*
 * Lists learners by name. Each row stores its position as a tag and uses this adapter as its click
 * listener. onClick casts the tag back to Integer to find the bean and shows a toast with that
 * learner's name; the switch on the view id takes no other action.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavaren.utils.ToastUtil;
import com.quavero.model.adatper.EdcTrainingSelectLearnerBean;

import java.util.List;

public class EdcTrainingSelectLearnerAdapter extends BaseAdapter<EdcTrainingSelectLearnerBean>
        implements View.OnClickListener {

    public EdcTrainingSelectLearnerAdapter(Context context) {
        super(context);
    }

    public EdcTrainingSelectLearnerAdapter(Context context, List<EdcTrainingSelectLearnerBean> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView() {
        return R.layout.item_edc_training_select_learner;
    }

    @Override
    public void onInitView(View view, int position) {
        EdcTrainingSelectLearnerBean bean = getItem(position);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_name.setText(bean.name);

        View rel_item = view.findViewById(R.id.rel_item);
        // onClick recovers the position from this tag, so the tag has to be an Integer.
        rel_item.setTag(position);

        rel_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        EdcTrainingSelectLearnerBean item = getItem(index);

        Context ctx = v.getContext();

        switch (v.getId()) {
            case R.id.rel_item:
                break;
        }
        // The toast runs whatever id the clicked view has, since the switch above falls through to
        // it.
        ToastUtil.showLongToast(v.getContext(), ".." + getItem(index).name);
    }
}
