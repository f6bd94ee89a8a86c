/*
 * Sends the app's HTTP traffic through two clients. A process-wide Volley queue backed by an
 * OkHttp stack carries GET and JSON POST requests. A separately built OkHttp client carries
 * multipart uploads and is handed to download tasks. initialize must run before any Volley
 * request, since getRequestQueue throws while the shared queue is null. Each call returns a fresh
 * serial-number task id, which is passed to the callback wrappers and used as the Volley tag so
 * cancelRequest can drop that request. Once setUserInfo is called, map-based JSON POSTs also carry
 * the user's token, id and phone.
 */
package com.quavaren;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.model.UserInfo;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.FileDownloadTask;
import com.quavaren.net.IDownloadObserver;
import com.quavaren.net.IHttpManager;
import com.quavaren.net.IRespondObserver;
import com.quavaren.net.IUploadObserver;
import com.quavaren.net.OkHttpStack;
import com.quavaren.net.ProgressRequestBody;
import com.quavaren.net.RequestCallBack;
import com.quavaren.net.RequestJsonCallBack;
import com.quavaren.net.UploadRequest;
import com.quavaren.utils.FileUtil;
import com.quavaren.utils.LogUtil;
import com.quavaren.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理，基于Volley与OkHttp
 * 
 */
public class HttpManager implements IHttpManager {

	private static final String TAG = HttpManager.class.getSimpleName();
	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully constructed object.
	 */
	private static volatile HttpManager INSTANCE = null;
	/**
	 * Session user whose token, id and phone requestPost copies into each map-based request; while
	 * null, none of them are added.
	 */
	private UserInfo mUserInfo;
	private String isUsePhone="isUsePhone";
	public HttpManager() {

	}

	/**
	 * Creates the static queue once per process, so every instance shares it; later calls reuse it
	 * but still call start again.
	 */
	public static synchronized void initialize(Context context) {
		if (mRequestQueue == null) {
			synchronized (HttpManager.class) {
				if (mRequestQueue == null) {
					mRequestQueue = Volley.newRequestQueue(context,
							new OkHttpStack(new OkHttpClient()));
				}
			}
		}
		mRequestQueue.start();
	}

