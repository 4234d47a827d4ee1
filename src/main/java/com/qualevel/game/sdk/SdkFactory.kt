/*
 * Wraps a channel-specific SdkAction and SdkLifeCycle, which SdkCreator supplies at construction,
 * and forwards the game's SDK calls to that action; each forward does nothing when no action was
 * created. startGame sends the login data and device details to the login-check server on a
 * background thread and stores the reply. A successful reply schedules
 * MainActivity.startEnterGame; a failed one shows a blocking alert whose button ends the process.
 * getLanguage picks the client language from a saved override, the server's supported languages or
 * the system locale. The shared sdkName goes into the check request and changes alert and language
 * handling for "BJL".
 */
package com.qualevel.game.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.qualevel.game.MainActivity
import com.qualevel.game.R
import com.qualevel.game.utils.LoggerUtil
import com.qualevel.game.utils.ReadUtil
import com.qualevel.game.utils.SharedPref
import java.net.URLEncoder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class SdkFactory(activity: Activity, savedState: Bundle?, sdkParams: SdkParams) {
    private val tag = "SdkFactory"
    /**
     * Property delegated to SharedPref under the key "defaultLanguage"; changeLanguage writes it,
     * and getLanguage returns it ahead of every other source whenever it is non-empty.
     */
    private var defaultLanguage by SharedPref(activity, "defaultLanguage", "")
    /**
     * Sent to the login-check server as the sourceVersion parameter through getSysInfo.
     */
    private val sourceVersion = "20200418"
    private var mActivity: Activity? = activity
    private var mSavedState: Bundle? = savedState
    private var mSdkParams: SdkParams = sdkParams
    private var mSdkAction: SdkAction? = null
    private var mSdkLifeCycle: SdkLifeCycle? = null
    /**
     * Last-resort result of getLanguage; setLanguage sets it, and getLanguage overwrites it with
     * "cn" or "en" when sdkName is "BJL".
     */
    private var mLanguage: String? = null
    /**
     * Raw login-check reply, written on startGame's worker thread and exposed through
     * loginCheckResult; it stays null until a check has run.
     */
    private var mLoginCheckResult: String? = null
    private var mSdkChannel: String? = null
    val sdkLifeCycle: SdkLifeCycle?
        get() {
            return mSdkLifeCycle
        }

    /**
     * sdkName lives in the companion, so every SdkFactory shares it; it stays empty until
     * initSdkName runs, and startGame sends it as the sdk parameter.
     */
    companion object {
        var sdkName = ""
        fun initSdkName() {
            // The subject is the literal "zhuodong", so only that branch runs and sdkName always
            // becomes "ZD"; several keys share one code, for example "honghu", "hhweb" and "duole"
            // all give "HH".
            when ("zhuodong") {
                "heishi" -> {
                    sdkName = "BS"
                }
                "ruixing" -> {
                    sdkName = "RX"
                }
                "xx" -> {
                    sdkName = "XX"
                }
                "tianci" -> {
                    sdkName = "TC"
                }
                "tiancift" -> {
                    sdkName = "TC"
                }
                "tiancien" -> {
                    sdkName = "TC"
                }
                "zhuodong" -> {
                    sdkName = "ZD"
                }
                "zhuodonghuawei" -> {
                    sdkName = "ZD"
                }
                "honghu", "hhweb" -> {
                    sdkName = "HH"
                }
                "huawei" -> {
                    sdkName = "HW"
                }
                "moya" -> {
                    sdkName = "MY"
                }
                "gosu" -> {
                    sdkName = "GS"
                }
                "dragongosu" -> {
                    sdkName = "GS2"
                }
                "vn" -> {
                    sdkName = "VN"
                }
                "tt55" -> {
                    sdkName = "TT55"
                }
                "kuaishou" -> {
                    sdkName = "KS"
                }
                "ludashi" -> {
                    sdkName = "LDS"
                }
                "jiuwan" -> {
                    sdkName = "TL"
                }
                "jiuwanpb" -> {
                    sdkName = "TLPB"
                }
                "jiuwanpbok" -> {
                    sdkName = "OK"
                }
                "iran" -> {
                    sdkName = "YL"
                }
                "myket"-> {
                    sdkName = "YL"
                }
                "chuanyin" -> {
                    sdkName = "RX"
                }
                "duole" -> {
                    sdkName = "HH"
                }
                "duoleEn" -> {
                    sdkName = "SS"
                }
                "beijilang" -> {
                    sdkName = "BJL"
                }
                "xinsheng" -> {
                    sdkName = "XS"
                }
                "wanzi" -> {
                    sdkName = "WZ"
                }
                "miaokun" -> {
                    sdkName = "MK"
                }
                else -> {
                    sdkName = ""
                }
            }
        }
    }

    fun getSdkChannel(): String? {
        return mSdkChannel
    }

    fun setSdkChannel(sdkChannel: String) {
        mSdkChannel = sdkChannel
    }

    /**
     * Saves the override that getLanguage returns before it looks at the locale or the supported
     * languages.
     */
    fun changeLanguage(message: String) {
        defaultLanguage = message
    }

    fun setLanguage(language: String) {
        mLanguage = language
    }

    /**
     * This and the other one-line forwarders in the class do nothing when SdkCreator returned no
     * action.
     */
    fun logout() {
        mSdkAction?.logout()
    }

    fun pei(message: String) {
        mSdkAction?.pei(message)
    }

    fun peiTS(id: String, callback: SdkPeiTSCallback) {
        mSdkAction?.peiTS(id,callback)
    }

    fun showAd(callback: SdkAdCallback) {
        mSdkAction?.showAd(callback)
    }

    fun giveLike(message: String) {
        mSdkAction?.giveLike(message)
    }

    fun contact() {
        mSdkAction?.contact()
    }

    fun report2Sdk(message: String) {
        mSdkAction?.report2Sdk(message)
    }

    fun switchAccount() {
        mSdkAction?.switchAccount()
    }

    fun userCenter() {
        mSdkAction?.userCenter()
    }

    /**
     * Checks the manifest meta-data "project_name" for "DragonBall"; missing meta-data, a missing
     * key or a lookup failure throws inside the try and yields false after logging.
     */
    fun isDragonBall(activity: Activity): Boolean {
        val isDragonBall: Boolean
        try {
            val packageManager: PackageManager = activity.packageManager
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
            val projectName: String = applicationInfo.metaData.getString("project_name")!!
            isDragonBall = projectName == "DragonBall"
        } catch (e: Exception) {
            Log.e(tag, "project name is not valid")
            return false
        }
        return isDragonBall
    }


    /**
     * Runs after the property initializers above, so mSdkParams is set. SdkCreator gets this
     * factory before mSdkLifeCycle is assigned. Product settings and extra reach the action only
     * after both objects exist.
     */
    init {
        mSdkAction = SdkCreator.getSdkAction(this, activity, savedState)
        mSdkLifeCycle = SdkCreator.getSdkLifeCycle(this, mActivity)
        mSdkAction?.setProductIdSetting(mSdkParams.productPrefix, mSdkParams.productIdMap)
        mSdkAction?.setExtra(mSdkParams.extra)
    }

    /**
     * 初始化SDK 登录
     */
    fun initAndLogin() {
        mSdkAction?.initAndLogin()
    }

    fun getAudi(callback: SdkSelfCallback) {
        mSdkAction?.getAudi(callback)
    }

    /**
     * 登录
     */
    fun login() {
        mSdkAction?.login()
    }

    /**
     * 获取登录验证的结果
     */
    val loginCheckResult: String?
        get() = mLoginCheckResult

    /**
     * startGame之前的登录验证
     */
    fun startGame(dict: HashMap<String, String>) {
        // Hides the channel login button on the calling thread before the check starts.
        mActivity?.let {
            (mActivity as MainActivity).channelLoginButtonVisible(false)
        }
        // The network request runs on a new thread; every later UI step goes through
        // showAlertDialog's runOnUiThread or the Timer below.
        Thread {
            val paramsBuilder = StringBuilder()
            // Each pair becomes "key=value&" with the value as given; only brand and model are
            // URL-encoded, inside getSysInfo. HashMap iteration order decides the order of the
            // pairs.
            for ((key, value) in dict) {
                paramsBuilder.append(key)
                paramsBuilder.append("=")
                paramsBuilder.append(value)
                paramsBuilder.append("&")
            }
            //append system info params
            for ((key, value) in getSysInfo()) {
                paramsBuilder.append(key)
                paramsBuilder.append("=")
                paramsBuilder.append(value)
                paramsBuilder.append("&")
            }
            // Each pair's trailing "&" runs into "os=Android". For example, dict {uid=7} with
            // sdkName "ZD" gives
            // "<server>/loginchecknative?uid=7&osVersion=…&…&os=Android&sdk=ZD".
            val url = String.format("%s/loginchecknative?%sos=Android&sdk=%s", mSdkParams.loginCheckServer, paramsBuilder.toString(), sdkName)
            LoggerUtil.logVerbose(tag, "sdk登录验证url:$url")
            mLoginCheckResult = ReadUtil.getWithTry(url, 3)
            LoggerUtil.logVerbose(tag, "sdk登录验证返回：$mLoginCheckResult")
            // A null or empty reply takes the else branch and shows the network alert.
            if (mLoginCheckResult != null && mLoginCheckResult!!.length > 0) {
                try {
                    val json = JSONObject(mLoginCheckResult)
                    val code = json.getInt("code")
                    // Any non-zero code stops here without entering the game. A "msg" or "message"
                    // text is shown unless sdkName is "BJL". When neither key is present, the
                    // thread ends with no alert.
                    if (code != 0) {
                        if (json.has("msg")) {
                            if (sdkName!= "BJL"){
                                val msg = json.getString("msg")
                                showAlertDialog(msg)
                            }
                        } else if (json.has("message")) {
                            if (sdkName != "BJL"){
                                val msg = json.getString("message")
                                showAlertDialog(msg)
                            }
                        }
                        return@Thread
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val msg = mActivity!!.getString(R.string.check_network)
                    showAlertDialog(msg)
                    return@Thread
                }
                if (mActivity != null && mActivity is MainActivity) {
                    // startEnterGame runs on the Timer's own thread after 100 ms, not on the UI
                    // thread; the Timer then ends its thread.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            timer.cancel()
                            (mActivity as MainActivity).startEnterGame()
                        }
                    }, 100)
                }

            } else {
                val msg = mActivity!!.getString(R.string.check_network)
                showAlertDialog(msg)
            }
        }.start()
    }

    /**
     * Every value is read before the first put, so a failure while reading leaves the map empty
     * and the URL carries only dict, os and sdk.
     */
    private fun getSysInfo() : HashMap<String, String> {
        val sysInfo = HashMap<String,String>()
        try {
            val osVer = Build.VERSION.SDK_INT.toString()
            val packageName = mActivity!!.application.packageName
            val context = mActivity!!.applicationContext
            val appVer = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            val brand = Build.BRAND
            val model = Build.MODEL
                sysInfo.put("osVersion", osVer)
                sysInfo.put("packageName", packageName)
                sysInfo.put("appVersion", appVer)
                sysInfo.put("sourceVersion", sourceVersion)
                sysInfo.put("brand", URLEncoder.encode(brand, "UTF-8"))
                sysInfo.put("model", URLEncoder.encode(model, "UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sysInfo
    }

    /**
     * 获取语言版本
     */
    fun getLanguage(): String? {
        // Precedence: the saved override, then the first supportLang entry that the locale
        // language starts with, then mLanguage. For example, locale "zh" with entries "en" and
        // "zh" returns "zh"; an entry "zh-CN" would not match "zh".
        if (defaultLanguage.length > 0) {
            return defaultLanguage
        }
        try {
            val clientParams = mSdkParams.clientParams
            if (clientParams != null && clientParams.containsKey("supportLang")) {
                val locale: Locale = mActivity!!.resources.configuration.locale
                val lang: String = locale.language
                LoggerUtil.logVerbose(tag, "本地手机系统设置语言：$lang")
                // For "BJL" this also sets mLanguage as a side effect, so the fallback becomes
                // "cn" or "en" even when a supported entry matches and is returned.
                if (sdkName == "BJL"){
                    mLanguage = if (lang.contains("zh")) "cn" else "en"
                }
                val jsonArray = clientParams.getJSONArray("supportLang")
                if (jsonArray.size > 0) {
                    for (i in 0 until jsonArray.size) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val supportLang = jsonObject.getString("lang")
                        if (lang.startsWith(supportLang)) {
                            return supportLang
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mLanguage
    }

    /**
     * Called from the worker thread, so the dialog is built on the UI thread; nothing is shown
     * when the activity is null or destroyed.
     */
    private fun showAlertDialog(message: String) {
        val activity = mActivity
        if (activity != null && !activity.isDestroyed) {
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.alert)
                builder.setMessage(message)
                builder.setIcon(android.R.drawable.ic_dialog_info)
                // The dialog can't be dismissed by back or an outside tap; its only button ends
                // the process through System.exit(0), so every failed login check ends the app
                // once confirmed.
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.ok) { _, _ ->
                    System.exit(0)
                }
                builder.show()
            }
        }
    }
}
