/*
 * Event carrying a chosen area's id and areaName plus an isLocation flag, all three passed to the
 * single constructor.
 */
package com.quavero.model.eventbus;

/**
 * 选择求职意向省市县的ID
 *
 */
public class SelectCityEvent {
    public String id;
    public String areaName;
    /**当前选中的是否是需要定位的市-用来刷新区县*/
    public boolean isLocation;
    public SelectCityEvent(String id,String areaName,boolean isLocation) {
        this.id = id;
        this.areaName=areaName;
        this.isLocation=isLocation;
    }
}
