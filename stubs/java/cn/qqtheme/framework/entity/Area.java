/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: common part of Province/City/County, filled
 * by Gson from the city.json asset (fields "areaId", "areaName").
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;

public abstract class Area implements Serializable {

    private String areaId;
    private String areaName;

    public String getName() {
        return areaName;
    }
}
