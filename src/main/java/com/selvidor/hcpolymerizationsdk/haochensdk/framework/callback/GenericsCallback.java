/*
 * Turns a response body into the type argument that the subclass declares. For String the body
 * text is returned unchanged, and any other class is passed to the supplied IGenericsSerializator.
 * The class is read from the generic superclass, so it resolves only when a direct subclass names
 * a plain class as its type argument.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericsCallback<T> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }


    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        Class<T> entityClass = reflectionEntity();
        T bean = null;
        if (entityClass == String.class) {
            bean = (T) string;
        } else {
            bean = mGenericsSerializator.transform(string, entityClass);
        }

        return bean;
    }


    // 取子类声明的泛型参数作为实体类型
    private Class<T> reflectionEntity() {
        Type superClass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        return (Class<T>) type;
    }
}
