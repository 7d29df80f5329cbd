/*
 * Holds the settings passed to TTSManager.initTTS: three required credential strings, and optional
 * authorization and device fields left null when unset. It also holds authHandler, which
 * MyCoreListener calls with a text message for each authorization state change.
 */
package uts.sdk.modules.ytIflytek

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class IntOptions (
    /**
     *appId
     */
    @JsonNotNull
    var appId: String,
    /**
     *apiKey
     */
    @JsonNotNull
    var apiKey: String,
    /**
     *apiSecret
     */
    @JsonNotNull
    var apiSecret: String,
    /**
     *授权方式：授权时长
     */
    var authInterval: Number? = null,
    /**
     * 授权方式：授权方式
     */
    var authType: Number? = null,
    /**
     * 自定义唯一设备号
     */
    var customDeviceId: String? = null,
    /**
     * 能力ID
     */
    var ability: String? = null,
    /**
     *是否更新资源文件
     */
    var refreshFile: Boolean? = null,
    /**
     *授权状态回调
     */
    var authHandler: (s : String)->Unit) : UTSObject() {

}
