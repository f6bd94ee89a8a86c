package com.quavero.activity;

/**
 * 动态详情：与WebActivity相同的网页显示
 */
public class TrendsDetailActivity extends WebActivity {
}
