/*
 * Message row whose constructor sets only title and msgType; date stays 0, and imgUrl and content
 * stay null until assigned.
 */
package com.quavero.model.adatper;

import java.io.Serializable;

/**
 * 信息中心数据源
 *
 */
public class MsgBean implements Serializable {
    public String title;
    public long date;
    public String imgUrl;
    public String content;
    /**
     * 信息类型
     */
    public int msgType;

    public MsgBean(String title, int msgType) {
        this.title = title;
        this.msgType = msgType;
    }
}
