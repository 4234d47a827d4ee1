/*
 * Extends the SDK's base application class and, on creation, registers an ActivityLifeCycle
 * instance for activity lifecycle callbacks.
 */
package com.qualevel.game

open class Application : com.selvidor.hcpolymerizationsdk.haochensdk.HCApplication() {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifeCycle())
    }
}
