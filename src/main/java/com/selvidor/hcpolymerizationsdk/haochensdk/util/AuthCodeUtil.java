/*
 * Gathers device and app facts (OS version, language, time, Android ID, a derived UUID, IMEI,
 * model, app version name) and builds request signatures. getSign sorts the parameter keys, joins
 * them as key=value& pairs, appends Constants.PRODUCT_KEY and returns the lowercase MD5 hex of
 * that text, so signer and verifier must use the same key order and value text. All methods are
 * static and independent of each other. Failures inside the device lookups are caught and turned
 * into empty or default values rather than thrown.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.selvidor.hcpolymerizationsdk.haochensdk.common.Constants;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AuthCodeUtil {
    private static final String TAG = "AuthCodeUtil";

    /**
     * 获取系统软件版本号
     * @return 系统软件版本号
     */
    public static String getSystemVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统语言
     * @return 系统语言
     */
    public static synchronized String getAppLang()
    {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取UNIX时间戳
     * @return UNIX时间戳
     */
    public static long getUnixTimestamp()
    {
        // Whole seconds since the epoch; integer division drops the milliseconds, e.g. 5999 ms
        // gives 5.
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    /**
     * 获取ANDROID_ID
     * @param context 当前activity
     * @return
     */
    public static String getAndroidId(Context context)
    {
        try
        {
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // Maps one specific ID value to an empty string; any other value, including null or
            // empty, is returned as read, and any exception also yields an empty string.
            if (!TextUtils.isEmpty(id) && "9774d56d682e549c".equals(id))
                return "";
            else
                return id;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * 根据设备信息和序列号生成UUID
     */
    public static String getUUID()
    {

        // Builds "selvidor" followed by 13 digits, each the length of one Build field modulo 10;
        // e.g. a 7-character MODEL contributes 7 and a 12-character BOARD contributes 2. Only
        // lengths matter, so devices whose fields differ but have equal lengths give the same
        // prefix.
        String m_szDevIDShort = "selvidor"
                // 主板名
                + Build.BOARD.length() % 10
                // 手机品牌
                + Build.BRAND.length() % 10
                // CPU 指令集
                + Build.CPU_ABI.length() % 10
                // 机器编号
                + Build.DEVICE.length() % 10
                // 显示编号
                + Build.DISPLAY.length() % 10
                // 编译主机
                + Build.HOST.length() % 10
                // 编号
                + Build.ID.length() % 10
                // 机器厂商
                + Build.MANUFACTURER.length() % 10
                // 机器型号
                + Build.MODEL.length() % 10
                // 产品型号
                + Build.PRODUCT.length() % 10
                // 标签信息
                + Build.TAGS.length() % 10
                // 编译类型
                + Build.TYPE.length() % 10
                // 编译用户
                + Build.USER.length() % 10;
        // Fallback kept when Build.SERIAL is null or cannot be read by reflection.
        String serial = "serial";
        try
        {
            Class<?> myClass = Build.class;
            Field field = myClass.getField("SERIAL");
            Object value = field.get(null);
            if (value != null)
            {
                serial = value.toString();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "getUUID Error:" + e.getMessage());
        }
        // Each 32-bit String hash code is sign-extended into the high or low 64 bits, so the same
        // two strings always give the same UUID.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 获取MD5加密后字符串
     * @param str 需要加密的字符串
     * @return
     */
    public static String MD5(String str)
    {
        byte[] digest = null;
        StringBuffer sb = new StringBuffer();
        try
        {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // under a different default charset.
            digest = md.digest(str.getBytes());
            for (int i = 0; i < digest.length; i++)
            {
                // 转化为hex值
                String temp = Integer.toHexString(0xFF & digest[i]);
                if (temp.length() == 1)
                    temp = '0' + temp;
                sb.append(temp);
            }
        }
        catch (NoSuchAlgorithmException e)
        {

        }
        // If MD5 is unavailable the buffer stays empty and an empty string is returned.
        return sb.toString();
    }

    /**
     * 获取应用当前版本名
     * @param context 应用的activity
     * @return 当前应用版本名
     */
    public static synchronized String getAppVersionCode(Context context)
    {
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns the versionName string, not the numeric version code; any lookup failure
            // gives "1.0".
            return info.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "1.0";
        }
    }

    /**
     * 加解密模式
     */
    public enum AuthCodeMode
    {
        Encode, Decode
    }

    ;

    /**
     * 获取设备型号
     * @return 设备型号
     */
    public static String getPhoneModel()
    {
        return Build.MODEL;
    }

    public static String getIMEI(Context context)
    {
        String imei = "";

        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 23 up to 28 reads the ID only when READ_PHONE_STATE is granted at runtime, below
            // 23 it is read directly, and from 29 on neither branch runs so an empty string is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                if (tm != null)
                {
                    if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    {
                        imei = tm.getDeviceId();
                    }
                }
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                if (tm != null)
                {
                    imei = tm.getDeviceId();
                }
            }
        }catch (Exception e)
        {

        }
        // Any exception, such as a SecurityException from the telephony call, leaves imei as the
        // empty string.
        return imei;
    }

    /**
     * 解码URL字符串
     *
     * @param input 待解码字符串
     * @return 解码后字符串
     */

    public static String toURLDecoded(String input)
    {
        try
        {
            // Decodes %XX escapes and "+" as a space, e.g. "a%20b+c" becomes "a b c"; malformed
            // input such as a lone "%" is logged and returned unchanged.
            return URLDecoder.decode(input, "UTF-8");
        } catch (Exception e)
        {
            LOG.e("URLDecoded", "toURLDecoded error:" + e.getMessage());
            return input;
        }
    }

    private static final int LENGTH = 128;

    /**
     * 获取数据签名
     * @param params 待签名内容
     * @return
     */
    public static String getSign(Map<String,Object> params)
    {
        return MD5(createLinkString(params));
    }

    /**
     * MAP类型数组转换成String类型参数
     * @param params 数组
     * @return String
     */
    private static String createLinkString(Map<String,Object> params)
    {
        // Sorting keys in natural String order makes the result independent of map iteration
        // order, e.g. {b=2, a=1} yields "a=1&b=2&" before the key is added; a null value is
        // written as "null", and an empty map leaves only the key.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++)
        {
            String key = keys.get(i);
            Object value = params.get(key);
            prestr.append(key);
            prestr.append("=");
            prestr.append(value);
            prestr.append("&");
        }
        // 日志中不输出签名密钥
        LOG.e(TAG, prestr.toString());
        // The key follows the last "&" directly, with no name or separator.
        prestr.append(Constants.PRODUCT_KEY);
        return prestr.toString();
    }
}
