/*
 * Reuses GetBuilder's url, tag, params, headers and id, but builds an OtherRequest that uses the
 * HEAD method.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.builder;

import com.selvidor.hcpolymerizationsdk.haochensdk.framework.request.OtherRequest;
import com.selvidor.hcpolymerizationsdk.haochensdk.framework.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
