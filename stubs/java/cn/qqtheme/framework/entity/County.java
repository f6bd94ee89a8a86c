/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: a county/district of the city.json asset
 * ({"areaId", "areaName"}).
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
