/*
 * Model for the list of majors: each entry's id, creation time, name and code sit at
 * nameValuePairs.data.nameValuePairs.list.values.get(i).nameValuePairs, next to the total allNum.
 */
package com.quavero.model.response;

/**
 专业列表
 */
public class RespZyList {
    public NameValuePairs nameValuePairs;
    public static final class NameValuePairs extends BaseResponse{
        public Data data;
    }

    public static final class Data{
        public NameValuePairs2 nameValuePairs;
    }

    public static final class NameValuePairs2{
        public int allNum;
        public List list;
    }

    /**
     * This nested List hides java.util.List, so values names it in full.
     */
    public static final class List{
        public java.util.List<Values> values;
    }

    public static final class Values{
        public NameValuePairs3 nameValuePairs;
    }

    public static final class NameValuePairs3{
        public String id;
        public String cTime;  /**创建时间*/
        public String name;/**名称*/
        public String code;
    }

}
