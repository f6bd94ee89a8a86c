/*
 * Request body carrying a person's profile fields, a list of image URLs, and the os, token and
 * userId values. Every field is a String except images, and the single constructor fills all 21
 * fields by position.
 */
package com.quavero.model.request;

import java.util.List;

/**
 * 修改简历请求体
 *
 */
public class ReqUpdatejob {
    public String id;

    public String name;
    // 性别 1-男 2-女
    public String sex;
    // 民族id
    public String nationId;

    public String idCard;
    public String phone;
    public String des;
    public String qq;

    public String wechat;
    public String email;
    public String xl;
    public String school;
    public String byTime;
    public String address;
    public String skill;
    public String exe;
    public String resume;
    /**
     * images : [{"imgUrl":"string"}]
     * os : android,ios,wechat
     * token : string
     * userId : 0
     */
    public List<Images> images;
    public String os;
    public String token;
    public String userId;

    /**
     * Twenty of the 21 parameters are Strings, so swapping two of them still compiles; keep the
     * argument order identical to the field order above.
     */
    public ReqUpdatejob(String id, String name, String sex, String nationId, String idCard, String phone, String des, String qq,
                        String wechat, String email, String xl, String school, String byTime, String address, String skill, String exe,
                        String resume, List<Images> images, String os, String token, String userId) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.nationId = nationId;
        this.idCard = idCard;
        this.phone = phone;
        this.des = des;
        this.qq = qq;
        this.wechat = wechat;
        this.email = email;
        this.xl = xl;
        this.school = school;
        this.byTime = byTime;
        this.address = address;
        this.skill = skill;
        this.exe = exe;
        this.resume = resume;
        this.images = images;
        this.os = os;
        this.token = token;
        this.userId = userId;
    }

    /**
     * Wraps one image URL, so each list entry is an object with a single imgUrl field, matching
     * the images shape in the comment above.
     */
    public static final class Images {
        /**
         * imgUrl : string
         */
        public String imgUrl;

        public Images(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
