/*
 * Response to an image upload; data carries the resulting paths joined by commas.
 */
package com.quavero.model.response;

/**
 * 上传图片 返回
 */
public class RespUpImage {
    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        /**图片路径  以，隔开*/
        public String data;
    }
}
