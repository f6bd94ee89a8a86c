/*
 * Enrollment screen whose mode comes from the personType int extra. 0, which is also the default
 * when the extra is absent, enrolls someone else and shows a right-hand button that opens
 * EdcTrainingSelectLearnerAty. Any other value enrolls oneself and hides that button.
 */
package com.quavero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;

public class EdcTrainingEnrollAty extends OOBaseAppCompatActivity {

    @Override
    protected void initView() {
        mPersonType = getIntent().getIntExtra("personType",0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_select_learner = (TextView) findViewById(R.id.tv_right);
        tv_select_learner.setText("选择求学者");
        tv_select_learner.setOnClickListener(this);
        // Only mode 0 keeps the select-learner button; the title switches between enrolling for
        // someone else and enrolling oneself.
        if(mPersonType == 0){
            tv_select_learner.setVisibility(View.VISIBLE);
            tv_title.setText("帮TA报名");
        }
        else{
            tv_select_learner.setVisibility(View.GONE);
            tv_title.setText("自己报名");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_edc_training_enroll;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                startActivity(new Intent(v.getContext(),EdcTrainingSelectLearnerAty.class));
                break;
        }
    }

    TextView tv_select_learner;
    int mPersonType;
}