	/**
	 * Lazily creates the shared instance; the constructor is public, so directly created instances
	 * keep their own user info and OkHttp client.
	 */
	public static HttpManager getInstance() {
		if (INSTANCE == null) {
			synchronized (HttpManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new HttpManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Two minutes (1000 × 60 × 2 = 120000 ms), used as the Volley initial timeout and as each
	 * OkHttp connect, read and write timeout.
	 */
	private static final int TIMEOUT_COUNT = 1000 * 60 * 2;

	/**
	 * Get请求
	 * 
	 * @param request
	 * @param observer
	 */
	@Override
	public String requstGet(BaseRequest request, IRespondObserver observer) {
		// The id is returned at once; the response arrives later through the callback wrapper that
		// carries the same id.
		final String taskId = StringUtil.getSerialNumber();
		RequestCallBack requestCallBack = new RequestCallBack(observer, taskId);
		String url=request.getUrl();
		// Only HashMap params are appended to the query string; with any other param type the URL
		// is used unchanged.
		if (request.getParams()!=null && request.getParams() instanceof HashMap) {
		    url=getUrlByParams(url,(HashMap<String,String>)request.getParams());
        }
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                requestCallBack, requestCallBack);
		// Volley's default retry count and backoff multiplier are kept; only the initial timeout
		// is raised.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_COUNT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Tagging with the task id lets cancelRequest(taskId) remove this request from the queue.
		stringRequest.setTag(taskId);
		getRequestQueue().add(stringRequest);

		LogUtil.w(TAG, "===========================  请求  ==============================");
		LogUtil.w(TAG, "url : " + url);
		LogUtil.w(TAG, "Method : GET");
        return taskId;
	}

	/**
	 * Post请求
	 */
    @Override
    public String requestPost(BaseRequest request, IRespondObserver observer) {
        final String taskId = StringUtil.getSerialNumber();
        RequestJsonCallBack requestCallBack = new RequestJsonCallBack(observer, taskId);
        // Params that are not a HashMap produce no request at all, yet a task id is still returned
        // and the observer is never called.
        if (request.getParams() instanceof HashMap) {
            ((HashMap<String, String>)request.getParams()).put("os", "2");
            if (mUserInfo!=null) {
                ((HashMap<String, String>)request.getParams()).put("token", mUserInfo.token);
                ((HashMap<String, String>)request.getParams()).put("userId", mUserInfo.id);
                ((HashMap<String, String>)request.getParams()).put("myPhone", mUserInfo.phone);
            }
            // The whole map, including the added keys, is serialised into one JSON object that
            // becomes the body.
            Gson gson = new Gson();
            JsonObjectRequest stringRequest = createJsonRequest(com.android.volley.Request.Method.POST,
                    request.getUrl(), gson.toJson(request.getParams()),
                    requestCallBack, requestCallBack);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_COUNT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setTag(taskId);
            getRequestQueue().add(stringRequest);

            LogUtil.w(TAG, "===========================  请求  ==============================");
            LogUtil.w(TAG, "url : " + stringRequest.getUrl());
            LogUtil.w(TAG, "Method : POST");
            // 日志中隐藏token
            HashMap<String, String> logParams = new HashMap<>((HashMap<String, String>)request.getParams());
            if (logParams.containsKey("token")) {
                logParams.put("token", "***");
            }
            LogUtil.i("HttpManager", "params : "+gson.toJson(logParams));
        }
        return taskId;
	}

	/**
	 * Sends an already serialised JSON string as it is: no os, token or user fields are added, and
	 * the whole params string is logged.
	 */
	public String requestPost(String url,String params, IRespondObserver observer) {
		final String taskId = StringUtil.getSerialNumber();
		RequestJsonCallBack requestCallBack = new RequestJsonCallBack(observer, taskId);
		JsonObjectRequest stringRequest = createJsonRequest(com.android.volley.Request.Method.POST,
				url, params,
				requestCallBack, requestCallBack);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_COUNT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest.setTag(taskId);
		getRequestQueue().add(stringRequest);

		LogUtil.w(TAG, "===========================  请求  ==============================");
		LogUtil.w(TAG, "url : " + stringRequest.getUrl());
		LogUtil.w(TAG, "Method : POST");
		LogUtil.i("HttpManager", "params : "+params);
		return taskId;
	}
	/**
	 * 文件上传
	 * 
	 * @return
	 */
	@Override
	public String upload(final UploadRequest request,final IUploadObserver observer) {
		// If the URL is null nothing is sent, the observer is never called, and only this id comes
		// back.
		final String taskId = StringUtil.getSerialNumber();
		if (request.getUrl() != null) {
			LogUtil.w(TAG, "===========================  请求  ==============================");
			LogUtil.w(TAG, "url : " + request.getUrl());
			LogUtil.w(TAG, "Method : POST");
			LogUtil.w(TAG, "path : " + request.getFilePath());
			// Each file part is labelled with this text media type because its content is the
			// Base64 text of the file, not raw image bytes.
			MediaType MEDIA_TYPE_TEXT = MediaType
					.parse("text/x-markdown; charset=utf-8");
			RequestBody requestBody = null;
			MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
			multipartBuilder.setType(MultipartBody.FORM);

			Set<Map.Entry<String, String>> set = request.getFilePath()
					.entrySet();
			try {
				for (Iterator<Map.Entry<String, String>> it = set.iterator(); it
						.hasNext();) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String file = entry.getValue();
					// A file that cannot be read throws here and aborts the whole upload before
					// any request is built.
					requestBody = RequestBody.create(MEDIA_TYPE_TEXT, encodeBase64File(file));
					// The form field name doubles as the file name, so the key avatar yields a
					// part named avatar.jpg.
					multipartBuilder.addFormDataPart(key, key + ".jpg",
							requestBody);
				}
			} catch (final Exception e1) {
				e1.printStackTrace();
				// 文件读不出时不上传，在主线程上报错（此时调用方已拿到 taskId）
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						observer.updateResponseError(taskId, e1.toString());
					}
				});
				return taskId;
			}
			// 打印map 如果传的不是对象。就不用转化
			if (request.getParams() != null
					&& request.getParams() instanceof HashMap) {
				LogUtil.w(TAG, "params ："+"" );
				// Plain text fields are added after the file parts, in the same multipart form.
				Iterator<Map.Entry<String, String>> it = ((HashMap<String, String>)request.getParams()).entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					multipartBuilder.addFormDataPart(key, value);
					LogUtil.w(TAG, key + " : " + value);
				}
			}
			requestBody = multipartBuilder.build();
			// Wrapping the body lets the observer receive upload progress under this task id while
			// the bytes are written.
			ProgressRequestBody progressRequestBody = new ProgressRequestBody(
					taskId, requestBody, observer);

			Request oRequest = new Request.Builder().url(request.getUrl())
					.post(progressRequestBody).build();
			LogUtil.w(TAG,
					"===========================  Result  ==============================");
			// enqueue runs the call on OkHttp's worker threads, so unlike the read-error path both
			// observer callbacks below arrive off the main thread.
			getOkHttpClient().newCall(oRequest).enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.w(TAG, "Upload Fail!");
					LogUtil.w(TAG, e.toString());
					observer.updateResponseError(taskId, e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					LogUtil.w(TAG, "Upload Success!");

					// The body is read and logged before the status check, so error responses are
					// logged as well.
					String resultStr = response.body().string();
					LogUtil.w(TAG, resultStr);

					// A non-2xx status is reported as an error string such as "404 Not Found", not
					// as success.
					if (!response.isSuccessful()) {
						observer.updateResponseError(taskId, response.code() + " " + response.message());
						return;
					}
					observer.updateSuccess(taskId, resultStr);
				}
			});

		}
		return taskId;
	}

	/**
	 * Download 文件
	 */
	@Override
	public String download(String url, String filePath,
			IDownloadObserver observer) {
		final String taskId = StringUtil.getSerialNumber();
		// An empty url or filePath, or a null observer, throws before any download task starts.
		if ("".equals(url) || "".equals(filePath) || observer == null) {
			throw new NullPointerException("url，filePath，observer都不能为空");
		}
		File file = new File(filePath);
		LogUtil.w(TAG, "===========================  请求  ==============================");
		LogUtil.w(TAG, "url : " + url);
		LogUtil.w(TAG, "filePath : " + filePath);
		// The download uses the two-minute-timeout OkHttp client, not the Volley queue, so
		// cancelRequest cannot stop it.
		FileDownloadTask task = new FileDownloadTask(taskId, url, file,
				getOkHttpClient(), observer);
		task.execute();
		return taskId;
	}

	/**
	 * encodeBase64File:将文件转成base64 字符串. <br/>
	 * 
	 * 
	 * @param path
	 *            文件路径
	 * @return *
	 * @throws Exception
	 */
	private byte[] encodeBase64File(String path) throws Exception {
		// Returns the bytes of the Base64 text in the platform default charset, not the file's raw
		// bytes; read failures propagate to the catch block in upload.
		return FileUtil.encodeBase64File(path).getBytes();
	}

	/**
	 * 请求队列
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * 获取请求队列
	 *
	 * @return
	 */
	public static RequestQueue getRequestQueue() {
		// The queue is static and shared by all instances; calling this before initialize throws a
		// RuntimeException.
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {

			throw new RuntimeException("请先初始化mRequestQueue");
		}

	}

	/**
	 * 根据Tag取消请求
	 *
	 * @param tag
	 */
	public void cancelRequest(Object tag) {
		// Affects only Volley requests; uploads and downloads never enter this queue.
		this.getRequestQueue().cancelAll(tag);
	}

	/**
	 * 创建表单POST请求
	 *
	 */
	private StringRequest createStringRequest(int method, String url,
			final HashMap<String, String> params,
			RequestCallBack listener,
			RequestCallBack errorListener) {
		// The form is always sent as POST, whatever method is passed; Volley encodes the map
		// returned by getParams as the body.
		return new StringRequest(com.android.volley.Request.Method.POST,
				url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Logging happens each time Volley asks for the body params.
				logMapInfo(params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Returning a new map replaces Volley's default headers for this request.
				Map<String, String> map = new HashMap<>();
				map.put("Content-Type",
						"application/x-www-form-urlencoded");
				return map;
			}
		};
	}


    /**
     * 创建JSON POST请求
     */
    private JsonObjectRequest createJsonRequest(int method, String url,
                                                String params,
                                                RequestJsonCallBack listener,
                                                RequestJsonCallBack errorListener) {
        // Always sent as POST with the JSON string as the body; the method argument is not read.
        return new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url, params, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Accept","application/json");
                map.put("Content-Type","application/json; charset=UTF-8");
                return map;
            }
        };
    }
	/**
	 * Built on first use by getOkHttpClient and kept apart from the default client inside the
	 * Volley stack, which does not get these timeouts.
	 */
	private OkHttpClient mOkHttpClient;

	private OkHttpClient getOkHttpClient() {
		if (mOkHttpClient == null) {
			OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
			okHttpBuilder.readTimeout(TIMEOUT_COUNT, TimeUnit.MILLISECONDS);
			okHttpBuilder.connectTimeout(TIMEOUT_COUNT, TimeUnit.MILLISECONDS);
			okHttpBuilder.writeTimeout(TIMEOUT_COUNT, TimeUnit.MILLISECONDS);
			mOkHttpClient = okHttpBuilder.build();
		}
		return mOkHttpClient;
	}

    /**
     * 打印请求参数
     *
     * @param map
     */
    public void logMapInfo(HashMap<String, String> map) {
        // Each pair is logged as "key : value" at warn level, in the unspecified iteration order
        // of the HashMap.
        for (Iterator<Map.Entry<String, String>> it = map.entrySet()
                .iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            LogUtil.w(TAG, entry.getKey() + " : " + entry.getValue());
        }
    }

    /**
     * 将请求参数拼接到url
     *
     * @param map
     */
    private String getUrlByParams(String url,HashMap<String, String> map) {
        for (Iterator<Map.Entry<String, String>> it = map.entrySet()
                .iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if (url.contains("?") && url.endsWith("?")) {
                url+=entry.getKey()+"="+Uri.encode(entry.getValue());
            } else if (!url.contains("?")) {
                url += "?" + entry.getKey() + "=" + Uri.encode(entry.getValue());

            } else {
                url+="&"+entry.getKey()+"="+Uri.encode(entry.getValue());
            }

        }
        return url;
    }

    /** 秘钥. */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** 向量. */
    public static final String VECTOR = "YOUR_VECTOR";

	/**
	 * Later map-based requestPost calls on this instance add the user's token, id and phone;
	 * passing null stops that.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.mUserInfo=userInfo;
	}

}
