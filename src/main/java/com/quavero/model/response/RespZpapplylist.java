/*
 * Model for the list of recruitment sign-ups, read from JSON in which every object sits under a
 * nameValuePairs field and every array under a values field. One entry is reached as
 * nameValuePairs.data.nameValuePairs.list.values.get(i).nameValuePairs, so each wrapper level must
 * be non-null before the next is read. The count allNum sits beside the list, not inside it.
 */
package com.quavero.model.response;

/**招聘报名申请列表*/
public class RespZpapplylist {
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
     * Named List, this type hides java.util.List inside the class, which is why its values field
     * spells out java.util.List in full.
     */
    public static final class List{
        public java.util.List<Values> values;
    }

    public static final class Values{
        public NameValuePairs3 nameValuePairs;
    }

    public static final class NameValuePairs3{

        public String id;

        /* zw_id  岗位Id*/
        public String zwId;
        /**招聘名字*/
        public String name;
        /**电话*/
        public String phone;
        /**招聘群体*/
        public String groupName;
        /**岗位名字 jobName*/
        public String zwName;
        public String zyDes;
        /**group_address */
        public String groupAddress;
        /**需求名额              need_num*/
        public String needNum;
        /** 0起步价                  money_zerohour*/
        public String moneyZerohour;
        public String tuitionFee;
        /**产品类型 0：比较单9：学员后台 10：工员后台*/
        public String orderType;
        /**工资类别  gz_type 0：小时 1：月*/
        public int gzType;
        /**工资单位              moneyUnit*/
        public String moneyUnit;
        public String bmType;
        /**0：待审核 1:已通过 2:已取消*/
        public String status;
        public String cTime;
        public String endTime;
        public String moneyMax; /**最大工资*/
        public String moneyMin; /**最低工资*/

        public String bmNum;    /**报名量*/
        public int jjMoney;
        /**佣金*/
    }

}
