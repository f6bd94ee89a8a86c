/*
 * Pairs an img string with a name for one banner item; the constructor sets both.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 首页数据源
 *
 */
public class MainBannerBean implements Serializable {
    public String img;
    public String name;

    public MainBannerBean(String img, String name) {
        this.img = img;
        this.name = name;
    }
}
