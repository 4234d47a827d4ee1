package com.qualevel.game.utils

/**
 * Log levels for LoggerUtil: a level prints the calls whose level number is not above its own,
 * so VERBOSE prints everything and ERROR only errors.
 */
enum class LogcatLevel(val level: Int) {
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5),
}
