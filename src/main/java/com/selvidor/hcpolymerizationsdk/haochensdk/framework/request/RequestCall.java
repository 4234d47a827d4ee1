/*
 * Wraps a built request and sends it. execute makes the OkHttp Request, calls the callback's
 * onBefore on the calling thread, creates the Call and hands itself to OkHttpUtils.execute.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.request;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.OkHttpUtils;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request ready to send with the shared client.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback) {
        Request request = okHttpRequest.generateRequest();
        callback.onBefore(request, okHttpRequest.getId());
        // This must be set before the next line, since OkHttpUtils.execute reads it through
        // getCall; each execute makes a new Call.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
