/*
 * Parses a URL string once, at construction, into scheme, host, path and a map of decoded query
 * parameters, and exposes them through getters. The constructor calls initURL, which uses
 * java.net.URI for scheme, host and path and then calls initParameters on the raw string to fill
 * the key/value map. isSupportdURL reports whether the scheme is tdc, and TdcURLModel checks this
 * before it dispatches.
 */
package com.telnovan.sword.model.url;

import com.telnovan.util.Log4Trace;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;

public class TDCURL {
    private String scheme;
    private String host;
    private String path;
    /**
     * Created in the constructor and never null. It stays empty when the string has no usable
     * pairs or fails to parse as a URI.
     */
    private HashMap<String, String> parameters;
    private URI internalURI;

    public TDCURL(String urlString) {
        this.scheme = null;
        this.host = null;
        this.path = null;
        this.parameters = new HashMap<String, String>();
        this.internalURI = null;
        this.initURL(urlString);
        return;
    }

    /**
     * Returns null instead of an object for a null or empty string, so callers must check for
     * null.
     */
    public static TDCURL URLWithString(String urlString) {
        TDCURL result;
        result = null;
        if (urlString != null && urlString.length() > 0) {
            result = new TDCURL(urlString);
        }

        return result;
    }

    /**
     * Works on the raw string, not the URI's query. Example: the pair text
     * "id=12&name=a%20b&flag&x=1=2&k=" yields only id→"12" and name→"a b". "flag", "x=1=2" and
     * "k=" do not split into exactly two parts, so they are dropped, and a repeated key keeps its
     * last value.
     */
    private void initParameters(String str) {
        int index;
        String[] array;
        int i;
        if (str != null) {
            index = str.indexOf(63);
            if (index >= 0) {
                String tempStr = str.substring(index);
                // When the marker is the last character, the one-character remainder is kept, but
                // it splits into a single part and adds no pair.
                if (tempStr.length() > 1) {
                    tempStr = tempStr.substring(1);
                }

                array = tempStr.split("&");
                for (i = 0; i < array.length; i++) {
                    String[] tempArray = array[i].split("=");
                    if (tempArray.length == 2) {
                        try {
                            this.parameters.put(tempArray[0], URLDecoder.decode(tempArray[1], "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            Log4Trace.e(e);
                        }
                    }
                }
            }
        }
        return;
    }

    private void initURL(String urlString) {
        try {
            this.internalURI = new URI(urlString);
            this.scheme = this.internalURI.getScheme();
            this.host = this.internalURI.getHost();
            this.path = this.internalURI.getPath();
            if (this.path != null) {
                if (this.path.startsWith("/")) {
                    this.path = this.path.substring(1);
                }

                if (this.path.length() == 0) {
                    this.path = null;
                }
            }

            // Runs only after the URI has parsed. A syntax error jumps to the catch, leaving
            // scheme, host and path null and the parameter map empty.
            this.initParameters(urlString);
        } catch (Exception e) {
            Log4Trace.e(e);
        }

        return;
    }

    public String getHost() {
        return this.host;
    }

    public HashMap<String, String> getParameters() {
        return this.parameters;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSupportdURL() {
        boolean support;
        // The comparison is case-sensitive, so a scheme of "TDC" is not supported.
        if (this.scheme != null && this.scheme.equals("tdc")) {
            support = true;
        } else {
            support = false;
        }
        return support;
    }

    public String stringValueForKey(String key) {
        return this.parameters.get(key);
    }
}
