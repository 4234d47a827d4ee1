/*
 * Single callback that hands an integer mode to the implementer.
 */
package com.qualevel.game.sdk

interface SdkSelfCallback {
    fun getMode(mode: Int)
}
