/*
 * Carries one synthesis request to TTSManager.startTTS: required content and vcn, and optional
 * tuning numbers left null when unset. compoundHandler receives the synthesized audio path, and an
 * optional successHandler runs when synthesis ends. startTTSByJs builds this from
 * SpeechOptionsJSONObject and always supplies both handlers.
 */
package uts.sdk.modules.ytIflytek

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SpeechOptions (
    /**
     * 合成的文本
     */
    @JsonNotNull
    var content: String,
    /**
     * 是否保存音频
     */
    var isSaveAudio: Boolean? = null,
    /**
     * 设置 vcn 参数
     */
    @JsonNotNull
    var vcn: String,
    /**
     * 设置合成语种
     */
    var language: Number? = null,
    /**
     * 文本编码格式
     */
    var textEncoding: String? = null,
    /**
     *语调
     */
    var pitch: Number? = null,
    /**
     *音量
     */
    var volume: Number? = null,
    /**
     *语速
     */
    var speed: Number? = null,
    /**
     *读音格式
     */
    var reg: Number? = null,
    /**
     *音频效果
     */
    var rdn: Number? = null,
    /**
     *合成音频回调
     */
    var compoundHandler: (path: String) -> Unit,
    /**
     *合成结束回调
     */
    var successHandler: ((path: String) -> Unit)? = null,
) : UTSObject() {

}
