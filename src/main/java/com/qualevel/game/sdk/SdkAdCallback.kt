/*
 * Receives the outcome of SdkAction.showAd: whether an ad was available and whether it succeeded.
 */
package com.qualevel.game.sdk

public interface SdkAdCallback {
    /**
     * 参数hasReward:是否有广告可播放
     */
    public fun showAdStatus(hasReward: Boolean, isSuccess: Boolean): Unit
}
