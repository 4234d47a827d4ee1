/*
 * Lifecycle callbacks that write one verbose log line per event, tagged "ActivityLifeCycle" and
 * naming the activity. It keeps no state and changes no activity, and it runs only once registered
 * with the Application.
 */
package com.qualevel.game

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.qualevel.game.utils.LoggerUtil

/**
 * Logs the lifecycle of every activity the process starts.
 */
class ActivityLifeCycle : Application.ActivityLifecycleCallbacks {
    private val tag = "ActivityLifeCycle"

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // localClassName drops the application's package name prefix, so with package
        // com.qualevel.game the launch screen logs as "onCreated: LaunchActivity".
        LoggerUtil.logVerbose(tag, "onCreated: " + activity.localClassName)
    }

    override fun onActivityStarted(activity: Activity) {
        LoggerUtil.logVerbose(tag, "onStarted: " + activity.localClassName)
    }

    override fun onActivityResumed(activity: Activity) {
        LoggerUtil.logVerbose(tag, "onResumed: " + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        LoggerUtil.logVerbose(tag, "onPaused: " + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
        LoggerUtil.logVerbose(tag, "onStopped: " + activity.localClassName)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LoggerUtil.logVerbose(tag, "onSaveInstanceState: " + activity.localClassName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        LoggerUtil.logVerbose(tag, "onDestroyed: " + activity.localClassName)
    }
}
