/*
 * Setup is split across callbacks. onCreate fills SdkParams and names the SDK, then either goes
 * straight on to onPermissionRequestSuccess or waits for onPermissionResult, which follows
 * onRequestPermissionsResult. onPermissionRequestSuccess starts one worker thread that passes the
 * progress bar and message view to ObbUtil and GameUpdateUtil.
 */
package com.qualevel.game

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkLaunch
import com.qualevel.game.sdk.SdkParams
import com.qualevel.game.utils.DecodeUtil
import com.qualevel.game.utils.GameUpdateUtil
import com.qualevel.game.utils.ObbUtil
import com.qualevel.game.utils.PermissionRequestUtil
import com.qualevel.game.utils.ReadUtil

/**
 * The app's start: loads the settings, asks the declared permissions, unpacks the game, checks for
 * updates and then opens MainActivity (GameUpdateUtil.updateGame does that last step).
 */
class LaunchActivity : AppCompatActivity(), PermissionRequestUtil.PermissionRequestListener {
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mLoadingMsgTv: TextView
    private lateinit var mPreloadPath: String
    private lateinit var mPermissions: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch)
        mProgressBar = findViewById(R.id.launch_progress)
        mLoadingMsgTv = findViewById(R.id.launch_msg)
        // SdkLaunch.onLaunchCreate runs before loadSettings, so SdkParams is still unfilled when
        // it is called.
        SdkLaunch.onLaunchCreate(this)
        loadSettings()
        // Sets SdkFactory.sdkName, which the worker thread later hands to ObbUtil.init.
        SdkFactory.initSdkName()
        // This sits under the app's private files directory, and the trailing slash is part of the
        // path given to ObbUtil, DecodeUtil and GameUpdateUtil.
        mPreloadPath = filesDir.absolutePath + "/preload/"
        // requestedPermissions is null when the manifest declares none, so the empty array keeps
        // the check and the alert from getting null.
        mPermissions = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: arrayOf()
        val permissionUtil = PermissionRequestUtil.getInstance()!!
        // The listener is set before the check so that any result reported through it reaches this
        // activity.
        permissionUtil.setPermissionRequestListener(this)
        // A true result starts setup at once; otherwise setup starts only when onPermissionResult
        // gets isAllow true.
        if (permissionUtil.checkNotAllowPermission(this, mPermissions, PERMISSION_REQUEST_CODE)) {
            onPermissionRequestSuccess()
        }
    }

    /**
     * Puts the settings shipped in assets/game/config.json into SdkParams.
     */
    private fun loadSettings() {
        val settings = ReadUtil.getVersionConfigToJsonObject(this, "config.json")
        val params = SdkParams.getInstance()
        // The first nine keys change SdkParams only when present; the later ones are assigned
        // whatever their getter returns.
        settings.getString("url")?.let { params.setUrl(it) }
        settings.getString("webUrl")?.let { params.setWebUrl(it) }
        settings.getString("tsUrl")?.let { params.setTsUrl(it) }
        settings.getString("tsWebUrl")?.let { params.setTsWebUrl(it) }
        settings.getInteger("webVer")?.let { params.setWebVer(it) }
        settings.getString("loginServer")?.let { params.setLoginServer(it) }
        settings.getInteger("loginPort")?.let { params.setLoginPort(it) }
        settings.getInteger("loginWebPort")?.let { params.setLoginWebPort(it) }
        settings.getString("tsLoginServer")?.let { params.setTsLoginServer(it) }
        params.testMode = settings.getIntValue("testMode")
        params.update = settings.getString("update")
        params.clientParams = settings.getJSONObject("clientParams")
        params.loginKey = settings.getString("loginKey")
        params.nativeRender = settings.getIntValue("nativeRender")
        params.nativeUnzipJson = settings.getBooleanValue("nativeUnzipJson")
        params.gameLanguage = settings.getString("gameLanguage")
        params.gameIcon = settings.getString("gameIcon")
        params.productPrefix = settings.getString("productPrefix")
        params.productIdMap = settings.getJSONObject("productIdMap")
        params.extra = settings.getJSONObject("extra")
        params.isUnityGameSdkLogin = settings.getBooleanValue("isUnityGameSdkLogin")
        params.checkTime = settings.getIntValue("checkTime")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SdkLaunch.onNewIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request code and grant results to PermissionRequestUtil, whose listener is
        // this activity.
        PermissionRequestUtil.getInstance()!!.solvePermissionRequestResult(requestCode, grantResults)
    }

    override fun onPermissionRequestSuccess() {
        // unpacking and the update check read files and the network: off the main thread
        Thread {
            // The steps run in order on this one thread. ObbUtil.init comes first because its
            // hasObbFile decides below whether vc_obb is read, and updateGame comes last, after
            // initData.
            val obbUtil = ObbUtil.getInstance()!!.init(mPreloadPath, this, mProgressBar, mLoadingMsgTv, SdkFactory.sdkName)
            DecodeUtil.decode(this, mPreloadPath)
            // When there is no OBB file, initData gets null in place of the vc_obb config.
            GameUpdateUtil.initData(this, mPreloadPath, mProgressBar, mLoadingMsgTv,
                ReadUtil.getVersionConfigToJsonObject(this, "vvcc.bin"),
                if (obbUtil.hasObbFile()) ReadUtil.getVersionConfigToJsonObject(this, "vc_obb") else null)
            GameUpdateUtil.updateGame()
        }.start()
    }

    override fun onPermissionResult(requestCode: Int, isAllow: Boolean) {
        if (isAllow) {
            onPermissionRequestSuccess()
        } else {
            // The alert gets the full permission list and the same request code, not only the
            // refused permissions.
            PermissionRequestUtil.getInstance()!!.showAlertDialog(this, mPermissions, requestCode)
        }
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 1
    }
}
