/*
 * Row bean whose constructor sets only the title; img, date and content stay null until assigned,
 * and date is text.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 首页行业动态数据源
 *
 */
public class TrendsBean implements Serializable {
    public String title;
    public String img;
    public String date;

    public String content;

    public TrendsBean(String title) {
        this.title = title;
    }
}
