/*
 * Receives a payment result: a ticket on success, or a code and message on failure.
 */
package com.qualevel.game.sdk

interface SdkPeiTSCallback {
    fun paySuccess(ticket: String)
    fun payFailed(code: Int, msg: String)
}
