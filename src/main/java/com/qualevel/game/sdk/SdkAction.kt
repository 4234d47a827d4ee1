/*
 * Declares the channel-neutral contract that each SDK integration implements; SdkFactory holds one
 * instance and forwards the game's payment, login, account, ad, reporting and quit calls to it.
 */
package com.qualevel.game.sdk

import com.alibaba.fastjson.JSONObject

abstract class SdkAction() {
    /**
     * SdkFactory calls this once during construction, right after setProductIdSetting, with the
     * extra object from its SdkParams.
     */
    abstract fun setExtra(extra: JSONObject?)

    /**
     * 充值前置接口 返回订单号到支付界面
     */
    abstract fun pei(peiMessage: String)

    /**
     * 充值前置接口 返回订单号到支付界面
     */
    open fun peiTS(id: String, callback: SdkPeiTSCallback) {}

    /**
     * 初始化 登录
     */
    abstract fun initAndLogin()

    /**
     * 登录
     */
    abstract fun login()

    /**
     * Open with an empty body, so an integration that does not override it never invokes the
     * callback.
     */
    open fun getAudi(callback: SdkSelfCallback){}

    /**
     * 注销角色
     */
    abstract fun logout()

    /**
     * 切换角色
     */
    abstract fun switchAccount()

    /**
     * 用户中心
     */
    abstract fun userCenter()

    /**
     * 设置商品id前缀与商品id
     */
    abstract fun setProductIdSetting(productPrefix: String?, productIdMap: JSONObject?)

    /**
     * 联系客服
     */
    abstract fun contact()

    /**
     * 关卡数等信息上传
     */
    abstract fun report2Sdk(data: String)

    /**
     * 点赞
     */
    abstract fun giveLike(data: String)

    /**
     * 显示二视
     */
    abstract fun showAd(callback: SdkAdCallback)

    /**
     * 退出提示
     */
    abstract fun showQuitView():Boolean

}
