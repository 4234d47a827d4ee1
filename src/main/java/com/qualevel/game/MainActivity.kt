/*
 * Hosts an Egret game in one activity, either in the EgretNativeAndroid runtime or in a WebView,
 * and passes calls between the game and a channel SDK held by SdkFactory. onCreate reads launch
 * and SDK settings, then either starts the channel login or goes straight to startEnterGame.
 * startEnterGame builds the container, loads the game URL and lays a splash, a mask and a spinner
 * over it. The game calls back through named external interfaces (native) or the "jsbind" object
 * (web); both lead into startGameNotice, which dispatches on GameNoticeType and answers through
 * callExternalInterface or evaluateJavascript. Whether mNativeAndroid is null tells every method
 * which container is live, and each lifecycle callback is also passed on to the SDK's lifecycle
 * object.
 */
package com.qualevel.game

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSONObject
import com.qualevel.game.sdk.SdkAdCallback
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkParams
import com.qualevel.game.sdk.SdkPeiTSCallback
import com.qualevel.game.utils.GameNoticeType
import com.qualevel.game.utils.GameUpdateUtil
import com.qualevel.game.utils.IPUtil
import com.qualevel.game.utils.LoggerUtil
import com.qualevel.game.utils.ObbUtil
import com.qualevel.game.utils.ReadUtil
import com.qualevel.game.utils.ReportType

import java.io.File
import java.nio.charset.StandardCharsets

import org.egret.egretnativeandroid.EgretNativeAndroid

class MainActivity : AppCompatActivity() {
    /**
     * Directory prefix taken from the launching intent; ReadUtil uses it to find the game's local
     * version and JSON files.
     */
    private lateinit var  mPreloadPath: String
    private lateinit var  mActivity: MainActivity
    /**
     * Non-null only while the native runtime is the chosen container; startEnterGame,
     * setChannelImageBg and removeChannelImageBg all branch on this.
     */
    private var mNativeAndroid: EgretNativeAndroid? = null
    /**
     * Created only by loadWebEgret; the web paths dereference it with !!, so they must run after
     * initGameContainer has chosen the web container.
     */
    private var mGameWebView: WebView? = null

    private var mVersionConfig: JSONObject? = null
    private lateinit var mGameUrl: String

    /**
     * Copied from SdkParams; the value 4 selects the alternate entry path in checkChannelExist and
     * startEnterGame.
     */
    private var mTestMode = 0
    private var mCheckTime = 0
    private var mUpdateUrl: String? = null
    /**
     * True when SdkParams.isWebVer is false; it picks the container and also decides how
     * startGameNotice sends results back to the game.
     */
    private var mLoadNative = false // 加载原生

    /**
     * Base64 text of the URL used when testMode is 4; startEnterGame replaces it with its decoded
     * UTF-8 form just before loading it.
     */
    private var gameUrlTs = "aHR0cDovL3Rvb2wuZWdyZXQtbGFicy5vcmcvV2VpZHVhbi9nYW1lL2luZGV4Lmh0bWw="

    /**
     * Splash image, mask and spinner shown over the game until the game sends changeView.
     */
    private var mChannelImageBg: ImageView? = null
    private var mProgressBar: ProgressBar? = null
    private var mMaskImage: ImageView? = null
    private var sdkLoginRel: RelativeLayout? = null
    private var loginBtn: Button? = null

    /**
     * Read from vvcc_tc.bin only when game/infoinfo.bin contains a "|"; otherwise it stays null
     * and START_TS_GAME sends a null versionConfig.
     */
    private var mVersionConfigTs: JSONObject? = null
    /**
     * Read from vc_obb only when ObbUtil reports an OBB file, so versionConfigObb in
     * startNativeGame may be null.
     */
    private var mVersionConfigObb: JSONObject? = null
    private var tag = "MainActivity"
    private var mSdkFactory: SdkFactory? = null
    private lateinit var mSdkParams: SdkParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The main_new layout holds the channel login layout and button that are looked up below.
        setContentView(R.layout.main_new)
        if (ZHUODONG_SDK == "zhuodonghuawei") {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        mActivity = this
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The factory is built before initData and checkChannelExist, because both read the
        // SdkParams singleton and checkChannelExist calls into the factory.
        mSdkFactory = SdkFactory(this, savedInstanceState, SdkParams.getInstance()) // 初始化sdk
        // Must run before checkChannelExist, which reads mSdkParams and the test mode that are set
        // here.
        initData()
        checkChannelExist()
        // runOnUiThread runs at once when called on the UI thread, so if checkChannelExist went
        // straight into startEnterGame the layout has already been replaced; these lookups then
        // find nothing and channelLoginButtonVisible changes nothing.
        sdkLoginRel = findViewById(R.id.login_rel)
        loginBtn = findViewById(R.id.login_btn)
        loginBtn?.setOnClickListener {
            mSdkFactory!!.login()
        }
        // With ZHUODONG_SDK fixed at "zhuodong", no listed channel matches, so the else branch
        // makes the login layout invisible.
        when (ZHUODONG_SDK) {
            "kuaishou", "xinsheng", "honghu", "miaokun", "wanzi" -> channelLoginButtonVisible(true)
            else -> channelLoginButtonVisible(false)
        }
    }

