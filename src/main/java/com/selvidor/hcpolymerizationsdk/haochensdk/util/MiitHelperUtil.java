/*
 * Requests the device OAID through the MdidSdk library and hands it to an AppIdsUpdater.
 * getDeviceIds starts the SDK with this object as listener and logs the returned status code with
 * a matching message. The OAID itself arrives later in OnSupport, possibly on a worker thread,
 * which reads it, shuts the supplier down and passes it on.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelperUtil implements IIdentifierListener
{
    private AppIdsUpdater _listener;

    public MiitHelperUtil(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        int ret;

        ret = CallFromReflect(cxt);
        String msg = "";
        // Codes without a matching branch leave msg empty; the code is logged either way.
        if (ret == 1008614){
            msg = "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程";
        } else if (ret == 1008615) {
            msg = "反射调用出错";
        } else if (ret == 1008611) {
            msg = "不支持的设备厂商";
        } else if (ret == 1008612) {
            msg = "不支持的设备";
        } else if (ret == 1008613) {
            msg = "加载配置文件出错";
        }

        Log.d("MiitHelper", "return value: " + String.valueOf(ret));
        Log.d("MiitHelper", "return msg: " + msg);
    }

    private int CallFromReflect(Context cxt)
    {
        int ret = MdidSdkHelper.InitSdk(cxt, true, this);
        return ret;
    }

    private int DirectCall(Context cxt)
    {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns without calling the listener, so the caller gets no callback at
        // all in that case.
        if (_supplier == null) {
            return;
        }
        // 通过 Sdk 统一获取 OAID
        String oaid = "";

        try {
            oaid = _supplier.getOAID();
            _supplier.shutDown();
            if (_listener != null) {
                _listener.OnIdsAvalid(oaid);
            }
        } catch (Exception e) {
            // Any exception from reading the OAID or shutting down the supplier reports an empty
            // string instead.
            if (_listener != null) {
                _listener.OnIdsAvalid("");
            }
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
