/*
 * Wraps one learner name as a Serializable row object, supplied through the constructor.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 从业资格证培训-选择学员-数据源
 *
 */
public class EdcTrainingSelectLearnerBean implements Serializable {
    public String name;

    public EdcTrainingSelectLearnerBean(String name) {
        this.name = name;
    }
}
