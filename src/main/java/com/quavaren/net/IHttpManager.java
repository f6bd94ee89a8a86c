/*
 * Declares GET, POST, multipart upload and file download calls. Each returns a String and reports
 * its outcome through the matching observer type.
 */
package com.quavaren.net;

public interface IHttpManager {

    public String requstGet(BaseRequest baseRequest, IRespondObserver observer);


    public String requestPost(BaseRequest baseRequest, IRespondObserver observer);

    public String upload(UploadRequest uploadRequest, IUploadObserver observer);

    public String download(String url, String localFilePath, IDownloadObserver observer);
}
