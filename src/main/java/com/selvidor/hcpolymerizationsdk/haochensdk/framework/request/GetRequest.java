/*
 * Builds GET requests: buildRequestBody supplies no body, and buildRequest ignores its argument
 * and finishes the inherited builder as a GET.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.request;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

public class GetRequest extends OkHttpRequest
{
    public GetRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id)
    {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.get().build();
    }
}
