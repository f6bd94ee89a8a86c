/*
 * Plain holder pairing a city name with its index letter; sortLetters starts as "#", so an entry
 * never given a letter lands in the last group.
 */
package com.quavero.widget.cityview;

/**
 * 城市列表项：名称和拼音首字母（非字母为"#"）
 */
public class CitySortModel {
    private String name;
    private String sortLetters = "#";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
