/*
 * Dispatches tdc URLs to handler classes chosen by the URL's host. A shared instance, created
 * lazily, holds a map from host to class name. handleTdcURL parses the string with TDCURL, looks
 * the host up in the map, loads and creates that class by reflection, and passes it the parsed
 * URL, the activity and an extra object.
 */
package com.telnovan.sword.model.url;

import android.app.Activity;

import com.telnovan.util.Log4Trace;

import java.util.HashMap;

public class TdcURLModel {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static TdcURLModel gInstance = null;
    /**
     * Values are class names that go to Class.forName, and each class is created through its
     * no-argument constructor.
     */
    private HashMap<String, String> handlerMap;

    public TdcURLModel() {
        this.handlerMap = new HashMap<String, String>();
        return;
    }

    public static TdcURLModel getInstance() {
        if (TdcURLModel.gInstance == null) {
            TdcURLModel.gInstance = new TdcURLModel();
        }

        return TdcURLModel.gInstance;
    }

    public boolean handleTdcURL(Activity activity, String url, Object parmObject) {
        boolean result;
        result = false;
        if (url != null && url.startsWith("tdc://")) {
            TDCURL tdcURL = TDCURL.URLWithString(url);
            if (tdcURL != null && tdcURL.isSupportdURL()) {
                String host = tdcURL.getHost();
                if (host != null && this.handlerMap.containsKey(host)) {
                    String handlerString = this.handlerMap.get(host);
                    try {
                        Class<?> analysis = Class.forName(handlerString);

                        try {
                            IURLHandler handle = (IURLHandler) analysis.newInstance();
                            if (handle != null) {
                                handle.handleTDCURL(tdcURL, activity, parmObject);
                            }
                        } catch (InstantiationException e) {
                            Log4Trace.e(e);
                        } catch (IllegalAccessException e) {
                            Log4Trace.e(e);
                        }
                    } catch (ClassNotFoundException e) {
                        Log4Trace.e(e);
                    }
                }
                result = true;
            }
        }
        return result;
    }
}
