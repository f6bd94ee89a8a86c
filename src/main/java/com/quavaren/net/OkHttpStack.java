/*
 * Adapts Volley's HttpStack to OkHttp. performRequest copies a Volley request's url, headers,
 * method and body into an OkHttp request, runs it synchronously on a client derived from the
 * shared one, and wraps the result as an Apache HttpResponse that Volley reads. The status line,
 * body bytes, content type, encoding and every response header are copied across. setMethodAndBody
 * maps Volley method constants to OkHttp builder calls, createBody turns a missing body into an
 * empty one, and toProtocolVersion maps OkHttp's protocol enum to an Apache ProtocolVersion.
 */
package com.quavaren.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley的HttpStack，通过OkHttp执行请求
 */
public class OkHttpStack implements HttpStack {

    /**
     * Base client; each request derives its own client from it, so per-request timeouts never
     * change this one.
     */
    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder keeps the base client's connection pool and dispatcher, so only the timeouts
        // differ; Volley's single timeout value is applied to connect, read and write alike.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // header() replaces rather than appends, so an additional header overrides a request
        // header of the same name.
        for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        setMethodAndBody(builder, request);

        Response response = client.newCall(builder.build()).execute();
        ResponseBody body = response.body();
        // bytes() reads the whole body into memory and closes it, since the Apache entity must
        // hold the content after the OkHttp response is done.
        byte[] content = body.bytes();

        BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(
                toProtocolVersion(response.protocol()), response.code(), response.message()));
        ByteArrayEntity entity = new ByteArrayEntity(content);
        MediaType contentType = body.contentType();
        if (contentType != null) {
            entity.setContentType(contentType.toString());
        }
        // With no Content-Encoding header, a null encoding is set.
        entity.setContentEncoding(response.header("Content-Encoding"));
        httpResponse.setEntity(entity);

        Headers headers = response.headers();
        // Headers are copied by index, so repeated names such as several Set-Cookie lines each
        // become their own header.
        for (int i = 0; i < headers.size(); i++) {
            httpResponse.addHeader(new BasicHeader(headers.name(i), headers.value(i)));
        }
        return httpResponse;
    }

    @SuppressWarnings("deprecation")
    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // The legacy method sends a POST only when getPostBody returns data, otherwise a GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE go through method() with a null body, since the builder has no
                // dedicated calls for them.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                // Any other method constant is rejected with an exception.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body becomes an empty array because OkHttp requires a non-null body for POST, PUT
        // and PATCH.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()),
                body != null ? body : new byte[0]);
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            // SPDY_3 maps to SPDY 3.1, while HTTP_1_1 and any other protocol fall to HTTP 1.1.
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            default:
                return new ProtocolVersion("HTTP", 1, 1);
        }
    }
}
