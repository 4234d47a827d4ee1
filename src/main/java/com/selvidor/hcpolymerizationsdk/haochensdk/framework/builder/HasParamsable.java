/*
 * Lets a request builder take parameters as a map or one pair at a time.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.builder;

import java.util.Map;

public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, Object> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
