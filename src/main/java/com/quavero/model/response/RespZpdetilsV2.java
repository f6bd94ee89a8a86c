/*
 * Second model for a recruitment detail response, adding descriptive texts, pay type and
 * commission as ints, and a list of group images. Objects are wrapped under nameValuePairs and
 * arrays under values, so the detail itself is read at nameValuePairs.data.nameValuePairs. Each
 * nested type implements Serializable so the whole graph can pass through Java serialization
 * together.
 */
package com.quavero.model.response;

import java.io.Serializable;
import java.util.List;

/**招聘详情*/
public class RespZpdetilsV2 implements Serializable{
    public NameValuePairs nameValuePairs;
    public static final class NameValuePairs extends BaseResponse implements Serializable{
        public Data data;
    }

    public static final class Data implements Serializable{
        public NameValuePairs2 nameValuePairs;
    }

    public static final class NameValuePairs2 implements Serializable{
        public String id;
        public String groupName;
        public String groupAddres;
        public int gzType;
        public int jjMoney;
        public String postDes;
        public String moneyMin;
        public String moneyMax;
        public String endTime;
        public String groupUrl;

        public String groupDes;
        /** 招聘资讯*/
        public String msgDes;
        /**户外服务基地*/
        public String flDes;
        /**行政方利益*/
        public String zxflDes;
        /**用工权益*/
        public String ypYq;
        /**上岗实施方案*/
        public String ysFl;
        /** 订单在线*/
        public String orderUrl;

        public String zwName;
        public String zwId;
        public String needNum;
        public String zy;
        public String zyDes;
        public String jjDes;
        public String moneyUnit;
        public String moneyZerohour;
        public String province;
        public String city;
        public String area;
        public String hyName;
        public String hyId;
        public String xl;
        public String year;
        public String tuitionFee;
        public String groupId;
        public String bmNum;
        /**type     0：招聘  1：学生*/
        public String type;
        public String cTime;
        public String status;
        /**招聘图片*/
        public String groupImage;
        public String sysUser;
        /**
         * Image records are reached as groupImagesList.values.get(i).nameValuePairs, one
         * GroupImages per array element, alongside the single groupImage string above.
         */
        public NameValuePairs3 groupImagesList;
    }

    public static final class NameValuePairs3 implements Serializable{
        public List<Values> values;
    }
    public static final class Values implements Serializable{
        public GroupImages nameValuePairs;
    }
    public static final class GroupImages implements Serializable{
         public String id;
         public String groupId;
         public String cTime;
         public String imageId;  /**sql_id*/
    }

}
