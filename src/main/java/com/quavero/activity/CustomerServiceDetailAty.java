/*
 * Shows the title and content of one help entry, received from CustomerServiceAty as the KEY_DATA
 * serializable extra, under a heading chosen by the entry's type.
 */
package com.quavero.activity;

import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavero.model.response.RespCzList;

/**
 * <p>
 * Description: 操作说明或智能客服的详情
 * </p>
 */
public class CustomerServiceDetailAty extends OOBaseAppCompatActivity {
    public static final String KEY_DATA = "key_data";
    private TextView mTitleTV;
    private TextView mContentTV;
    private RespCzList.Values mData;

    @Override
    protected int layoutId() {
        return R.layout.activity_customer_service_detail;
    }

    @Override
    protected void initView() {
        // The entry must be read first because initTitle picks the heading from its type: "0"
        // gives operating instructions, anything else smart customer service.
        mData = (RespCzList.Values) getIntent().getSerializableExtra(KEY_DATA);
        initTitle();
        mTitleTV = (TextView) findViewById(R.id.tv_title_t);
        mContentTV = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Fills the two text fields looked up in initView with the entry's title and content.
        mTitleTV.setText(mData.nameValuePairs.title);
        mContentTV.setText(mData.nameValuePairs.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        if ("0".equals(mData.nameValuePairs.type)) {
            titleTV.setText("操作说明");
        } else {
            titleTV.setText("智能客服");
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
    }
}