    private fun initData() {
        // If the "preloadPath" extra is missing, calling toString on the null result gives the
        // four-letter text "null", not an empty path.
        mPreloadPath = mActivity.intent.getStringExtra("preloadPath").toString()
        mSdkParams = SdkParams.getInstance()
        mTestMode = mSdkParams.testMode
        mCheckTime = mSdkParams.checkTime
        mUpdateUrl = mSdkParams.update
        mGameUrl = mSdkParams.realUrl
        mLoadNative = !mSdkParams.isWebVer

        // May be null; startNativeGame and startWebGame add versionConfig only when it is
        // non-null.
        mVersionConfig = ReadUtil.getVersionConfigToJsonObject(mActivity, "vvcc.bin")

        val inputStream = mActivity.assets.open(
            "game/infoinfo.bin"
        )
        val content = ReadUtil.readTxtWithoutLn(inputStream)
        // A null read or content without a "|" leaves mVersionConfigTs null.
        if (content != null && content.contains("|")) {
            mVersionConfigTs =
                ReadUtil.getVersionConfigToJsonObject(mActivity, "vvcc_tc.bin")
        }
        if (ObbUtil.getInstance()!!.hasObbFile()) {
            mVersionConfigObb =
                ReadUtil.getVersionConfigToJsonObject(mActivity, "vc_obb")
        }
    }

    /**
     * Only creates and configures a container; loading the URL and swapping the content view are
     * left to startEnterGame.
     */
    private fun initGameContainer() {
        if (mLoadNative) {
            loadNativeAndroidEgret()
        } else {
            loadWebEgret()
        }
    }

    /**
     * Starts the SDK login when a channel SDK is named and a login-check server is configured;
     * otherwise it enters the game at once. For example, testMode 4 with isUnityGameSdkLogin false
     * enters directly unless the channel is "zhuodonghuawei".
     */
    private fun checkChannelExist() {
        // 是否需要sdk登录
        if (SdkFactory.sdkName.isNotEmpty()) {
            if (mSdkParams.loginCheckServer != null) {
                val testMode = mSdkParams.testMode
                val needLogin = mSdkParams.isUnityGameSdkLogin
                // Test mode 4 without an SDK login requirement skips login; any other mode, or a
                // required login, goes to initAndLogin.
                if (testMode == 4 && !needLogin) {
                    // 华为
                    if (ZHUODONG_SDK == "zhuodonghuawei") {
                        logReport(ReportType.SDK_START_LOGIN.type)
                        mSdkFactory!!.initAndLogin() // init and login
                        mSdkFactory!!.sdkLifeCycle?.create()
                    } else {
                        startEnterGame()
                    }
                } else {
                    logReport(ReportType.SDK_START_LOGIN.type)
                    mSdkFactory!!.initAndLogin() // init and login
                    mSdkFactory!!.sdkLifeCycle?.create()
                }
                // Returning here keeps the startEnterGame call below from running in the same pass
                // once a login has been started.
                return
            }
        }
        startEnterGame()
    }
    /**
     * Public entry that swaps the layout for the game container; in testMode 4 it loads the
     * decoded gameUrlTs, otherwise mGameUrl, and in both cases adds the splash overlay on success.
     */
    fun startEnterGame() {
        // 进入游戏
        if (mSdkParams.testMode == 4) {
            runOnUiThread {
                // Decodes the field in place, so after this call gameUrlTs holds the plain URL
                // instead of Base64 text.
                gameUrlTs =
                    String(Base64.decode(gameUrlTs.toByteArray(), Base64.DEFAULT), StandardCharsets.UTF_8)
                LoggerUtil.logVerbose(tag, "gameUrlTs: $gameUrlTs")
                // The old runtime reference is dropped so that initGameContainer's result alone
                // decides which container is used.
                if (mNativeAndroid != null) {
                    mNativeAndroid = null
                }
                initGameContainer()
                // A null runtime means loadWebEgret ran, so the WebView loads the URL and becomes
                // the content view.
                if (null == mNativeAndroid) {
                    mGameWebView!!.loadUrl(gameUrlTs)
                    setContentView(mGameWebView)
                    setChannelImageBg()
                } else if (!mNativeAndroid!!.initialize(gameUrlTs)) {
                    Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show()
                } else {
                    setContentView(mNativeAndroid!!.rootFrameLayout)
                    setChannelImageBg()
                }
            }
        } else {
            // Reports SERVER_MODE_1 for testMode 1 and SERVER_MODE_2 for every other mode except
            // 4.
            if (mSdkParams.testMode==1) {
                logReport(ReportType.SERVER_MODE_1.type)
            } else {
                logReport(ReportType.SERVER_MODE_2.type)
            }
            runOnUiThread {
                LoggerUtil.logVerbose(tag, "gameUrl: $mGameUrl")
                if (mNativeAndroid != null) {
                    mNativeAndroid = null
                }
                initGameContainer()
                if (null != mNativeAndroid) {
                    if (!mNativeAndroid!!.initialize(mGameUrl)) {
                        Toast.makeText(mActivity, "Initialize native failed.", Toast.LENGTH_LONG).show()
                        // Leaving early also skips setChannelImageBg, so no overlay is added when
                        // the runtime fails to start.
                        return@runOnUiThread
                    }
                    setContentView(mNativeAndroid!!.rootFrameLayout)
                } else {
                    mGameWebView!!.loadUrl(mGameUrl)
                    setContentView(mGameWebView)
                }
                setChannelImageBg()
            }
        }
    }

