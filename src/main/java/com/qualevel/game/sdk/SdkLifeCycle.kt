/*
 * Declares the hooks an implementer receives for Android activity events: context attachment,
 * lifecycle stages, results, permissions, back presses, focus and configuration changes.
 */
package com.qualevel.game.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

interface SdkLifeCycle {
    /**
     * Takes the incoming base context and returns the Context to use in its place.
     */
    fun attachBaseContext(newBase: Context) : Context

    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) : Boolean

    fun saveInstanceState(bundle: Bundle)

    fun requestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    // 生命周期
    fun create()

    fun start()

    fun resume()

    fun pause()

    fun stop()

    fun destroy()

    fun backPressed()

    fun newIntent(intent: Intent)

    fun restart()

    fun windowFocusChanged(hasFocus: Boolean)

    fun configurationChanged(configuration: Configuration)
}
