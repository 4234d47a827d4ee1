package com.ld.sdk.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resources looked up by name in the app's package, so the SDK needs no R class of its own.
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static View findView(Context context, String idName, View parent) {
        return parent.findViewById(getIdentifier(context, "id", idName));
    }

    public static View findViewByName(Context context, String idName, View parent) {
        return findView(context, idName, parent);
    }

    /** The string resource's text, or "" when there is no such string. */
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }

    public static View inflateLayout(Context context, String layoutName, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getIdentifier(context, "layout", layoutName), root);
    }
}
