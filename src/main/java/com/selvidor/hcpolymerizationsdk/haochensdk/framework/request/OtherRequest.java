/*
 * A request for any HTTP method named as a string, whose body is either given directly or built
 * from text content.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with a method given by name (HEAD, PUT, DELETE, ...) and an optional body or text.
 */
public class OtherRequest extends OkHttpRequest {
    private RequestBody requestBody;
    private final String content;
    private final String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, Object> params, Map<String, Object> headers, int id) {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A given body wins over content. The text body made here is kept in the field, so later
        // calls reuse it, and with neither a body nor content the body is null.
        if (requestBody == null && content != null) {
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // HEAD is matched case-sensitively and is always sent without a body; other names go to
        // OkHttp's method(), which rejects a missing body for methods such as PUT.
        if ("HEAD".equals(method)) {
            return builder.head().build();
        }
        return builder.method(method, requestBody).build();
    }
}
