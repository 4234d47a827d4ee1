/*
 * Reads a response as text, then unpacks a JSON envelope: a code of 0 passes the result field to
 * onResponse(String), and any other code passes the msg field to onError. Transport failures and
 * malformed JSON are reported as code 1. The default onError logs the code and, when SDKManager
 * holds an activity, shows the message as a toast.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

import android.app.Activity;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKManager;
import com.selvidor.hcpolymerizationsdk.haochensdk.util.ToastUtil;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringCallback extends Callback<String> {

    protected static final String TAG = "Callback";

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    protected boolean needShowLoading() {
        return true;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // A failed status or missing body yields an empty string; parsing that as JSON throws, so
        // the call reaches onError with code 1.
        return response.isSuccessful() && response.body() != null ? response.body().string() : "";
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        emptyMessage();
        onError(1, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        emptyMessage();
        try {
            JSONObject resultObject = new JSONObject(response);
            int code = resultObject.getInt("code");
            if (code == 0) {
                // A missing result field becomes an empty string instead of an error.
                String body = resultObject.has("result") ? resultObject.getString("result") : "";
                onResponse(body);

            } else {
                String errMsg = resultObject.getString("msg");
                onError(code, errMsg);
            }
        } catch (JSONException e) {
            onError(1, e.getMessage());
        }
    }


    private void emptyMessage() {
    }

    public abstract void onResponse(String response);

    public void onError(int code, String message) {
        Log.e(TAG, "code:" + code);
        sendError(message);
    }

    private void sendError(String message) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null) {
            ToastUtil.show(activity, message);
        }
    }

}
