/*
 * Only the layout's width is set; the height keeps whatever the params already hold.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DialogUtil {

    /** Sizes a dialog's content to the screen: 90% of the width in portrait, 60% in landscape. */
    public static void adjustContentLayout(Context context, LinearLayout layout) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // A layout not yet attached may have no params; this fallback's width 0 is replaced below
        // and its height wraps the content.
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A 1080-pixel portrait width gives 972, and a 2400-pixel landscape width gives 1440; the
        // cast drops any fraction.
        params.width = (int) (metrics.widthPixels * (landscape ? 0.6f : 0.9f));
        layout.setLayoutParams(params);
    }
}
