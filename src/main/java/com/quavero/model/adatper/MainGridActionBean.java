/*
 * Pairs an action string with an int icon for one grid cell, both set by the constructor.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 首页功能九宫格数据源
 *
 */
public class MainGridActionBean implements Serializable {
    public String action;
    public int icon;

    public MainGridActionBean(String action, int icon) {
        this.action = action;
        this.icon = icon;
    }
}
