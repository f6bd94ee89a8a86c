/*
 * Wraps one company name as a Serializable row object, supplied through the constructor.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 从业资格证培训报名页
 *
 */
public class EdcTrainingBean implements Serializable {
    public String companyName;

    public EdcTrainingBean(String companyName) {
        this.companyName = companyName;
    }
}
