/*
 * Reads the title and address extras, sets the WebView up for scripts, DOM storage and
 * wide-viewport pages, and then loads the address. While the page loads, the base class loading
 * dialog follows the reported progress.
 */
package com.quavero.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;

/**
 * 网页：key_title为标题；key_url为模板页的内容ID，KEY_IS_COMPELETE_URL为true时为完整地址
 */
public class WebActivity extends OOBaseAppCompatActivity {
    private static final String TEMPLATE_URL = "http://www.recruit-portal.example/ican-web/pages/ican/template/template.jsp?contentId=";

    private WebView wv_web;

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        wv_web = (WebView) findViewById(R.id.wv_web);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("key_title"));
        String url = getIntent().getStringExtra("key_url");
        // A missing flag counts as false, so a bare ID such as 12 becomes the template address
        // with 12 appended after contentId=.
        if (!getIntent().getBooleanExtra("KEY_IS_COMPELETE_URL", false)) {
            url = TEMPLATE_URL + url;
        }
        WebSettings webSettings = wv_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales pages laid out for desktop width down
        // to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wv_web.setWebViewClient(new WebViewClient() {
            // 链接在本页内打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress value below 100 asks for the dialog, and exactly 100 cancels it.
                if (newProgress == 100) {
                    cancelLoadDialog();
                } else {
                    showLoadDialog();
                }
            }
        });
        wv_web.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
