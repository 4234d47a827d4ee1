/*
 * Shows a centered toast with a custom layout looked up by name, and drops a repeat of the same
 * text shown less than 3 seconds earlier. A single lazily created instance keeps the first context
 * it was given, and all calls share its map of recent messages.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class ToastUtil {
    private static ToastUtil toast;
    private Context context;
    /**
     * Maps each message text to the time it was last shown. It holds one entry per distinct text
     * and is never pruned.
     */
    private HashMap<String, Long> map = new HashMap<>();

    public static void show(Context context, String content) {
        getInstance(context).makeText(content);
    }

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getInstance(Context context) {
        // Only the first context is kept. Contexts passed later are ignored.
        if (toast == null) {
            toast = new ToastUtil(context);
        }
        return toast;
    }
    public void makeText(String content) {
        makeText(content, Toast.LENGTH_SHORT);
    }

    public void makeText(String content, int duration) {
        Long time = map.get(content);
        // Example: text shown at time 1000 and requested again at 3500 is skipped (2500 < 3000),
        // but at 4000 it shows again.
        if (time != null && (System.currentTimeMillis() - time.longValue()) < 3000)
            return;

        // Layout and view ids are resolved by resource name through MResource rather than through
        // the R class.
        int id = MResource.getLayoutId(context, "selvidor_toast");

        View view = View.inflate(context, id, null);
        TextView textView = view.findViewById(MResource.getId(context, "hc_toast_text"));
        textView.setText(content);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The timestamp is recorded only after a toast is actually shown, so skipped requests do
        // not extend the 3-second window.
        map.put(content, System.currentTimeMillis());
    }
}
