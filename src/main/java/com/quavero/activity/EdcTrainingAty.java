/*
 * Shows the education-training screen: a list backed by EdcTrainingAdapter and a row of three
 * options (edc, location, tuition), of which one is highlighted at a time. initView looks up the
 * views and routes their clicks to onClick. Tapping an option calls defaultOptionType to draw all
 * three as unselected, then NavOptionType to draw the tapped one as selected. initData builds the
 * list rows and attaches the adapter.
 */
package com.quavero.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavero.adapter.EdcTrainingAdapter;
import com.quavero.model.adatper.EdcTrainingBean;

import java.util.ArrayList;

public class EdcTrainingAty extends OOBaseAppCompatActivity {

    /**
     * Text colours for a selected and an unselected option, parsed once in initView before any
     * click can use them.
     */
    int color_option_selected;
    int color_option_normal;

    @Override
    protected void initView() {
        color_option_normal = Color.parseColor("#333333");
        color_option_selected = Color.parseColor("#f03f40");
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_title.setText("教育培训");
        lv = (ListView) findViewById(R.id.lv);
        rel_option = (LinearLayout) findViewById(R.id.rel_option);
        ll_edc = (LinearLayout) findViewById(R.id.ll_edc);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_tuition = (LinearLayout) findViewById(R.id.ll_tuition);
        tv_edc = (TextView) findViewById(R.id.tv_edc);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_tuition = (TextView) findViewById(R.id.tv_tuition);
        iv_edc = (ImageView) findViewById(R.id.iv_edc);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_tuition = (ImageView) findViewById(R.id.iv_tuition);

        // All three option rows share this activity's onClick, which tells them apart by view id.
        ll_location.setOnClickListener(this);
        ll_edc.setOnClickListener(this);
        ll_tuition.setOnClickListener(this);
    }
    /**
     * Resets all three options to the normal colour and black arrow, so the NavOptionType call
     * that follows leaves exactly one option highlighted.
     */
    void defaultOptionType(){
        NavOptionType(false,tv_edc,iv_edc);
        NavOptionType(false,tv_location,iv_location);
        NavOptionType(false,tv_tuition,iv_tuition);
    }
    /**
     * Selected draws the text in color_option_selected with the red down arrow; unselected uses
     * color_option_normal with the black down arrow.
     */
    void NavOptionType(boolean isSelected,TextView tv,ImageView iv){
        if(isSelected){
            tv.setTextColor(color_option_selected);
            iv.setImageResource(R.mipmap.icon_red_arrow_down);
        }
        else{
            tv.setTextColor(color_option_normal);
            iv.setImageResource(R.mipmap.icon_black_arrow_down);
        }
    }

    @Override
    protected void initData() {
        // Builds four beans labelled "Test 0" to "Test 3" and attaches a new adapter over them.
        ArrayList<EdcTrainingBean> list = new ArrayList<EdcTrainingBean>();
        for(int i = 0;i < 4;i++){
            list.add(new EdcTrainingBean("Test "+i));
        }
        mEdcTrainingAdapter = new EdcTrainingAdapter(this,list);
        lv.setAdapter(mEdcTrainingAdapter);
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_edc_training;
    }
    LinearLayout rel_option;
    @Override
    public void onClick(View v) {
        // Ids other than these four fall through with no action.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_edc:
                defaultOptionType();
                NavOptionType(true,tv_edc,iv_edc);
                break;
            case R.id.ll_location:
                defaultOptionType();
                NavOptionType(true,tv_location,iv_location);
                break;
            case R.id.ll_tuition:
                defaultOptionType();
                NavOptionType(true,tv_tuition,iv_tuition);
                break;
        }
    }
    LinearLayout ll_edc;
    LinearLayout ll_location;
    LinearLayout ll_tuition;
    TextView tv_edc;
    TextView tv_location;
    TextView tv_tuition;
    ImageView iv_edc;
    ImageView iv_location;
    ImageView iv_tuition;
    ListView lv;
    EdcTrainingAdapter mEdcTrainingAdapter;
}
