/*
 * Reads configuration from the app's assets and from its manifest meta-data. Text assets come back
 * as one string, property assets as a String map, and meta-data values one key at a time. A failed
 * open or a missing package is logged as a warning and yields an empty string or map instead of an
 * exception.
 */
package com.valbelor.pay.virtual.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
	
	/**
	 * get content of file on assets folder
	 * @param ctx
	 * @param fileName assets file name
	 * @return file content.
	 */
	public static String getAssetConfigs(Context ctx, String fileName) {
		String ret = "";
		AssetManager am = ctx.getAssets();
		InputStream inputStream;
		try {
			inputStream = am.open(fileName);
			ret = getStringFromInputStream(inputStream);
		} catch (IOException e) {
			LOG.w("PAY", "SDKTools getAssetConfigs:" + e.getMessage());
		}
		return ret;
	}
	
	private static String getStringFromInputStream(InputStream is) {
		BufferedReader reader = null;
		StringBuilder result = new StringBuilder();
		try {
			// Decodes with the platform default charset, since no charset is given.
			reader = new BufferedReader(new InputStreamReader(is));
			String read;
			while ((read = reader.readLine()) != null) {
				// readLine strips line terminators and nothing is added back, so lines "a" and "b"
				// come back as "ab".
				result.append(read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the asset stream passed in, so getAssetConfigs does
			// not close it itself.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return result.toString();
	}
	
	public static Map<String, String> getAssetPropConfig(Context ctx, String fileName) {
		LOG.i("PAY", "SDKTools getAssetPropConfig file:"+fileName);
		Map<String, String> ret = new HashMap<String, String>();
		AssetManager am = ctx.getAssets();
		try (InputStream inputStream = am.open(fileName)) {
			Properties properties = new Properties();
			properties.load(inputStream);
			Iterator<Map.Entry<Object, Object>> it = properties.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Object, Object> entry = it.next();
				// The casts hold because load stores only String keys and values.
				ret.put((String) entry.getKey(), (String) entry.getValue());
			}
			LOG.i("PAY", "SDKTools getAssetPropConfig:" + ret.toString());
		} catch (IOException e) {
			LOG.w("PAY", "SDKTools getAssetPropConfig:" + e.getMessage());
		}
		return ret;
	}

	public static String getMetaData(Application ctx, String key) {
		String value = "";
		PackageManager pm = ctx.getPackageManager();
		Bundle metaData = getAppMetaDataBundle(pm, ctx.getPackageName());
		// An absent key or a missing bundle leaves the empty string. A key whose value is not a
		// string, such as a number, makes getString return null.
		if (metaData != null && metaData.containsKey(key)) {
			value = metaData.getString(key);
		}
		return value;
	}

	private static Bundle getAppMetaDataBundle(PackageManager pm, String pkgName) {
		Bundle metaData = null;
		try {
			metaData = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.w("PAY", "SDKTools getAppMetaDataBundle:" + e.getMessage());
		}
		return metaData;
	}
}
