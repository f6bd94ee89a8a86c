/*
 * Lists training companies by companyName. Both the whole row and its button store their position
 * as a tag and share this adapter as one click listener. onClick reads the position back: the row
 * does nothing more, while the button opens a two-entry bottom menu. Picking an entry starts
 * EdcTrainingEnrollAty with a personType extra, and any pick closes the menu. Both targets then
 * show a toast with the company name.
 */
package com.quavero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavaren.utils.ToastUtil;
import com.quavero.activity.EdcTrainingEnrollAty;
import com.quavero.model.adatper.EdcTrainingBean;
import com.quavero.widget.BottomMenu;

import java.util.ArrayList;
import java.util.List;

public class EdcTrainingAdapter extends BaseAdapter<EdcTrainingBean>
        implements View.OnClickListener {

    public EdcTrainingAdapter(Context context) {
        super(context);
    }

    public EdcTrainingAdapter(Context context, List<EdcTrainingBean> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView() {
        return R.layout.item_edc_training;
    }

    @Override
    public void onInitView(View view, int position) {
        EdcTrainingBean bean = getItem(position);

        TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
        Button btn_payroll = (Button) view.findViewById(R.id.btn_payroll);

        tv_company.setText(bean.companyName);

        View rel_item = view.findViewById(R.id.rel_item);
        // The position tag is how the single shared listener tells rows apart. onClick casts it
        // back to Integer, so it must stay an Integer.
        rel_item.setTag(position);
        btn_payroll.setTag(position);

        rel_item.setOnClickListener(this);
        btn_payroll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // This cast relies on the Integer tag set in onInitView, for both the row and the button.
        int index = (Integer) v.getTag();
        EdcTrainingBean item = getItem(index);

        // The context is final so that the anonymous menu listener can start the activity with it.
        final Context ctx = v.getContext();

        switch (v.getId()) {
            case R.id.rel_item:
                break;

            case R.id.btn_payroll:
                // The list order fixes the positions the menu passes back: 0 for the first entry
                // and 1 for the second.
                ArrayList<BottomMenu.MenuItem> items = new ArrayList<>(2);
                items.add(new BottomMenu.MenuItem("帮TA报名", "#333333"));
                items.add(new BottomMenu.MenuItem("自己报名", "#333333"));
                BottomMenu bottomMenu = new BottomMenu(v.getContext(), items, new BottomMenu.MenuItemOnClickListener() {
                    @Override
                    public void onClick(int position, BottomMenu bottomMenu) {
                        // A negative position starts nothing, but the menu is still dismissed
                        // below.
                        if (position >= 0) {
                            Intent intent = new Intent(ctx, EdcTrainingEnrollAty.class);
                            // Position 1 maps to personType 1, and every other non-negative
                            // position maps to 0.
                            intent.putExtra("personType", position == 1 ? 1 : 0);
                            switch (position) {
                                case 0:
                                    break;
                                case 1:
                                    break;
                                default:
                                    break;
                            }
                            ctx.startActivity(intent);
                        }

                        bottomMenu.dismiss();
                    }
                });
                bottomMenu.show();

                break;
        }

        // This runs after the switch for both click targets, so the button shows the toast as well
        // as opening the menu.
        ToastUtil.showLongToast(v.getContext(), ".." + getItem(index).companyName);
    }
}
