/*
 * Enum of six constants, each carrying an integer code from 101 to 106.
 */
package com.qualevel.game.utils

enum class ReportType(val type: Int) {
    CHECK_UPDATE(101),
    SDK_START_LOGIN(102),
    SERVER_MODE_1(103),
    SERVER_MODE_2(104),
    START_UNZIP_OBB_FILE(105),
    FINISH_UNZIP_OBB_FILE(106),
}
