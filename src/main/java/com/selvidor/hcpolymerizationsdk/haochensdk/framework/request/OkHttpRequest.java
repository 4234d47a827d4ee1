/*
 * Base for one HTTP request: the constructor checks the url and puts the url, the tag and the
 * non-null headers into a shared Request.Builder, and subclasses supply the body and the method.
 * build only wraps this object in a RequestCall. The Request itself is made later, when
 * generateRequest calls buildRequestBody and passes its result to buildRequest.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.request;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.utils.Exceptions;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request's data; the builder already carries the url, tag and headers. Null header values
 * are left out.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, Object> params;
    protected Map<String, Object> headers;
    protected int id;
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    // addHeader appends rather than replaces, and each value becomes its
                    // String.valueOf text, e.g. 42 becomes "42".
                    builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
                }
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
