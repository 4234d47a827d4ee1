/*
 * Filters Android Log calls by level: each method prints only when the fixed current level's
 * number is at least the number of that method's own level. Because the current level is a
 * constant, the same calls print on every run.
 */
package com.qualevel.game.utils

import android.util.Log

/**
 * 日志工具类，按日志级别控制输出
 */
class LoggerUtil {

    companion object {


        //当前的日志输出级别
        private val currentLogcatLevel: LogcatLevel =
            LogcatLevel.ERROR

        fun logVerbose(TAG: String, msg: String) {
            if (currentLogcatLevel.level >= LogcatLevel.VERBOSE.level) {
                Log.v(TAG, msg)
            }
        }

        fun logDebug(TAG: String, msg: String) {
            if (currentLogcatLevel.level >= LogcatLevel.DEBUG.level) {
                Log.d(TAG, msg)
            }
        }

        fun logInfo(TAG: String, msg: String) {
            if (currentLogcatLevel.level >= LogcatLevel.INFO.level) {
                Log.i(TAG, msg)
            }
        }

        fun logWarn(TAG: String, msg: String) {
            if (currentLogcatLevel.level >= LogcatLevel.WARN.level) {
                Log.w(TAG, msg)
            }
        }

        fun logError(TAG: String, msg: String) {
            if (currentLogcatLevel.level >= LogcatLevel.ERROR.level) {
                Log.e(TAG, msg)
            }
        }

    }


}