    /**
     * Adds the splash image, the mask and a centred spinner over the game view; views added later
     * are drawn on top, so the spinner sits above the mask and the mask above the splash.
     */
    fun setChannelImageBg() {
        mChannelImageBg = ImageView(mActivity)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mChannelImageBg!!.setLayoutParams(params)
        mChannelImageBg!!.setScaleType(ImageView.ScaleType.FIT_XY)
        // FIT_XY stretches the bg bitmap to fill the whole view, ignoring its aspect ratio.
        mChannelImageBg!!.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.bg))

        mMaskImage = ImageView(mActivity)
        mMaskImage!!.setBackground(mActivity.resources.getDrawable(R.drawable.mask))
        mMaskImage!!.setScaleType(ImageView.ScaleType.FIT_XY)
        mProgressBar = ProgressBar(mActivity)
        mProgressBar!!.setIndeterminate(true)
        val params1 = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params1.gravity = Gravity.CENTER
        mProgressBar!!.setLayoutParams(params1)

        // The overlay goes into whichever container startEnterGame placed as the content view.
        if (mNativeAndroid != null) {
            mNativeAndroid!!.rootFrameLayout.addView(mChannelImageBg)
            mNativeAndroid!!.rootFrameLayout.addView(mMaskImage)
            mNativeAndroid!!.rootFrameLayout.addView(mProgressBar)
        } else {
            mGameWebView!!.addView(mChannelImageBg)
            mGameWebView!!.addView(mMaskImage)
            mGameWebView!!.addView(mProgressBar)
        }
    }

    /**
     * Posts to the UI thread because it is reached from startGameNotice, which the WebView bridge
     * calls on a background thread; each view is checked because only setChannelImageBg creates
     * them.
     */
    private fun removeChannelImageBg() {
        runOnUiThread {
            if (mChannelImageBg != null) {
                if (mNativeAndroid != null) {
                    mNativeAndroid!!.rootFrameLayout.removeView(mChannelImageBg)
                } else {
                    mGameWebView!!.removeView(mChannelImageBg)
                }
            }
            if (mMaskImage != null) {
                if (mNativeAndroid != null) {
                    mNativeAndroid!!.rootFrameLayout.removeView(mMaskImage)
                } else {
                    mGameWebView!!.removeView(mMaskImage)
                }
            }
            if (mProgressBar != null) {
                if (mNativeAndroid != null) {
                    mNativeAndroid!!.rootFrameLayout.removeView(mProgressBar)
                } else {
                    mGameWebView!!.removeView(mProgressBar)
                }
            }
        }
    }

    /**
     * 原生sdk log日志上报
     */
    private fun logReport(reportType: Int) {
        // Sends the step code under a key that depends on the SDK: for example, type 7 becomes
        // {"dataType":7} when isDragonBall is true and {"stepKey":7} otherwise. Any exception is
        // printed and the report dropped.
        try {
            val json = JSONObject()
            if (mSdkFactory!!.isDragonBall(mActivity)) {
                json["dataType"] = reportType
            } else {
                json["stepKey"] = reportType
            }
            val logJson = json.toString()
            mSdkFactory!!.report2Sdk(logJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * sdk可以在此修改渠道登录按钮是否可见
     */
    fun channelLoginButtonVisible(isVisible: Boolean) {
        // Posted to the UI thread so the SDK may call it from any thread; INVISIBLE keeps the
        // layout's space, and a null layout leaves nothing to change.
        runOnUiThread {
            if (sdkLoginRel != null) {
                sdkLoginRel!!.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * 加载原生模式
     */
    private fun loadNativeAndroidEgret() {
        // Assigned before the GL check, so mNativeAndroid is non-null even when the check fails.
        mNativeAndroid = EgretNativeAndroid(mActivity)
        // 检查是否支持GL2.0
        if (!mNativeAndroid!!.checkGlEsVersion()) {
            // On an unsupported device this returns after the toast, before any of the config or
            // external interfaces below are set.
            Toast.makeText(
                mActivity,
                "This device does not support OpenGL ES 2.0.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // 关闭FPS显示
        mNativeAndroid!!.config.showFPS = false
        // An fpsLogTime of -1, together with showFPS false, keeps the FPS output off.
        mNativeAndroid!!.config.fpsLogTime = -1
        // 是否禁用原生加速渲染
        mNativeAndroid!!.config.disableNativeRender = 0 >= mSdkParams.nativeRender
        // 不要每次都清除缓存
        mNativeAndroid!!.config.clearCache = false
        // Passed to the runtime as its loading timeout setting.
        mNativeAndroid!!.config.loadingTimeout = 0
        // Points the runtime at the same directory ReadUtil uses for version and JSON files.
        mNativeAndroid!!.config.preloadPath = mPreloadPath
        // 自定义API
        setExternalInterfaces()
    }

    private fun loadWebEgret() {
        // Builds a WebView with JavaScript, DOM storage and file access, sets its navigation and
        // SSL handling, and exposes AndroidToJs to the page as "jsbind".
        mGameWebView = WebView(mActivity)
        /*set web view setting*/
        val settings = mGameWebView!!.settings
        settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read other file URLs or other origins, while
            // allowFileAccess below still lets the WebView open file URLs.
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)
        }
        settings.allowFileAccess = true
        settings.loadsImagesAutomatically = true
        settings.allowContentAccess = true
        settings.displayZoomControls = false
        settings.domStorageEnabled = true
        settings.savePassword = false
        mGameWebView!!.setBackgroundColor(Color.BLACK)
        // set webView client
        mGameWebView!!.setWebViewClient(object : WebViewClient() {
            // Returning true stops the WebView from navigating to local .js file URLs; every other
            // URL loads inside the WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return url.startsWith("file://") && url.endsWith(".js")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // request.url exists only from LOLLIPOP; below that this overload returns false.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    request.url.toString().startsWith("file://") &&
                            request.url.toString().endsWith(".js")
                } else false
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Whichever choice the user makes, the handler is cancelled, and the dialog only
                // tells the user.
                val alertDialog = AlertDialog.Builder(mActivity)
                alertDialog.setMessage("ssl error")
                // content with a certificate that fails its check is never loaded
                alertDialog.setPositiveButton(
                    "OK"
                ) { _, _ -> handler.cancel() }
                alertDialog.setNegativeButton(
                    "Cancel"
                ) { _, _ -> handler.cancel() }
                // The back key is handled on release only; other keys fall through with false.
                alertDialog.setOnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel()
                            dialog.dismiss()
                            return@setOnKeyListener true
                        }
                    }
                    false
                }
                alertDialog.create().show()
            }
        })

        // add javascript interface
        mGameWebView!!.addJavascriptInterface(
            AndroidToJs(this@MainActivity),
            "jsbind"
        )
    }

    /**
     * 设置游戏回调
     */
    private fun setExternalInterfaces() {
        // Each registration passes the game's message to startGameNotice with a matching
        // GameNoticeType and the same name; 18 names are registered, more than the WebView bridge
        // exposes.
        mNativeAndroid!!.setExternalInterface("changeView") { message ->
            startGameNotice(GameNoticeType.CHANGE_VIEW,
                "changeView",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("changeLanguage") { message ->
            startGameNotice(GameNoticeType.CHANGE_LANGUAGE,
                "changeLanguage",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("refresh") { message ->
            startGameNotice(GameNoticeType.REFRESH,
                "refresh",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("startGame") { message ->
            startGameNotice(GameNoticeType.START_GAME,
                "startGame",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("pei") { message ->
            startGameNotice(GameNoticeType.PEI,
                "pei",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("giveLike") { message ->
            startGameNotice(GameNoticeType.GIVE_LIKE,
                "giveLike",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("contact") { message ->
            startGameNotice(GameNoticeType.CONTACT,
                "contact",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("report2Third") { message ->
            startGameNotice(GameNoticeType.REPORT_TO_THIRD,
                "report2Third",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("openURL") { message ->
            startGameNotice(GameNoticeType.OPEN_URL,
                "openURL",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("switchAccount") { message ->
            startGameNotice(GameNoticeType.SWITCH_ACCOUNT,
                "switchAccount",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("userCenter") { message ->
            startGameNotice(GameNoticeType.USER_CENTER,
                "userCenter",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("startTsGame") { message ->
            startGameNotice(GameNoticeType.START_TS_GAME,
                "startTsGame",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("sendLog") { message ->
            startGameNotice(GameNoticeType.SEND_LOG,
                "sendLog",
                message
            )
        }
        // The runtime name checkNativeVer maps to START_GAME_CHECK_VER, not to a type of the same
        // name.
        mNativeAndroid!!.setExternalInterface("checkNativeVer") { message ->
            startGameNotice(GameNoticeType.START_GAME_CHECK_VER,
                "checkNativeVer",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("loadJson") { message ->
            startGameNotice(GameNoticeType.LOAD_JSON,
                "loadJson",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("labelCopy") { message ->
            startGameNotice(GameNoticeType.LABEL_COPY,
                "labelCopy",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("showAd") { message ->
            startGameNotice(GameNoticeType.SHOW_AD,
                "showAd",
                message
            )
        }
        mNativeAndroid!!.setExternalInterface("peiNative") { message ->
            startGameNotice(GameNoticeType.PEI_NATIVE,
                "peiNative",
                message
            )
        }
    }

    /**
     * 对游戏事件进行监听并通知到对应的 sdk 中
     *
     * @param type     游戏命令图类型
     * @param message  事件名称
     * @param jsonStr  json字符串
     */

    fun startGameNotice(type: GameNoticeType, message: String, jsonStr: String) {
        // Logs the type, event name and payload before dispatching.
        LoggerUtil.logVerbose(tag, "游戏客户端事件： " + type.name + " -> " + message + " -> " + jsonStr)
        // Can run on a background thread when called through the WebView bridge, which is why the
        // branches that touch views post to the UI thread.
        when (type) {
            // The game reports it is ready, so the splash, mask and spinner are taken down.
            GameNoticeType.CHANGE_VIEW ->
                // 关闭启动页
                removeChannelImageBg()
            // The SDK stores the new language, then the whole activity is relaunched so that
            // startNativeGame or startWebGame sends it to the game.
            GameNoticeType.CHANGE_LANGUAGE -> {
                mSdkFactory!!.changeLanguage(jsonStr)
                restartGame()
            }
            GameNoticeType.REFRESH -> {
                // sdk logout
                mSdkFactory!!.logout()
                // These channels only log out; "zhuodong" is in the list, so with the current
                // ZHUODONG_SDK a refresh does not restart the game.
                when (ZHUODONG_SDK) {
                    "tt55", "wanzi", "jiuwanpbok", "zhuodong", "zhuodonghuawei" -> {
                    }
                else -> restartGame()
                }
            }
            // Sends the start payload in the format of the container chosen in initData.
            GameNoticeType.START_GAME ->
                if (mLoadNative) {
                    startNativeGame()
                } else {
                    startWebGame()
                }
            GameNoticeType.PEI -> mSdkFactory!!.pei(jsonStr)
            GameNoticeType.GIVE_LIKE -> mSdkFactory!!.giveLike(jsonStr)
            GameNoticeType.CONTACT -> mSdkFactory!!.contact()
            GameNoticeType.REPORT_TO_THIRD ->
                // sdk站点数据统计
                mSdkFactory!!.report2Sdk(jsonStr)
            // The payload itself is parsed as the URL and opened by an app that accepts browsable
            // VIEW intents.
            GameNoticeType.OPEN_URL -> {
                // open some url
                val uri = Uri.parse(jsonStr)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                mActivity.startActivity(intent)
            }
            GameNoticeType.SWITCH_ACCOUNT -> {
                // switch account
                mSdkFactory!!.switchAccount()
            }
            GameNoticeType.USER_CENTER -> {
                // call user center
                mSdkFactory!!.userCenter()
            }
            // Answers through the native runtime only; mVersionConfigTs may be null, giving a null
            // versionConfig.
            GameNoticeType.START_TS_GAME -> {
                val tsJson = JSONObject()
                tsJson["versionConfig"] = mVersionConfigTs
                mNativeAndroid!!.callExternalInterface("startTsGame", tsJson.toString())
            }
            GameNoticeType.SEND_LOG ->
                // 发送log
                IPUtil.sendLog(mActivity, jsonStr)
            // Reads the named local JSON files and returns them through loadJsonCallBack.
            GameNoticeType.LOAD_JSON -> loadJson(jsonStr)
            // Puts the payload on the system clipboard as plain text with the label "label".
            GameNoticeType.LABEL_COPY -> {
                val cmb =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("label", jsonStr)
                cmb.setPrimaryClip(clipData)
            }
            GameNoticeType.START_GAME_CHECK_VER -> {
                // check version && deal with upgrade
                Thread {
                    if (GameUpdateUtil.checkClientVersion(mActivity, mPreloadPath)) {
                        runOnUiThread {
                            val content = mActivity.getString(R.string.client_need_upgrade)
                            systemAlert(content)
                        }
                    }
                }.start()
            }
            // The SDK reports the ad result later, for example
            // {"hasReward":true,"isSuccess":false}, which goes to showAd in the native runtime or
            // to the page's showAd function in the WebView.
            GameNoticeType.SHOW_AD -> mSdkFactory?.showAd(object : SdkAdCallback {
                override fun showAdStatus(hasReward: Boolean, isSuccess: Boolean) {
                    val json = JSONObject()
                    json["hasReward"] = hasReward
                    json["isSuccess"] = isSuccess
                    if (mLoadNative) mNativeAndroid!!.callExternalInterface("showAd", json.toString())
                    else runOnUiThread { mGameWebView!!.evaluateJavascript("javascript:showAd('$json')", null) }
                }
            })
            // Reads id and an optional shopIdPrefix from the payload; both default to empty when
            // their keys are absent.
            GameNoticeType.PEI_NATIVE -> {
                var id = ""
                var shopIdPrefix = ""
                val js = JSONObject.parseObject(jsonStr)
                if (js.containsKey("shopIdPrefix")) {
                    shopIdPrefix = js.getString("shopIdPrefix")
                }
                if (js.containsKey("id")) {
                    id = js.getString("id")
                }
                // A given prefix wins: shopIdPrefix "p." with id "6" gives "p.6"; with no prefix,
                // SHOP_ID_PREFIX is put in front of the id.
                var productId = if (shopIdPrefix.isNotEmpty()) {
                    shopIdPrefix + id
                } else {
                    SHOP_ID_PREFIX + id
                }
                // 华为
                if (ZHUODONG_SDK == "zhuodonghuawei") {
                    // The product purchase is made only for that channel; on success the game
                    // receives peiDone with the bare id, not the prefixed productId.
                    mSdkFactory?.peiTS(productId, object : SdkPeiTSCallback{
                        override fun paySuccess(msg: String) {
                            if (mLoadNative) mNativeAndroid!!.callExternalInterface("peiDone", id)
                            else runOnUiThread { mGameWebView!!.evaluateJavascript("javascript:peiDone('$id')", null) }
                        }

                        override fun payFailed(errorCode: Int, errorMsg: String) {

                        }

                    })

                }
            }
            else -> {
            }
        }
    }

    /**
     * 启动原生游戏
     */
    private fun startNativeGame() {
        // Gathers launch data for the native game; if any step throws, the fields set so far are
        // still sent by the call at the end.
        val json = JSONObject()
        try {
            // 包名
            json["packageName"] = mActivity.application.packageName
            // 设置语言版本
            val language = mSdkFactory!!.getLanguage()
            json["language"] = language
            LoggerUtil.logDebug(tag, "当前设置语言：$language")
            // 设置登录地址
            val loginServer = mSdkParams.fullLoginServer
            if (loginServer != null) {
                json["loginServer"] = loginServer
            }
            // 游戏内部登录key
            val loginKey = mSdkParams.loginKey
            if (loginKey != null) {
                json["loginKey"] = loginKey
            }
            // 屏幕尺寸
            json["screenSize"] = screenSize
            // 版本
            json["version"] = ReadUtil.getVersion(mActivity, mPreloadPath, mGameUrl)
            // 本地版本文件
            if (mVersionConfig != null) {
                // The screenSize read just above needs the native runtime's root layout, so this
                // method is only valid in native mode.
                json["versionConfig"] = mVersionConfig
            }
            if (mVersionConfigObb != null) {
                for ((key, value) in mVersionConfigObb!!) {
                    mVersionConfigObb!![key] = value
                }
            }
            // obb文件版本
            json["versionConfigObb"] = mVersionConfigObb

            // Json文件 base64 格式
            if (!mSdkFactory!!.isDragonBall(mActivity)) {
                // nativeUnzipJson chooses between the Base64 of the single json.gz file and a map
                // built by ReadUtil; the DragonBall SDK gets neither.
                if (mSdkParams.nativeUnzipJson) {
                    // json数据解压
                    json["jsonDecodeB64Map"] = decodeJson()
                } else {
                    // 读取json
                    val jsonData = ReadUtil.readJsonToBase64(mPreloadPath, mGameUrl)
                    json["jsonB64Map"] = jsonData
                }
            }
            // sdk第三方参数
            json["thirdParams"] = mSdkFactory!!.loginCheckResult
            if (thirdChannel != null) {
                json["thirdChannel"] = thirdChannel
            }
            // 客户端参数
            val clientParams = mSdkParams.clientParams
            if (clientParams != null) {
                // Sent as a string, so the game has to parse clientParams itself.
                json["clientParams"] = clientParams.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Hands the JSON text to the game's startGame interface.
        mNativeAndroid!!.callExternalInterface("startGame", json.toString())
    }

    /**
     * 加载本地json
     */
    private fun loadJson(jsonStr: String) {
        LoggerUtil.logVerbose(tag, "读取本地json开始： " + System.currentTimeMillis())
        // The payload is a comma-separated file list: "a.json,b.json" gives two names, and an
        // empty payload gives one empty name.
        val list = jsonStr.split(",")
        val jsonData = ReadUtil.readJsonToLocal(mPreloadPath, mGameUrl, list)
        LoggerUtil.logVerbose(tag, "读取本地json结束： " + System.currentTimeMillis())
        // Returns the result through the native runtime, so this path is used only in native mode.
        mNativeAndroid!!.callExternalInterface("loadJsonCallBack", jsonData.toString())
    }

    /**
     * 解码json
     */
    private fun decodeJson(): String {
        return try {
            // The three parts are joined with no separator added, so the preload path and the
            // directory from getFileDirByUrl must carry their own slashes.
            val jsonFilePath = mPreloadPath + ReadUtil.getFileDirByUrl(mGameUrl) + "json.gz"
            val jsonFile = File(jsonFilePath)
            val content = ReadUtil.readBytesWithoutLn(jsonFile)
            // DEFAULT Base64 inserts line breaks, and any read failure makes the method return an
            // empty string instead.
            Base64.encodeToString(content, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 启动web游戏
     */
    private fun startWebGame() {
        // Builds the web start payload, which has no screen size or local JSON, and hands it to
        // the page's startGame function as Base64.
        val json = JSONObject()
        try {
            // version
            json["version"] = ReadUtil.getVersion(mActivity, mPreloadPath, mGameUrl)
            if (mVersionConfig != null) {
                json["versionConfig"] = mVersionConfig
            }
            // sdk第三方参数
            json["thirdParams"] = mSdkFactory!!.loginCheckResult
            if (thirdChannel != null) {
                json["thirdChannel"] = thirdChannel
            }
            val language = mSdkFactory!!.getLanguage()
            json["language"] = language
            LoggerUtil.logVerbose(tag, "当前设置的语言版本(web)：$language")
            // login server
            val loginServer = mSdkParams.fullLoginServer
            if (loginServer != null) {
                json["loginServer"] = loginServer
            }
            val clientParams = mSdkParams.clientParams
            if (null != clientParams) {
                json["clientParams"] = clientParams.toString()
            }
            runOnUiThread {
                val data = json.toString()
                // NO_WRAP keeps the text on one line, and the Base64 alphabet has no quotes, so
                // the value fits in the single-quoted JavaScript string below.
                val dataBase64 = Base64.encodeToString(
                    data.toByteArray(StandardCharsets.UTF_8),
                    Base64.NO_WRAP
                )
                // evaluateJavascript needs the UI thread, hence the runOnUiThread around it.
                mGameWebView!!.evaluateJavascript("javascript:startGame('$dataBase64')") {
                    LoggerUtil.logVerbose(
                        tag,
                        "call js start game"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * SdkParams.gameIcon takes priority; the SDK's channel is used only when gameIcon is null.
     */
    private val thirdChannel: String?
        get() {
            return if (SdkParams.getInstance().gameIcon == null) {
                mSdkFactory!!.getSdkChannel()
            } else
                SdkParams.getInstance().gameIcon
        }

    /**
     * Reports a logical size with the width fixed at 720 and the height scaled to the root
     * layout's aspect ratio.
     */
    private val screenSize: JSONObject
        get() {

            val groupDis = mNativeAndroid!!.rootFrameLayout
            val json = JSONObject()
            try {
                val width = 720
                // Integer maths: a 1080x2400 layout gives 2400*720/1080 = 1600; a layout not yet
                // measured has width 0, and the division error is caught, leaving an empty object.
                val height = groupDis.height * width /
                        groupDis.width
                json["width"] = width
                json["height"] = height
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LoggerUtil.logVerbose(tag, "屏幕尺寸：$json")
            return json
        }

    /**
     * 重启游戏
     */
    fun restartGame() {
        // reload game
        runOnUiThread {
            LoggerUtil.logVerbose(tag, "重新启动游戏")
            // Relaunches through LaunchActivity instead of reloading the game in place.
            val intent = Intent(mActivity, LaunchActivity::class.java)
            // CLEAR_TASK removes this activity's task, so LaunchActivity starts as the only
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            // Zero animations make the relaunch happen without a visible transition.
            overridePendingTransition(0, 0)
            mActivity.finish()
        }
    }

    /**
     * Bridge object exposed to the page as "jsbind"; each annotated method passes its call to
     * startGameNotice, sending an empty payload when it takes no argument. The WebView calls these
     * methods on a background thread, and the cast requires the activity passed in to be a
     * MainActivity.
     */
    class AndroidToJs(activity: Activity) {
        private var mActivity: Activity = activity

        /**
         * 切换游戏窗口
         */
        @JavascriptInterface
        fun changeView() {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.CHANGE_VIEW,
                "changeView",
                ""
            )
        }

        /**
         * 切换语言版本
         *
         * @param message 回调json字符串
         */
        @JavascriptInterface
        fun changeLanguage(message: String) {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.CHANGE_LANGUAGE,
                "changeLanguage",
                message
            )
        }

        /**
         * 刷新
         */
        @JavascriptInterface
        fun refresh() {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.REFRESH,
                "refresh",
                ""
            )
        }

        /**
         * 开始游戏
         */
        @JavascriptInterface
        fun startGame() {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.START_GAME,
                "startGame",
                ""
            )
        }

        /**
         * 充值
         */
        @JavascriptInterface
        fun pei(message: String) {
            (mActivity as MainActivity).startGameNotice(GameNoticeType.PEI, "pei", message)
        }

        /**
         * 收藏游戏
         */
        @JavascriptInterface
        fun giveLike(message: String) {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.GIVE_LIKE,
                "giveLike",
                message
            )
        }

        /**
         * 联系客服
         */
        @JavascriptInterface
        fun contact() {
            (mActivity as MainActivity).startGameNotice(GameNoticeType.CONTACT, "contact", "")
        }

        /**
         * 数据上报到第三方
         */
        @JavascriptInterface
        fun report2Third(message: String) {
            // report info
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.REPORT_TO_THIRD,
                "report2Third",
                message
            )
        }

        /**
         * 打开链接
         */
        @JavascriptInterface
        fun openURL(message: String) {
            (mActivity as MainActivity).startGameNotice(GameNoticeType.OPEN_URL, "openURL", message)
        }

        /**
         * 播放广告
         */
        @JavascriptInterface
        fun showAd(message: String) {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.SHOW_AD,
                "showAd",
                message
            )
        }

        /**
         * 原生充值
         */
        @JavascriptInterface
        fun peiNative(message: String) {
            (mActivity as MainActivity).startGameNotice(
                GameNoticeType.PEI_NATIVE,
                "peiNative",
                message
            )
        }
    }

// sdk生命周期
    override fun onStart() {
        // This and the lifecycle overrides below pass each event on to the SDK's lifecycle object
        // when the factory and that object exist.
        super.onStart()
        mSdkFactory?.sdkLifeCycle?.start()
    }

    override fun onResume() {
        super.onResume()
        LoggerUtil.logVerbose(tag, "onResume")
        mSdkFactory?.sdkLifeCycle?.resume()
    }

    override fun onPause() {
        super.onPause()
        LoggerUtil.logVerbose(tag, "onPause")
        mSdkFactory?.sdkLifeCycle?.pause()
    }

    override fun onStop() {
        super.onStop()
        LoggerUtil.logVerbose(tag, "onStop")
        mSdkFactory?.sdkLifeCycle?.stop()
    }

    override fun onRestart() {
        super.onRestart()
        LoggerUtil.logVerbose(tag, "onRestart")
        mSdkFactory?.sdkLifeCycle?.restart()
    }

    /**
     * 原生方法
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Saved state is not restored; the game is relaunched from LaunchActivity instead.
        super.onRestoreInstanceState(savedInstanceState)
        //重启游戏
        restartGame()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e(tag, "onActivityResult")
        // The SDK sees the result before the activity's own handling.
        mSdkFactory?.sdkLifeCycle?.activityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mSdkFactory?.sdkLifeCycle?.requestPermissionResult(
            requestCode, permissions, grantResults
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mSdkFactory?.sdkLifeCycle?.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mSdkFactory?.sdkLifeCycle?.newIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSdkFactory?.sdkLifeCycle?.configurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSdkFactory?.sdkLifeCycle?.saveInstanceState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mSdkFactory?.sdkLifeCycle?.windowFocusChanged(hasFocus)
    }

    override fun attachBaseContext(newBase: Context) {
        // The framework calls this before onCreate, when mSdkFactory is still null, so that first
        // call takes the super path.
        if (mSdkFactory != null) {
            mSdkFactory!!.sdkLifeCycle?.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * 原生方法 监听
     * 处理返回键按下
     */
    override fun onBackPressed() {
        // Back is never passed to the default handler; it always asks whether to quit.
        mActivity.runOnUiThread {
            val builder = android.app.AlertDialog.Builder(mActivity)
            builder.setTitle(R.string.alert)
            builder.setMessage(resources.getString(R.string.confirm_quit_game))
            builder.setIcon(android.R.drawable.ic_dialog_info)
            builder.setCancelable(false)
            // Confirming ends the whole process rather than just finishing the activity.
            builder.setPositiveButton(R.string.ok) { _, _ ->
                System.exit(0)
                // Reached only if System.exit returns, which it is not expected to do.
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.show()
        }
    }

    /**
     * 系统弹框
     */
    private fun systemAlert(msg: String) {
        // A dialog cannot be shown for a finishing or destroyed activity, so the alert is skipped
        // in both cases.
        if (mActivity.isFinishing) {
            return
        }
        if (mActivity.isDestroyed) {
            return
        }
        mActivity.runOnUiThread {
            val builder = android.app.AlertDialog.Builder(mActivity)
            builder.setTitle(R.string.alert)
            builder.setMessage(msg)
            builder.setIcon(android.R.drawable.ic_dialog_info)
            builder.setCancelable(false)
            // The only button quits the process, and the dialog cannot be cancelled, so the user
            // must exit.
            builder.setNegativeButton(R.string.quit_game) { _, _ ->
                System.exit(0)
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            }
            builder.show()
        }
    }

    /**
     * ZHUODONG_SDK is a compile-time channel name that every channel check above compares against;
     * SHOP_ID_PREFIX is the product id prefix used when the game sends none.
     */
    companion object {
        // 当前渠道
        private const val ZHUODONG_SDK = "zhuodong"
        // 默认商品id前缀
        private const val SHOP_ID_PREFIX = "com.shengjing.dragonball."
    }
}
