package com.qualevel.game.utils

import android.content.Context
import kotlin.reflect.KProperty

/**
 * Property delegate that keeps a String value in the app's SharedPreferences under [key].
 */
class SharedPref(context: Context, private val key: String, private val default: String) {
    private val prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return prefs.getString(key, default) ?: default
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
