/*
 * Default share content held as mutable static strings: link, message text, title and image
 * address.
 */
package com.quavero.umeng;

public class Defaultcontent {

    public static String url = "http://www.app-share.example/sshtest/shareIndex.jsp";
    public static String text = "学聘有家，一键搞定，还有平台奖励送不停";
    public static String title = "学聘有家";
    public static String imageurl = "http://203.0.113.10:8083/ican/fileUp/downLoad?fileName=app_logo.png";
}
