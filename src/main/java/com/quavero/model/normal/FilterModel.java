/*
 * Filter option with an id and a name, plus optional moneyMin and moneyMax strings.
 */
package com.quavero.model.normal;

public class FilterModel {
    public String name;
    public String id;
    //薪资用
    public String moneyMin;
    public String moneyMax;

    /**
     * Leaves moneyMin and moneyMax null, so check for null before reading a range.
     */
    public FilterModel(String id,String name) {
        this.id = id;
        this.name = name;
    }

    public FilterModel(String id,String name,String moneyMin,String moneyMax){
        this.id=id;
        this.name=name;
        this.moneyMin=moneyMin;
        this.moneyMax=moneyMax;
    }
}
