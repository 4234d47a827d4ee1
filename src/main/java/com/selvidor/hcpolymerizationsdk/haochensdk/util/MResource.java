/*
 * Resolves resource IDs from names at runtime instead of compiled R constants. Each lookup first
 * asks the host app's package, through Resources.getIdentifier or its R$styleable class, then
 * falls back to reflecting on the SDK package's generated R classes; 0 or null means neither had
 * the name. getLayoutId has no such fallback.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 获取资源工具类.
 */
public class MResource {
    private static final String TAG = MResource.class.getName();

    private static final String SDK_PACKAGE_NAME = "com.selvidor.hcpolymerizationsdk";

    private static final String ID = "id";
    private static final String LAYOUT = "layout";
    private static final String DRAWABLE = "drawable";
    private static final String STYLE = "style";
    private static final String COLOR = "color";

    /**
     * 获取ID
     */
    public static int getId(Context context, String name) {
        return getResId(context, name, ID);
    }


    /**
     * 获取ID
     */
    public static int getLayoutId(Context context, String name) {
        // Uses the fully qualified "package:layout/name" form, so the type and package arguments
        // are null; a miss returns 0 after logging, with no reflection fallback.
        String resourceName = context.getPackageName()+":layout/"+name;
        Resources resources = context.getResources();
        int lid = resources.getIdentifier(resourceName,null, null);
        if(lid == 0)
        {
            Log.e(TAG,"错误："+lid);
        }
        return lid;

    }

    /**
     * 获取ID
     */
    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, DRAWABLE);
    }

    /**
     * 获取ID
     */
    public static int getStyleId(Context context, String name) {
        return getResId(context, name, STYLE);
    }

    /**
     * 获取ID
     */
    public static int getColorsId(Context context, String name) {
        return getResId(context, name, COLOR);
    }

    /**
     * 获取资源的id
     */
    private static int getResId(Context context, String name, String type) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when the host package has no such resource, which triggers the
        // SDK fallback below.
        int resId = resources.getIdentifier(name, type, packageName);
        if(resId == 0)
        {
            Log.e(TAG,context.getPackageName()+".R."+type+"."+name);
            resId = getResId(type,name);
        }
        return resId;
    }

    private static int getResId(String type,String name)
    {
        Class rid = null;
        int id = 0;
        try
        {
            // Nested R classes are named with "$", e.g. type "drawable" loads
            // com.selvidor.hcpolymerizationsdk.R$drawable; the field is static, so the object
            // passed to getInt is ignored.
            String className = SDK_PACKAGE_NAME+".R$"+type;
            rid = Class.forName(className);
            Field idField = rid.getField(name);
            id = idField.getInt(rid);
        }
        catch (Exception e)
        {
            id = 0;
            Log.e(TAG,"缺少"+name+"文件!");
        }
        return id;
    }

    public static int[] getStyleableIntArray(Context context,String str)
    {
        if(context == null)
        {
            return null;
        }
        Class cls = null;
        Field field = null;
        int[] ret = null;
        try{
            // Tries the host app's R$styleable first, then the SDK's, and returns null if the
            // field is missing in both; Throwable is caught so class-loading errors also fall
            // through.
            cls = Class.forName(context.getPackageName()+".R$styleable");
            field = cls.getDeclaredField(str);
            ret = (int[])field.get(null);
        }catch (Throwable e)
        {
            try{
                cls = Class.forName(SDK_PACKAGE_NAME+".R$styleable");
                field = cls.getDeclaredField(str);
                ret = (int[])field.get(null);
            }catch (Throwable e1)
            {
                Log.e(TAG,"StyleableIntArray Name:"+str);
            }

        }
        return ret;
    }

    public static int getStyleableIntArrayIndex(Context context,String str)
    {
        if(context == null)
        {
            return 0;
        }
        Class cls = null;
        Field field = null;
        int ret = 0;
        try{
            cls = Class.forName(context.getPackageName()+".R$styleable");
            field = cls.getDeclaredField(str);
            // Styleable index fields are static ints read and unboxed here; 0 is returned when
            // both lookups fail or context is null, which is also a valid index.
            ret = (int)field.get(null);
        }
        catch (Throwable e)
        {
            try{
                cls = Class.forName(SDK_PACKAGE_NAME+".R$styleable");
                field = cls.getDeclaredField(str);
                ret = (int)field.get(null);
            }catch (Throwable e1)
            {
                Log.e(TAG,"StyleableIntArrayIndex Name:"+str);
            }

        }
        return ret;
    }
}
