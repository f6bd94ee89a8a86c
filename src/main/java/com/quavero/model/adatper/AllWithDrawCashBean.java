/*
 * One record row pairing an int money amount with a result string, both set by the constructor.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 提现记录数据源
 *
 */
public class AllWithDrawCashBean implements Serializable {
    public int money;
    public String result;

    public AllWithDrawCashBean(int money, String result) {
        this.money = money;
        this.result = result;
    }
}
