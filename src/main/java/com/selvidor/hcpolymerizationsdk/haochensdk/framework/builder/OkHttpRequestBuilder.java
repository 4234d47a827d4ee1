/*
 * Holds the fields a builder collects until build turns them into a RequestCall; url returns the
 * base type, so calls chained after it see only these members.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.builder;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.request.RequestCall;

import java.util.Map;

/**
 * Collects a request's url, tag, params, headers and id.
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, Object> params;
    protected Map<String, Object> headers;
    protected int id;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public abstract RequestCall build();
}
