/*
 * Forwards speech-synthesis calls to one TTSManager held by this file. The ByJs functions copy
 * fields from JSON-object options into IntOptions or SpeechOptions and wrap each UTSCallback in a
 * Kotlin lambda. They then call the plain functions, so both entry points reach the manager the
 * same way.
 */
package uts.sdk.modules.ytIflytek

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback

/**
 * Obtained once when the file loads; getTtsManager hands out this same reference, which
 * MyCoreListener reads when the authorization state changes.
 */
private val ttsManager = TTSManager.getInstance()

fun getTtsManager(): TTSManager {
    return ttsManager
}

/**
 *开启 KT API
 */
fun initSDK(options: IntOptions) {
    return ttsManager.initTTS(options)
}

fun startTTS(options: SpeechOptions) {
    return ttsManager.startTTS(options)
}

fun stopTTS() {
    return ttsManager.stopTTs()
}

fun releaseSDK() {
    return ttsManager.releaseSDK()
}

fun getAllAudioFilePath(handler: (res: UTSArray<String>) -> Unit) {
    return ttsManager.getAllAudioFilePath(handler)
}

/**
 * 开启 JS API
 */
fun initSDKByJs(options: IntOptionsJSONObject) {
    return initSDK(
        IntOptions(
            options.appId,
            options.apiKey,
            options.apiSecret,
            options.authInterval,
            options.authType,
            options.customDeviceId,
            options.ability,
            options.refreshFile,
            { s: String -> options.authHandler.invoke(s) },
        )
    )
}

fun startTTSByJs(options: SpeechOptionsJSONObject) {
    // The success lambda is always passed, but when the JS callback is null the safe call makes it
    // do nothing.
    return startTTS(SpeechOptions(
        options.content,
        options.isSaveAudio,
        options.vcn,
        options.language,
        options.textEncoding,
        options.pitch,
        options.volume,
        options.speed,
        options.reg,
        options.rdn,
        { s: String -> options.compoundHandler.invoke(s) },
        { s: String -> options.successHandler?.invoke(s) }
    ))
}

fun stopTTSByJs() {
    return stopTTS()
}

fun releaseSDKByJs() {
    return releaseSDK()
}

fun getAllAudioFilePathByJs(handler: UTSCallback) {
    // 复用回调上已缓存的 Kotlin 函数，没有时先创建并缓存
    if (handler.fnJS == null) {
        handler.fnJS = { res: UTSArray<String> -> handler.invoke(res) }
    }
    return getAllAudioFilePath(handler.fnJS as ((res: UTSArray<String>) -> Unit))
}
