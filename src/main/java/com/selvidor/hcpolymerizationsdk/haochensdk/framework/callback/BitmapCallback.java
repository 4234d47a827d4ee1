/*
 * Decodes the response body stream straight into a Bitmap; BitmapFactory returns null when the
 * bytes are not a decodable image.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());

    }
}
