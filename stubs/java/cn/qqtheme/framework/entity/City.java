/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: a city of the city.json asset
 * ({"areaId", "areaName", "counties": [...]}).
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }
}
