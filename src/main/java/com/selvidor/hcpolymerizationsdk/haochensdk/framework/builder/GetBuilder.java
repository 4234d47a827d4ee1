package com.selvidor.hcpolymerizationsdk.haochensdk.framework.builder;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.request.GetRequest;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET: the params go into the url's query string, each value as String.valueOf gives it (so a
 * null is sent as "null", as AuthCodeUtil.getSign signs it).
 */
public class GetBuilder extends OkHttpRequestBuilder implements HasParamsable {
    @Override
    public RequestCall build() {
        if (params != null) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            url = urlBuilder.build().toString();
        }
        return new GetRequest(url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
