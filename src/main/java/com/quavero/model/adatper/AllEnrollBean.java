/*
 * One list row holding a name and an int money amount; the constructor sets only the name, so
 * money stays 0 until assigned.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 我的-我的报名列表-item数据源
 *
 */
public class AllEnrollBean implements Serializable {
    public String name;
    public int money;

    public AllEnrollBean(String name) {
        this.name = name;
    }
}
