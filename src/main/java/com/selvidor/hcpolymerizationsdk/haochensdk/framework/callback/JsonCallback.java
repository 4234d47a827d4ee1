/*
 * Builds on the envelope handling in StringCallback by parsing the unwrapped result string with
 * Gson into the subclass's type argument and passing the object to onResponse(T). A result of two
 * characters or fewer, or any exception during parsing, goes to onError with code 1.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends StringCallback {

    @Override
    public void onResponse(String response) {
        try {
            Gson json = new Gson();
            Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
            if (!TextUtils.isEmpty(response) && response.length() > 2) {
                T entity = json.fromJson(response, types[0]);
                onResponse(entity);
            } else {
                onError(1, "Gson转换异常：" + response);
            }
        } catch (Exception ex) {
            onError(1, ex.getMessage());
        }
    }

    public abstract void onResponse(T response);

}
