/*
 * Maps one person's full detail reply: nameValuePairs adds code and msg, and data.nameValuePairs
 * holds the profile strings plus an images object. Images wraps a java.util.List of Values, each
 * holding one NameValuePairs3 with imgUrl, mineId and id. Unlike most replies here, Values and
 * NameValuePairs3 have constructors, so image entries can be built in code as well as read.
 */
package com.quavero.model.response;

import java.util.List;

public class RespJobdetails {
    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse {
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    public static final class NameValuePairs2 {
        public String address;
        public String agentMainId;
        public String byTime;
        public String cTime;
        public String des;
        public String email;
        public String exe;
        public String id;
        public String idCard;
        /**
         * To send these images back through ReqUpdatejob, each entry's imgUrl goes into a
         * ReqUpdatejob.Images, since that request takes a flat list.
         */
        public Images images;
        public String name;

        public String nationId;
        public String phone;
        public String qq;
        public String resume;
        public String school;
        public String sex;
        public String skill;
        public String type;
        public String wechat;
        public String xl;
        public String xlName;
        public String zpStatus;
    }

    public static final class Images {
        public List<Values> values;
    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

        public Values(NameValuePairs3 nameValuePairs) {
            this.nameValuePairs = nameValuePairs;
        }
    }

    public static final class NameValuePairs3 {
        /**
         * imgUrl : string
         * mineId : 31
         * id : 30
         */

        public String imgUrl;
        public String mineId;
        public String id;

        public NameValuePairs3(String imgUrl, String mineId, String id) {
            this.imgUrl = imgUrl;
            this.mineId = mineId;
            this.id = id;
        }
    }
}
