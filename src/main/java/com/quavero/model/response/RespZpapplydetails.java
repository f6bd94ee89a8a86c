package com.quavero.model.response;

public class RespZpapplydetails {
    /**
     * The nesting mirrors the JSON: each object is wrapped in nameValuePairs, so the field names
     * must match the keys exactly.
     */
    public NameValuePairs nameValuePairs;
    public static final class NameValuePairs extends BaseResponse{
        public Data data;
    }

    public static final class Data{
        public NameValuePairs2 nameValuePairs;
    }

    public static final class NameValuePairs2{
        public String id;
        /**招聘群体*/
        public String groupName;
        /**
         * Several field comments here follow their field on the same line, so each describes the
         * field to its left rather than the next one.
         */
        public String groupAddres;  /** 招聘地点*/
        public String bmNum;    /**申请人数*/
        public String bmType;
        public String sex;  /**0：女 1：男*/
        public String name; /**姓名*/
        public String idCard;   /**身份证号*/
        public String nationName;   /**民族名*/
        /**岗位名*/
        public String zwName;
        public String needNum;  /**岗位个数*/
        /**
         * gzType and jjMoney are ints while the money amounts are Strings, so only these two bind
         * as numbers.
         */
        public int gzType;   /**工资类别*/
        /**参考工资 moneyMin  moneyMax  jj_money*/
        public String moneyMin;/**参考工资 最小*/
        public String moneyMax;/**参考工资 最大*/
        public int jjMoney;/**是否有佣金*/
        public String orderType;/**订单类型*/
        public String moneyUnit;    /**单位*/
        public String moneyZerohour;    /**时间*/
        /**申请时间*/
        public String rzTime;
        /**入职时间*/
        public String rzlzTime;
        public String tuitionFee;   /**学费*/
        public String cTime;
        public String jjDes;/**岗位简介*/
        public String reportTime;   /**上岗时间*/
        public String sjPeportTime; /**实际上岗时间*/
        public String lzTime;
        public String zwId;
        public String zyDes;
        public String endTime;  /**截止时间*/
        public String phone;    /**联系电话*/
        public String nationId; /**民族*/
        public String status;   /**进度 0：待审核  1:待面试 2:已入职 */
        public String des;  /**面试描述文本*/
    }

}
