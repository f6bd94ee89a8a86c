package com.quavero.model.response;

/**招聘列表*/
public class RespZpList {

    /**
     * Every object level is wrapped in nameValuePairs and every array in values, so the nesting
     * here mirrors the JSON and no level can be dropped.
     */
    public NameValuePairs nameValuePairs;
    public static final class NameValuePairs extends BaseResponse{
        public Data data;
    }

    public static final class Data{
        public NameValuePairs2 nameValuePairs;
    }

    public static final class NameValuePairs2{
        public int allNum;
        public List list; //招聘群体列表
    }

    /**
     * This nested List hides java.util.List inside this class, which is why values uses the fully
     * qualified name.
     */
    public static final class List{
        public java.util.List<Values> values;

    }

    public static final class Values{
        public NameValuePairs3 nameValuePairs;
    }

    /**
     * Most fields are Strings even when numeric, so callers must parse them and allow for empty or
     * non-numeric text; only gzType and jjMoney bind as ints.
     */
    public static final class NameValuePairs3{
        /** 1 gid 招聘群体Id*/
        public String id;
        /**2  groupName  招聘处所 名字*/
        public String groupName;
        /**3  groupAddress  招聘处所 地址*/
        public String groupAddres;
        /**招聘岗位*/
        public String zwName;
        /**5  zwId  岗位Id*/
        public String zwId;
        /**6  needNum 需求名额*/
        public String needNum;
        /**招聘专业*/
        public String zy;
        /**8  zyDes 专业简介*/
        public String zyDes;
        /**9  moneyUnit 价格单位  小时 月*/
        public String moneyUnit;
        /**10  moneyZerohour 0起步价*/
        public String moneyZerohour;
        /**11  moneyMin 一至两小时上课  最少价格*/
        public String moneyMin;
        /**12  moneyMax* 最高价格*/
        public String moneyMax;
        /**13  hyName 行业名字*/
        public String hyName;
        /**14  hyId 行业Id*/
        public String hyId;
        /**15  xl  需求学历*/
        public String xl;
        /**16  year 需求从业年*/
        public String year;
        /**17  endTime 截止时间*/
        public String endTime;
        /**18  tuitionFee 学费折扣 0：允许学费折扣 1：不允许学费折扣*/
        public String tuitionFee;
        /**19  groupId 群体Id*/
        public String groupId;
        /**20  bmNum  报名量*/
        public String bmNum;
        /**21  由招聘群体 type 来的 0比较市场毕业生 1学生   根据返回结果  如果type 等于 1 就就是学生 否则就是比较市场毕业生 */
        public String type;
        /**rz_num   认证数量*/
        public String rzNum;
        /**gz_type  价格单位 0小时 1月*/
        public int gzType;
        /**jj_money 佣金*/
        public int jjMoney;
    }

}
