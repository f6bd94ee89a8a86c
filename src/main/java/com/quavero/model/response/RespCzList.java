/*
 * Maps a record-list reply whose entries carry cTime, content, id, title and type strings. Every
 * class in the chain implements Serializable, so a whole reply object can be written with Java
 * serialization as long as each nested type keeps that interface.
 */
package com.quavero.model.response;

import java.io.Serializable;

/**
 * 充值记录对象对象
 *
 */
public class RespCzList implements Serializable {
    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse implements Serializable {
        public Data data;

    }

    public static final class Data implements Serializable {
        public NameValuePairs2 nameValuePairs;

    }

    public static final class NameValuePairs2 implements Serializable {
        /**
         * allNum : 0
         * list : {"values":[{"nameValuePairs":{"cTime":"string","content":"string","id":"0","title":"string","type":"1"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List in this file; without Serializable here, serializing a reply with a
     * non-null list would fail.
     */
    public static final class List implements Serializable{
        public java.util.List<Values> values;

    }

    public static final class Values implements Serializable{
        public NameValuePairs3 nameValuePairs;

    }

    public static final class NameValuePairs3 implements Serializable {
        /**
         * cTime : 2017-02-13 08:10:24
         * content : 网络学员：小白，成功充值元，入账会员钱包
         * id : 19
         * title : 充值
         * type : 1
         */

        public String cTime;
        public String content;
        public String id;
        public String title;
        public String type;
    }
}
