package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request's result: parseNetworkResponse runs on OkHttp's thread, the other methods
 * through OkHttpUtils' delivery (the main thread).
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
