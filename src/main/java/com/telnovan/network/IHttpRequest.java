package com.telnovan.network;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * The cookie methods mirror java.net.CookieStore, so an implementation can back a CookieManager.
 * request must deliver its result through IHttpCallBack.
 */
public interface IHttpRequest {

    void cancel();

    void request(String url, Map<String, Object> params, IHttpCallBack callBack);

    void download(String fileUrl, String filePath, IDownloadCallBack callBack);

    /**
     * 清楚全部存在的cookie的值
     *
     * @return true : 如果清楚成功
     */
    boolean clearCookie();

    /**
     * 获取全部域名下存在的cookie的列表
     *
     * @return <tt>List<HttpCookie></tt>
     */
    List<HttpCookie> getCookies();

    /**
     * 获取特定域名下的cookie的列表
     *
     * @param uri 域名
     * @return List<HttpCookie>
     */
    List<HttpCookie> getCookies(URI uri);

    /**
     * 获取全部使用过cookie的域名
     *
     * @return List<URI>
     */
    List<URI> getURIs();

    /**
     * 删除某个域名下的指定cookie值
     *
     * @param uri    域名
     * @param cookie <tt>HttpCookie</tt>
     * @return true : 如果移除成功
     */
    boolean removeCookie(URI uri, HttpCookie cookie);

    /**
     * 向对应的域名下插入特定cookie
     *
     * @param uri    域名
     * @param cookie <tt>HttpCookie</tt>
     */
    void setCookie(URI uri, HttpCookie cookie);

    /**
     * 向对应的域名下插入多个cookie
     *
     * @param uri     域名
     * @param cookies 多个 <tt>HttpCookie</tt>:cookies
     */
    void setCookies(URI uri, List<HttpCookie> cookies);
}
