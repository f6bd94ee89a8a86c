/*
 * Holds a company name and a type string for one row, both set through the constructor.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 首页最新招聘数据源
 *
 */
public class MainRecruitBean implements Serializable {
    public String companyName;
    public String type;

    public MainRecruitBean(String companyName, String type) {
        this.companyName = companyName;
        this.type = type;
    }
}
