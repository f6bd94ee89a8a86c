/*
 * Wraps an OkHttp RequestBody so an upload reports its progress. writeTo sends the wrapped body's
 * bytes through a CountingSink. After each write, the sink tells the IUploadObserver the percent
 * sent, kilobytes sent, total kilobytes, and whether every byte has gone out. Content type and
 * length come straight from the wrapped body.
 */
package com.quavaren.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody  extends RequestBody {
    protected RequestBody mRequestBody;
    protected IUploadObserver mUploadObserver;
    protected String mTaskId;
    private long mPreviousTime;

    protected CountingSink mCountingSink;

    public ProgressRequestBody(String taskId, RequestBody requestBody, IUploadObserver uploadObserver) {
        this.mTaskId = taskId;
        this.mRequestBody = requestBody;
        this.mUploadObserver = uploadObserver;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength(){
        try {
            return mRequestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // -1 tells OkHttp the length is unknown; this is used when the wrapped body fails to
        // report a length.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Every writeTo builds a fresh CountingSink, so the byte count starts again at zero each
        // time the body is written.
        mPreviousTime = System.currentTimeMillis();
        mCountingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(mCountingSink);
        mRequestBody.writeTo(bufferedSink);
        // Okio.buffer holds bytes in memory. Without this flush, the tail of the body might not
        // reach the real sink and progress would stop short of 100.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        long contentLength = 0;
        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The length is fetched on the first write and then kept; 0 means it has not been
            // fetched yet.
            if (contentLength == 0) {
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            if (mUploadObserver != null) {
                long currentTime = System.currentTimeMillis();
                long beTime = (currentTime - mPreviousTime)/1000;
                if (beTime == 0) {
                    beTime += 1;
                }
                // Example: with 51,200 of 204,800 bytes sent, 5,120,000/204,800 gives 25 percent.
                // That is reported as 50 KB of 200 KB.
                int percent = (int)(bytesWritten * 100/contentLength);

                // done is true only when the running count exactly equals the reported length.
                boolean done = bytesWritten == contentLength;
                mUploadObserver.onProgress(mTaskId, percent, bytesWritten/1024, contentLength/1024, done);
            }
        }
    }

}
