/*
 * OkHttp interceptor that writes one log line before a request goes out and one after its response
 * comes back, with the elapsed time. All settings live in the Builder, which the interceptor keeps
 * and reads on each call. Nothing is printed unless loggable(true) was set and the level is not
 * NONE.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response with android.util.Log at the priority given to log(int).
 */
public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Worked out once per call, so the request and response lines are printed together or not
        // at all.
        boolean print = builder.loggable && builder.level != Level.NONE;
        if (print) {
            Log.println(builder.type, builder.requestTag, request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        // If proceed throws, the IOException passes straight out and no response line is written.
        Response response = chain.proceed(request);
        if (print) {
            // Nanoseconds are turned into whole milliseconds by integer division, so 2,700,000 ns
            // prints as 2 ms.
            Log.println(builder.type, builder.responseTag, response.code() + " " + request.url()
                    + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        }
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int type = Log.DEBUG;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * An android.util.Log priority, e.g. Log.INFO.
         */
        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
