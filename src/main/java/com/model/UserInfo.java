package com.model;

public class UserInfo {
    /**
     * headImg	头像
     userName	用户名
     userNick	用户昵称
     wechat	微信
     qq	qq
     email	Email
     strongPoint	强项
     xl	学历
     xlTime	毕业时间
     exe	毕业学校
     idCard	身份证号码
     nationId	国籍
     address	现在地址
     state	是否结婚（0：未婚,1:已婚）
     isVerify 是否实名认证（0：不认证，1：自认证，2：等待认证,3:通过认证)
     phone	手机号码
     cTime	注册时间
     id	专业用户ID
     verifyDes 认证失败原因
     token

     inviteCode  推荐人
     myInviteCode  推荐人联系方式

     * */
    public String id;
    public String headImg;
    public String userName;
    public String userNick;
    public String wechat;
    public String qq;
    public String email;
    public String strongPoint;
    public String xl;
    public String xlTime;
    public String exe;
    public String idCard;
    public String nationId;
    public String address;
    /**
     * Once this object is passed to HttpManager.setUserInfo, token, id and phone go into every
     * HashMap POST body.
     */
    public String token;
    public String state;
    public String phone;
    public String cTime;
    public String verifyDes;
    public String linkType;

//    认识的时候推荐人和推荐人联系方式
    public String inviteCode;
    public String myInviteCode;

    /**
     * Values follow the list above: 0 none, 1 self, 2 pending, 3 passed; state stays a String.
     */
    public int isVerify;
    public int sex;

}
