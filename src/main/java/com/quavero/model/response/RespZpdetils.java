/*
 * Model for a recruitment detail response, reached as nameValuePairs.data.nameValuePairs, with
 * each level wrapping one JSON object. Every class implements Serializable so the whole object
 * graph can go through Java serialization; a field of a non-serializable type would make that
 * fail.
 */
package com.quavero.model.response;

import java.io.Serializable;

/**招聘详情*/
public class RespZpdetils implements Serializable {
    public NameValuePairs nameValuePairs;
    /**
     * If BaseResponse is not Serializable itself, its fields are skipped on write and rebuilt by
     * its no-arg constructor on read.
     */
    public static final class NameValuePairs extends BaseResponse implements Serializable {
        public Data data;
    }

    public static final class Data implements Serializable{
        public NameValuePairs2 nameValuePairs;
    }

    public static final class NameValuePairs2 implements Serializable{
        public String id;
        public String groupName;
        public String groupAddres;
        public String zwName;
        public String zwId;
        public String needNum;
        public String zy;
        public String zyDes;
        public String postDes;
        public String moneyMin;
        public String moneyMax;
        public String province;
        public String city;
        public String area;
        public String hyId;
        public String endTime;
        public String tuitionFee;
        public String groupId;
        public String bmNum;
        public String type;
        public String cTime;
        /**岗位简介*/
        public String jjDes;
        public String jjMoney;
        public String status;
        public String groupUrl;
        public String rzTime;
        public String rzlzTime;
        /**离职时间*/
        public String lzTime;
    }

    public static final class GroupImages implements Serializable{
         public String id;
         public String groupId;
         public String cTime;
         public String imgeId;
    }

}
