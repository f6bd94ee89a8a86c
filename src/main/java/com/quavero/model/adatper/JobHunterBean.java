/*
 * Wraps one name per list row, given to the constructor; the class is Serializable.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 求职者-岗位-地址选择-区县列表-数据源
 *
 */
public class JobHunterBean implements Serializable {
    public String name;

    public JobHunterBean(String name) {
        this.name = name;
    }
}
