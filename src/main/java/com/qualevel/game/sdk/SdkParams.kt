/*
 * Holds process-wide SDK settings in one lazily created instance: init and test flags, URLs, login
 * server parts, and update and product data. Callers fill it through setters and read back derived
 * values. When testMode is 2, fullLoginServer, loginCheckServer and realUrl switch to their test
 * counterparts, and isWebVer decides between plain and web URLs. A non-zero global test mode masks
 * the local one.
 */
package com.qualevel.game.sdk

import android.os.Build
import com.alibaba.fastjson.JSONObject
import java.util.Locale

class SdkParams {
    companion object {
        @Volatile
        private var mInstance: SdkParams? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check skip the lock
         * once the instance is set, and the second check inside the lock stops two threads from
         * both constructing one.
         */
        fun getInstance() : SdkParams {
            if (mInstance == null) {
                synchronized (SdkParams::class) {
                    if (mInstance == null) {
                        mInstance = SdkParams()
                    }
                }
            }

            return mInstance!!
        }
    }

    private var isSdkInitSuccess = false
    private var globalTestMode = 0

    fun setIsSdkInitSuccess(isInit: Boolean) {
        isSdkInitSuccess = isInit
    }

    fun getIsSdkInitSuccess() : Boolean {
        return isSdkInitSuccess
    }

    fun setGlobalTestMode(mode: Int) {
        globalTestMode = mode
    }

    private var testModeValue = 0
    // A non-zero global test mode overrides the local one
    var testMode : Int
        get() {
            if (globalTestMode != 0) {
                return globalTestMode
            }

            return testModeValue
        }
        set(tm) {
            testModeValue = tm
        }

    var isUnityGameSdkLogin = false

    var clientParams : JSONObject?  = null
    private var url = ""
    private var webUrl = ""
    private var tsUrl = ""
    private var tsWebUrl = ""
    private var webVer = -1

    fun setUrl(url: String) {
        this.url = url
    }

    fun setWebUrl(webUrl: String) {
        this.webUrl = webUrl
    }

    fun setTsUrl(tsUrl: String) {
        this.tsUrl = tsUrl
    }

    fun setTsWebUrl(tsWebUrl: String) {
        this.tsWebUrl = tsWebUrl
    }

    fun setWebVer(webVer: Int) {
        this.webVer = webVer
    }

    var nativeUnzipJson = false

    var currentNetIpUrl : String? = null
    var blackWhiteLNetSegment : String? = null
    var blackWhiteL: String? = null

    private var loginServer : String? = null
    private var loginPort = -1
    private var loginWebPort = -1

    fun setLoginServer(loginServer: String) {
        this.loginServer = loginServer
    }

    fun setLoginPort(loginPort: Int) {
        this.loginPort = loginPort
    }

    fun setLoginWebPort(loginWebPort: Int) {
        this.loginWebPort = loginWebPort
    }

    val fullLoginServer: String?
        get() {
            // Test mode 2 switches to the test login server, as loginCheckServer does.
            if (testMode == 2) {
                return tsLoginServer
            }

            // Adds the port only when it is positive. For example, loginPort 8080 gives
            // "server:8080", while the default of -1 returns loginServer alone, which may still be
            // null.
            return if (loginPort > 0) String.format(Locale.ENGLISH, "%s:%d", loginServer, loginPort) else loginServer
        }

    val loginCheckServer: String?
        get() {
            if (testMode == 2) {
                return tsLoginServer
            }

            // Built the same way as fullLoginServer, but from loginWebPort instead of loginPort.
            return if (loginWebPort > 0) String.format(Locale.ENGLISH, "%s:%d", loginServer, loginWebPort) else loginServer
        }

    var update: String? = null
    private var tsLoginServer : String? = null

    fun setTsLoginServer(tsLoginServer: String) {
        this.tsLoginServer = tsLoginServer
    }

    /**
     * Picks one of four URLs: the test or normal set by testMode, then the web or plain one by
     * isWebVer.
     */
    val realUrl : String
        get() {
            if (testMode == 2) {
                return if (isWebVer) tsWebUrl else tsUrl
            }

            return if (isWebVer) webUrl else url
        }

     val isWebVer : Boolean
    get() {
        val version = Build.VERSION.SDK_INT
        // True only when webVer was set positive and is at least the device's API level. For
        // example, webVer 30 gives true on API 29 and false on API 31.
        return webVer > 0 && webVer >= version
    }

    // 记录游戏语言
    var gameLanguage : String? = null
    var gameIcon : String? = null

    var webPeiUrl: String? = null
    var webPei = false

    var extra : JSONObject? = null

    var peiUrl: String? = null

    var loginKey: String? = null

    var checkTime = -1

    var checkGoogleTicketUrl : String? = null

    var nativeRender = -1
    var forceBuild: String? = null
    var noForceBuild: String? = null    // 非强制更新
    var forceUrl: String? = null        // 更新链接

    var productPrefix: String? = null
    var productIdMap: JSONObject? = null
}
