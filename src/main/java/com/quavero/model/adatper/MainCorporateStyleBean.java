/*
 * Pairs an img string with a company name; unlike the beans beside it, this class does not
 * implement Serializable.
 */
package com.quavero.model.adatper;

/**
 * 首页企业风采数据源
 *
 */
public class MainCorporateStyleBean {
    public String img;
    public String companyName;

    public MainCorporateStyleBean(String img, String companyName) {
        this.img = img;
        this.companyName = companyName;
    }
}
