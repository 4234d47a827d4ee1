/*
 * Keeps one process-wide OkHttpClient and sends requests through it asynchronously.
 * RequestCall.execute creates the Call and hands it to execute, which enqueues it. OkHttp's worker
 * thread parses the response with the callback's parseNetworkResponse, and the result or any
 * failure is then posted through mDelivery, a Handler on the main looper, to onResponse or
 * onError. The request id travels with every callback, so one callback object can serve several
 * requests.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.builder.GetBuilder;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback.Callback;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the shared OkHttpClient and runs requests asynchronously, delivering the results on the
 * main thread.
 */
public class OkHttpUtils {
    /**
     * volatile so that the double-checked locking in initClient hands other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
        // Bound to the main looper, so it can be created on any thread and always runs posted work
        // on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        mDelivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * The first call wins; a null client gives a default one.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // getInstance calls this with null, so if a request or getInstance runs before a
        // configured client is passed in, the default client is kept and the later client is
        // ignored.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public Executor getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // No status check happens here: a 404 or 500 reaches parseNetworkResponse just as
                // a 200 does, and anything it throws is delivered as an error.
                try {
                    sendSuccessResultCallback(callback.parseNetworkResponse(response, id), callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed after parsing whether parsing succeeded or not, so
                    // parseNetworkResponse must read everything it needs before returning.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mDelivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}
