/*
 * Mirrors SpeechOptions for calls from the JS side, and startTTSByJs copies each field across,
 * wrapping compoundHandler and successHandler in Kotlin lambdas. content, vcn and compoundHandler
 * are lateinit and must be set before that copy, or reading them throws
 * UninitializedPropertyAccessException.
 */
package uts.sdk.modules.ytIflytek

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SpeechOptionsJSONObject: UTSJSONObject() {

    /**
     * 合成的文本
     */
    lateinit var content: String
    /**
     * 是否保存音频
     */
    var isSaveAudio: Boolean? = null
    /**
     * 设置 vcn 参数
     */
    lateinit var vcn: String
    /**
     * 设置合成语种
     */
    var language: Number? = null
    /**
     * 文本编码格式
     */
    var textEncoding: String? = null
    /**
     *语调
     */
    var pitch: Number? = null
    /**
     *音量
     */
    var volume: Number? = null
    /**
     *语速
     */
    var speed: Number? = null
    /**
     *读音格式
     */
    var reg: Number? = null
    /**
     *音频效果
     */
    var rdn: Number? = null
    /**
     *合成音频回调
     */
    lateinit var compoundHandler: UTSCallback
    /**
     *合成结束回调
     */
    var successHandler: UTSCallback? = null
}
