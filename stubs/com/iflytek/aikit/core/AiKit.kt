/*
 * Stand-in for iFlytek AIKit. Its licence server always refuses: initEntry reports a non-zero AUTH
 * code. The engine, asked for no licence, makes 16 kHz 16-bit mono PCM from the text it is given
 * (a short tone a character) and reports audio, progress and end to the ability's listener on its
 * own thread.
 */
package com.iflytek.aikit.core

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.sin

enum class ErrType { AUTH, HTTP, OTHER }

enum class LogLvl { VERBOSE }

enum class AeeEvent(val value: Int) { AEE_EVENT_END(2), AEE_EVENT_PROGRESS(3) }

interface AuthListener {
    fun onAuthStateChange(type: ErrType, code: Int)
}

interface CoreListener : AuthListener

interface AiListener {
    fun onResult(handleID: Int, outputData: List<AiResponse>?, usrContext: Any?)
    fun onEvent(handleID: Int, event: Int, outputData: List<AiResponse>?, usrContext: Any?)
    fun onError(handleID: Int, err: Int, msg: String?, usrContext: Any?)
}

class BaseLibrary {
    enum class AuthType { DEVICE, APP }

    class Params(val values: Map<String, Any>) {
        class Builder {
            private val values = HashMap<String, Any>()
            fun appId(value: String) = apply { values["appId"] = value }
            fun apiKey(value: String) = apply { values["apiKey"] = value }
            fun apiSecret(value: String) = apply { values["apiSecret"] = value }
            fun workDir(value: String) = apply { values["workDir"] = value }
            fun authInterval(value: Int) = apply { values["authInterval"] = value }
            fun authType(value: AuthType) = apply { values["authType"] = value }
            fun customDeviceId(value: String) = apply { values["customDeviceId"] = value }
            fun ability(value: String) = apply { values["ability"] = value }
            fun build() = Params(values)
        }
    }
}

class AiInput(val params: Map<String, Any>) {
    class Builder {
        private val params = HashMap<String, Any>()
        fun param(key: String, value: Any) = apply { params[key] = value }
        fun build() = AiInput(params)
    }

    companion object {
        fun builder() = Builder()
    }
}

open class AiData(val key: String) {
    var text: String? = null
}

class AiText private constructor(key: String) : AiData(key) {
    fun data(value: String) = apply { text = value }
    fun valid() = this

    companion object {
        fun get(key: String) = AiText(key)
    }
}

class AiRequest(val payload: AiData?) {
    class Builder {
        private var payload: AiData? = null
        fun payload(value: AiData?) = apply { payload = value }
        fun build() = AiRequest(payload)
    }

    companion object {
        fun builder() = Builder()
    }
}

class AiHandle(val code: Int, val id: Int, val abilityId: String) {
    @Volatile
    var ended = false
}

class AiResponse(val key: String, val value: ByteArray)

class AiHelper private constructor() {
    private val listeners = ConcurrentHashMap<String, AiListener>()
    private val handles = AtomicInteger()
    private var authListener: AuthListener? = null

    /**
     * Does nothing here, whereas AIKit itself sets the log level and where its log is written.
     */
    fun setLogInfo(level: LogLvl, mode: Int, path: String) {}

    fun initEntry(context: Context, params: BaseLibrary.Params) = reportAuth(LICENCE_REFUSED)

    @Synchronized
    fun registerListener(listener: AuthListener) {
        authListener = listener
    }

    @Synchronized
    private fun reportAuth(code: Int) {
        authListener?.onAuthStateChange(ErrType.AUTH, code)
    }

    fun registerListener(abilityId: String, listener: AiListener) {
        listeners[abilityId] = listener
    }

    /**
     * The input's parameters are ignored here, so voice, speed and other settings change nothing
     * in the audio; only whether a listener is registered for the ability decides the code.
     */
    fun start(abilityId: String, input: AiInput, usrContext: Any?): AiHandle =
        AiHandle(if (listeners.containsKey(abilityId)) 0 else NO_ABILITY, handles.incrementAndGet(), abilityId)

    fun write(request: AiRequest, handle: AiHandle?): Int {
        val text = request.payload?.text
        val listener = handle?.let { listeners[it.abilityId] }
        if (handle == null || handle.ended || listener == null || text.isNullOrEmpty()) return BAD_WRITE
        Thread { synthesize(handle, text, listener) }.start()
        return 0
    }

    private fun synthesize(handle: AiHandle, text: String, listener: AiListener) {
        text.forEachIndexed { i, c ->
            if (handle.ended) return
            listener.onResult(handle.id, listOf(AiResponse("audio", tone(c))), null)
            listener.onEvent(handle.id, AeeEvent.AEE_EVENT_PROGRESS.value,
                listOf(AiResponse("progress_pos", bigEndian(i + 1)), AiResponse("progress_len", bigEndian(text.length))), null)
            Thread.sleep(10)
        }
        if (!handle.ended) listener.onEvent(handle.id, AeeEvent.AEE_EVENT_END.value, null, null)
    }

    /** 0.1 s of 16-bit little-endian samples at 16 kHz, pitched by the character. */
    private fun tone(c: Char): ByteArray {
        val pcm = ByteArray(SAMPLES_PER_CHAR * 2)
        val hz = 200 + c.code % 600
        for (n in 0 until SAMPLES_PER_CHAR) {
            val sample = (8000 * sin(2 * Math.PI * hz * n / SAMPLE_RATE)).toInt()
            pcm[2 * n] = sample.toByte()
            pcm[2 * n + 1] = (sample shr 8).toByte()
        }
        return pcm
    }

    private fun bigEndian(v: Int) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())

    fun end(handle: AiHandle): Int {
        handle.ended = true
        return 0
    }

    fun engineUnInit(abilityId: String): Int {
        listeners.remove(abilityId)
        return 0
    }

    companion object {
        private const val LICENCE_REFUSED = 11201
        private const val NO_ABILITY = 18300
        private const val BAD_WRITE = 18301
        private const val SAMPLE_RATE = 16000
        private const val SAMPLES_PER_CHAR = 1600
        private val inst = AiHelper()

        @JvmStatic
        fun getInst() = inst
    }
}
