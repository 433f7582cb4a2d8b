/*
 * Shared base for the HTTP clients: request() checks connectivity, merges a version parameter with
 * the caller's params and hands off to the subclass's _request. dataDecode normalizes a response
 * body by dropping a leading byte order mark, decrypting the data field when the envelope says it
 * succeeded and is encrypted, and lifting a nested "response" object to the top level. Cookies
 * live in a static map keyed by host, shared by every instance, and the cookie methods serve as
 * the store behind IHttpRequest.
 */
package com.telnovan.network;

import com.telnovan.AppInit;
import com.telnovan.data.BaseResponse;
import com.telnovan.network.security.AES128;
import com.telnovan.network.security.Base64;
import com.telnovan.network.security.Security;
import com.telnovan.sword.R;
import com.telnovan.util.ApkUtils;
import com.telnovan.util.JsonUtil;
import com.telnovan.util.Log4Trace;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public abstract class HttpRequest implements IHttpRequest {

    protected static String       version       = ApkUtils.getVersionName();
    /**
     * Singleton slot that subclasses fill.
     */
    protected static IHttpRequest request;
    protected static String       NETWORK_ERROR = AppInit.RES.getString(R.string.error_net);
    /**
     * Connect and read timeout in milliseconds, 30000, read by subclasses when they build their
     * client.
     */
    protected        int     timeOut      = 30 * 1000;
    /**
     * Keyed by URI host; values are CopyOnWriteArrayList so cookie lists can be read while being
     * changed.
     */
    private static final Map<String, List<HttpCookie>> svCookies = new HashMap<>();
    /**
     * Guards creating a host's list in getCookies(URI); clearCookie locks the instance instead.
     */
    private static final Object locked = new Object();

    protected abstract void _request(String url, Map<String, Object> params, IHttpCallBack callBack);

    protected String dataDecode(String result) throws Exception {
        if (result != null && result.startsWith("\uFEFF")) {
            result = result.substring(1);
        }

        // If the envelope does not parse, result passes through unchanged.
        BaseResponse response = JsonUtil.toObject(result, BaseResponse.class);
        if (response != null) {
            boolean success = response.isSuccess();
            if (success && response.isEncrypt()) {
                String data = response.getData();
                // Base64-decodes the data field, decrypts it with the key bytes, and the plaintext
                // replaces the whole body.
                result = new String(AES128.decrypt(Base64.decryptBASE64(data), Security.getAESSecretKey().getBytes()));
            }
        }

        // Throws JSONException when the body is not a JSON object; it propagates to the caller.
        JSONObject oriJson = new JSONObject(result);
        // Flattens the body: {"response":{"a":1},"code":"0"} becomes {"a":1,"code":"0"}; outer
        // values are copied as strings and overwrite keys of the same name. If "response" is not
        // an object, the exception is swallowed and result stays as it was.
        if (oriJson.has("response")) {
            try {
                JSONObject resJson = oriJson.getJSONObject("response");
                oriJson.remove("response");
                Iterator iterator = oriJson.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    resJson.put(key, oriJson.getString(key));
                }
                result = resJson.toString();
            } catch (JSONException e) {

            }
        }

        Log4Trace.d(result);
        return result;
    }

    public synchronized boolean clearCookie() {
        svCookies.clear();
        return true;
    }

    public List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<>();
        for (String str : svCookies.keySet()) {
            cookies.addAll(svCookies.get(str));
        }
        return cookies;
    }

    public List<HttpCookie> getCookies(URI uri) {
        String domain = uri.getHost();
        List<HttpCookie> cookies = svCookies.get(domain);
        // Unlocked lookup first, then a second check under the lock, so two threads asking for a
        // new host share one list.
        if (cookies == null) {
            synchronized (locked) {
                cookies = svCookies.get(domain);
                if (cookies == null) {
                    cookies = new CopyOnWriteArrayList<>();
                    svCookies.put(domain, cookies);
                }
            }
        }
        // Never null; asking for an unknown host adds an empty entry, which then appears in
        // getURIs.
        return cookies;
    }

    public List<URI> getURIs() {
        List<URI> uris = new ArrayList<>(svCookies.size());
        for (String domain : svCookies.keySet()) {
            try {
                uris.add(new URI(domain));
            } catch (URISyntaxException e) {
                Log4Trace.e(e);
            }
        }
        return uris;
    }

    public boolean removeCookie(URI uri, HttpCookie cookie) {
        List<HttpCookie> cookies = getCookies(uri);
        // getCookies(uri) never returns null, so this reduces to removing the cookie from that
        // host's list.
        return cookies != null ? cookies.remove(cookie) : false;
    }

    public final void request(String url, Map<String, Object> params, IHttpCallBack callBack) {

        // Offline: no request is sent, and error then complete run synchronously on the caller's
        // thread.
        if (!Utils.isNetConnect()) {
            ToastUtil.showShortToastCenter(NETWORK_ERROR);
            if (callBack != null) {
                callBack.onServerError();
                callBack.complete();
            }
        } else {
            Map<String, Object> commonParams = new HashMap<>();
            commonParams.put("version", version);

            if (params != null && params.size() > 0) {
                // Caller params are added after version, so a caller's own "version" entry
                // overrides it; the caller's map is not changed.
                commonParams.putAll(params);
            }
            _request(url, commonParams, callBack);
        }
    }

    public void setCookie(URI uri, HttpCookie cookie) {
        if (cookie != null) {
            List<HttpCookie> cookies = getCookies(uri);
            // HttpCookie equality compares name, domain and path, so a cookie with a new value
            // replaces the stored one and moves to the end of the list.
            if (cookies.contains(cookie)) {
                cookies.remove(cookie);
            }
            cookies.add(cookie);
        }
    }

    public void setCookies(URI uri, List<HttpCookie> cookies) {
        if (cookies != null) {
            List<HttpCookie> ucookie = getCookies(uri);
            for (HttpCookie cookie : cookies) {
                if (ucookie.contains(cookie)) {
                    ucookie.remove(cookie);
                }
                ucookie.add(cookie);
            }
        }
    }
}
