/*
 * Sends requests through an OkHttp client built once in the private constructor, with the base
 * timeouts and a CookieManager whose store writes to and reads from the static host-keyed map in
 * HttpRequest; getInstance creates that singleton lazily. _request always POSTs, as a form or as
 * multipart when a file, byte array or stream value is present, and enqueues the call. Responses
 * are checked, passed through dataDecode and reported to the callback on the main thread, with
 * complete() following success or error.
 */
package com.telnovan.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.telnovan.util.Log4Trace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 基于OkHttp的网络请求实现
 */
public class OkHttpRequest extends HttpRequest {
    private static final String disposition = "Content-Disposition";
    /**
     * Content-Disposition value for a multipart field; %s is the field name.
     */
    private static final String multiFromat = "form-data; name=\"%s\"";

    private final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream;charset=utf-8");
    private final MediaType MEDIA_TYPE_STRING = MediaType.parse("text/plain;charset=utf-8");

    private OkHttpClient ohc;
    private Handler handler;

    private OkHttpRequest() {
        ohc = new OkHttpClient();
        ohc.setConnectTimeout(timeOut, TimeUnit.MILLISECONDS);
        ohc.setReadTimeout(timeOut, TimeUnit.MILLISECONDS);
        // ACCEPT_ALL keeps every cookie the server sends, each going into the shared map through
        // setCookie.
        ohc.setCookieHandler(new CookieManager(new CookieStore() {

            public void add(URI uri, HttpCookie cookie) {
                OkHttpRequest.this.setCookie(uri, cookie);
            }

            public List<HttpCookie> get(URI uri) {
                // request is the singleton, assigned once this constructor returns; the store is
                // only used by calls made after that, so it is set by then.
                return request.getCookies(uri);
            }

            public List<HttpCookie> getCookies() {
                return request.getCookies();
            }

            public List<URI> getURIs() {
                return request.getURIs();
            }

            public boolean remove(URI uri, HttpCookie cookie) {
                return OkHttpRequest.this.removeCookie(uri, cookie);
            }

            public boolean removeAll() {
                return OkHttpRequest.this.clearCookie();
            }
        }, CookiePolicy.ACCEPT_ALL));
        // Main-thread handler through which every callback is posted.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so concurrent first calls create only one client.
     */
    public static synchronized IHttpRequest getInstance() {
        if (request == null) {
            request = new OkHttpRequest();
        }
        return request;
    }

    private void ajaxPost(Request.Builder builder, Map<String, Object> params) {
        FormEncodingBuilder fBuilder = new FormEncodingBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Every value is sent as String.valueOf(value), so null becomes the text "null".
            fBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.post(fBuilder.build());
    }

    private void ajaxPostMulti(Request.Builder builder, Map<String, Object> params) {
        MultipartBuilder mBuilder = new MultipartBuilder();
        mBuilder.type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Headers headers = Headers.of(disposition, String.format(multiFromat, entry.getKey()));
            Object value = entry.getValue();
            if (value instanceof File) {
                // File values become parts with a filename and are streamed from disk as
                // octet-stream.
                mBuilder.addFormDataPart(entry.getKey(), ((File) value).getName(),
                        RequestBody.create(MEDIA_TYPE_STREAM, (File) value));
            } else if (value instanceof byte[]) {
                // byte[] values become parts without a filename, using the Content-Disposition
                // header built from the key.
                mBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_STREAM, (byte[]) value));
            } else if (value instanceof InputStream) {
                // InputStream values are left out of the body, though they still make the request
                // multipart.
                continue;
            } else {
                mBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_STRING, String.valueOf(value)));
            }
        }
        builder.post(mBuilder.build());
    }

    /**
     * Logs at once on the calling thread, while error and complete run later on the main thread;
     * obj must be an Exception or a String, or the cast throws.
     */
    private void callBackFail(final IHttpCallBack callBack, Object obj) {
        if (callBack != null) {
            handler.post(new Runnable() {
                public void run() {
                    callBack.onServerError();
                    callBack.complete();
                }
            });
        }
        if (obj instanceof Exception) {
            Log4Trace.e((Exception) obj);
        } else {
            Log4Trace.e((String) obj);
        }
    }

    private static boolean isMultiPart(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // A single such value makes the whole request multipart.
            if (value instanceof File || value instanceof byte[] || value instanceof InputStream) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void _request(final String url, Map<String, Object> params, final IHttpCallBack callBack) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (isMultiPart(params)) {
            ajaxPostMulti(builder, params);
        } else {
            ajaxPost(builder, params);
        }
        Callback c = new Callback() {
            // Runs on an OkHttp worker thread for connection failures and timeouts.
            public void onFailure(Request request, IOException e) {
                Log4Trace.d(url);
                callBackFail(callBack, e);
            }

            public void onResponse(Response response) throws IOException {
                Log4Trace.d(url);
                String jsonString;
                // Only 2xx responses take the decoding path.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    jsonString = body.string();
                    // An empty body counts as a failure.
                    if (TextUtils.isEmpty(jsonString)) {
                        callBackFail(callBack, "The server returns empty");
                    } else {
                        try {
                            // Decoding runs off the main thread; any decryption or JSON error is
                            // sent to the failure path.
                            final String _strJson = dataDecode(jsonString);
                            if (callBack != null) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        callBack.onServerSuccess(_strJson);
                                        callBack.complete();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            callBackFail(callBack, e);
                        }
                    }
                    body.close();
                } else {
                    // The status code, for example "404", is logged as the failure message.
                    callBackFail(callBack, String.valueOf(response.code()));
                    response.body().close();
                }
            }
        };
        // Returns at once; the callback runs on an OkHttp thread when the call finishes.
        ohc.newCall(builder.build()).enqueue(c);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void download(String fileUrl, String filePath, IDownloadCallBack callBack) {

    }
}
