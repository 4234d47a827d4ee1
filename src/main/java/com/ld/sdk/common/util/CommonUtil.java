package com.ld.sdk.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ld.sdk.account.ui.dlg.WebDialogHolder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    /** Jump types (a message's linkType as text): in an in-app web page, or in the browser. */
    public static final String JUMP_TYPE_WEB_VIEW = "1";
    public static final String JUMP_TYPE_BROWSER = "2";
    /** Page names for openWebPage. */
    public static final String productPage = "product";
    /** Target for openLink: outside the app. */
    public static final String LINK_TARGET = "_blank";

    public static void jump(Context context, String type, String url) {
        if (isEmpty(url)) {
            return;
        }
        if (JUMP_TYPE_WEB_VIEW.equals(type)) {
            openWebPage(context, null, url);
        } else if (JUMP_TYPE_BROWSER.equals(type)) {
            openLink(context, LINK_TARGET, url);
        }
    }

    /** Shows url in the in-app web-page dialog. */
    public static void openWebPage(Context context, String page, String url) {
        WebDialogHolder.show(context, url);
    }

    /** Opens url outside the app (the browser or the app that handles it). */
    public static void openLink(Context context, String target, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // a Line or Facebook link whose app is missing asks to install it
            if (!WebDialogHolder.hintInstall(context, url)) {
                LdToastUitl.ToastMessage(context, url);
            }
        }
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** 6.990 gives "6.99", 10.0 gives "10". */
    public static String formatPrice(double price) {
        return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /** Hides the middle of an account name or e-mail: "abcdef@x.com" gives "ab****f@x.com". */
    public static String maskString(String str) {
        if (isEmpty(str)) {
            return str;
        }
        int end = str.indexOf('@') < 0 ? str.length() : str.indexOf('@');
        if (end <= 2) {
            return "****" + str.substring(end);
        }
        return str.substring(0, 2) + "****" + str.substring(end - 1);
    }

    /** The manifest meta-data "ld_hide_close_button" hides the account centre's close button. */
    public static boolean isCloseButtonHidden(Context context) {
        Bundle metaData = getMetaData(context);
        return metaData != null && metaData.getBoolean("ld_hide_close_button", false);
    }

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
