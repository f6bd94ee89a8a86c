/*
 * Holds msg, cTime and id as strings, in the constructor's parameter order, the same three fields
 * a RespGgList entry carries.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 系统公告数据源
 *
 */
public class NoticeBean implements Serializable {
    public String msg;
    public String cTime;
    public String id;

    public NoticeBean(String msg, String cTime, String id) {
        this.msg = msg;
        this.cTime = cTime;
        this.id = id;
    }
}
