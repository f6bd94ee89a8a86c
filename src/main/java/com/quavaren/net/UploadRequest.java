/*
 * Extends BaseRequest with a map of file paths for an upload. The getter returns the stored map
 * itself.
 */
package com.quavaren.net;

import java.util.HashMap;

public class UploadRequest extends BaseRequest {

    private HashMap<String, String> filePathHashMap;


    public HashMap<String, String> getFilePath() {
        return filePathHashMap;
    }
    public void setFilePath(HashMap<String, String> filePath) {
        this.filePathHashMap = filePath;
    }
}
