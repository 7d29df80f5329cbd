/*
 * Mirrors IntOptions for calls from the JS side, and initSDKByJs copies each field across. The
 * lateinit fields must be set before that copy, or reading them throws
 * UninitializedPropertyAccessException; authHandler is a UTSCallback rather than a Kotlin
 * function.
 */
package uts.sdk.modules.ytIflytek

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class IntOptionsJSONObject : UTSJSONObject(){
    /**
     *appId
     */
    lateinit var appId: String
    /**
     *apiKey
     */
    lateinit var apiKey: String
    /**
     *apiSecret
     */
    lateinit var apiSecret: String
    /**
     *授权方式：授权时长
     */
    var authInterval: Number? = null
    /**
     * 授权方式：授权方式
     */
    var authType: Number? = null
    /**
     * 自定义唯一设备号
     */
    var customDeviceId: String? = null
    /**
     * 能力ID
     */
    var ability: String? = null
    /**
     *是否更新资源文件
     */
    var refreshFile: Boolean? = null
    /**
     *授权状态回调
     */
    lateinit var authHandler: UTSCallback
}
