/*
 * Checks runtime permissions, asks the system for any that are missing, and reports the outcome to
 * one registered listener. checkNotAllowPermission returns true when nothing needs asking, and
 * otherwise starts a system request. solvePermissionRequestResult folds the grant codes into one
 * yes or no for onPermissionResult. showAlertDialog lets the user retry the check or quit the
 * process. A listener must be set first, because the lateinit field throws if read unset.
 */
package com.qualevel.game.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.qualevel.game.R
import java.util.ArrayList
import kotlin.system.exitProcess

class PermissionRequestUtil {
    private lateinit var mPermissionRequestListener: PermissionRequestListener

    companion object {
        private var instance: PermissionRequestUtil? = null
        fun getInstance(): PermissionRequestUtil? {
            if (null == instance)
                synchronized(PermissionRequestUtil::class.java) {
                    if (null == instance)
                        instance = PermissionRequestUtil()
                }
            return instance
        }
    }

    fun setPermissionRequestListener(listener: PermissionRequestListener) {
        mPermissionRequestListener = listener
    }

    /**
     * Returns true when the list is empty, the device is below API 23, or everything is granted;
     * false means a request was started. E.g. [CAMERA, STORAGE] with only CAMERA granted returns
     * false.
     */
    fun checkNotAllowPermission(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int
    ): Boolean {
        if (permissions.isEmpty()) return true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val needRequestPermissionList: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        activity, permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) needRequestPermissionList.add(permission)
            }
            if (needRequestPermissionList.size > 0) {
                // The whole array is requested, including permissions already granted.
                activity.requestPermissions(permissions, requestCode)
                return false
            }
        } else {
            return true
        }
        return true
    }

    /**
     * A single denial makes the result false: [GRANTED, DENIED] reports false.
     */
    fun solvePermissionRequestResult(requestCode: Int, grantResults: IntArray?) {
        var isAllow = true
        // A null or empty result (the request was interrupted) counts as refused.
        if (null != grantResults && grantResults.isNotEmpty()) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllow = false
                }
            }
            mPermissionRequestListener.onPermissionResult(requestCode, isAllow)
        } else {
            mPermissionRequestListener.onPermissionResult(requestCode, false)
        }
    }

    /**
     * 显示弹窗
     */
    fun showAlertDialog(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // Built on the UI thread because dialogs must be created there.
        activity.runOnUiThread {
            val alert = AlertDialog.Builder(activity)
            alert.setTitle(activity.resources.getString(R.string.tip))
            alert.setMessage(activity.resources.getString(R.string.agree_permission))
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose a
            // button.
            alert.setCancelable(false)
            alert.setNegativeButton(
                activity.resources.getString(R.string.cancel)
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Cancel ends the whole app process, not just this screen.
                exitProcess(0)
            }
            alert.setPositiveButton(
                activity.resources.getString(R.string.confirm)
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
                val checkResult = checkNotAllowPermission(activity, permissions, requestCode)
                // When false, a system request is pending and success is not reported here.
                if (checkResult) {
                    mPermissionRequestListener.onPermissionRequestSuccess()
                }
            }
            alert.create().show()
        }
    }

    /**
     * Implemented by the caller to receive check results and request outcomes.
     */
    interface PermissionRequestListener {
        fun onPermissionRequestSuccess()
        fun onPermissionResult(requestCode: Int, isAllow: Boolean)
    }
}
