/*
 * Names a fixed set of notice kinds as plain enum constants carrying no fields or behaviour.
 */
package com.qualevel.game.utils

enum class GameNoticeType {
    CHANGE_VIEW, CHANGE_LANGUAGE, REFRESH, START_GAME, PEI, GIVE_LIKE, CONTACT, REPORT_TO_THIRD,OPEN_URL,SWITCH_ACCOUNT,
    USER_CENTER, START_TS_GAME, SEND_LOG, START_GAME_CHECK_VER, LOAD_JSON, LABEL_COPY, SHOW_AD,PEI_NATIVE
}
