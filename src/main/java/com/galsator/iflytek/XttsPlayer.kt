/*
 * Speaks text through an iflytek AIKit synthesis ability and plays the PCM it returns on a
 * dedicated Looper thread. startTTS opens an ability session and writes the text. The registered
 * listener receives audio chunks in onResult and posts them as WRITE messages to the play thread's
 * Handler, which feeds a streaming AudioTrack. That thread creates, starts and stops the track
 * through INIT, START, WRITE and END messages, and the constructor waits until its Handler exists.
 * The end event, onError, stopTTS and release each close the session and stop playback.
 */
package com.galsator.iflytek

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.iflytek.aikit.core.AeeEvent
import com.iflytek.aikit.core.AiData
import com.iflytek.aikit.core.AiHandle
import com.iflytek.aikit.core.AiHelper
import com.iflytek.aikit.core.AiInput
import com.iflytek.aikit.core.AiListener
import com.iflytek.aikit.core.AiRequest
import com.iflytek.aikit.core.AiResponse
import com.iflytek.aikit.core.AiText

import java.util.concurrent.CountDownLatch

import kotlin.math.pow

/**
 * TTS 文本转语音（XTTS能力）
 */
class XttsPlayer {
    /**
     * Handle of the running synthesis session, or null when none runs; set by startTTS and cleared
     * by the end event and stopTTS.
     */
    private var aiHandle: AiHandle? = null
    private var audioTrack: AudioTrack? = null
    private var audioPlayHandler: Handler? = null
    /**
     * Gates writes to the track; changed by the play thread's handlers and also by stopTTS on the
     * caller's thread.
     */
    private var isPlaying = false
    /**
     * Released once audioPlayHandler is assigned, so messages sent after construction are never
     * lost to a null handler.
     */
    private val audioPlayHandlerReady = CountDownLatch(1)

    // 回调接口
    var successListener: ((String) -> Unit)? = null
    var errorListener: ((String) -> Unit)? = null

    companion object {
        // 能力ID
        private const val ABILITYID = "e2e44feff"
        private const val TAG = "XttsPlayer"

        // 音频参数
        private const val SAMPLE_RATE = 16000 // 16KHz
        /**
         * Mono 16-bit at 16 kHz means one second of audio is 16000 × 2 = 32000 bytes.
         */
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

        // Handler消息类型
        private const val AUDIOPLAYER_INIT = 0
        /**
         * All four are handled one at a time, in arrival order, on the play thread.
         */
        private const val AUDIOPLAYER_START = 1
        private const val AUDIOPLAYER_WRITE = 2
        private const val AUDIOPLAYER_END = 3
    }

    // 音频播放线程
    private val audioPlayThread: Thread = Thread {
        // Must run before the Handler is built, because the Handler binds to this thread's Looper.
        Looper.prepare()
        audioPlayHandler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    AUDIOPLAYER_INIT -> initAudioTrack()
                    AUDIOPLAYER_START -> startAudioPlayback()
                    AUDIOPLAYER_WRITE -> writeAudioData(msg)
                    AUDIOPLAYER_END -> stopAudioPlayback()
                }
            }
        }
        audioPlayHandlerReady.countDown()
        // Blocks this thread until release calls quitSafely.
        Looper.loop()
    }

    // 初始化音频播放器
    fun initAudioTrack() {
        Log.d(TAG, "audioInit")
        // The track gets exactly the platform minimum buffer in stream mode, so writes of large
        // chunks wait for room while earlier audio plays.
        val bufferSize = AudioTrack.getMinBufferSize(
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            AUDIO_FORMAT
        )
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
            bufferSize,
            AudioTrack.MODE_STREAM
        )
        // Queues START right away, so the first session begins playback without a separate
        // message.
        audioPlayHandler?.sendEmptyMessage(AUDIOPLAYER_START)
    }

    // 启动音频播放
    fun startAudioPlayback() {
        Log.d(TAG, "startAudioTrack")
        // The guard turns a repeated START into a no-op.
        if (audioTrack != null && !isPlaying) {
            isPlaying = true
            audioTrack?.play()
        }
    }

    private var writeCount = 0

    // 写入音频数据
    fun writeAudioData(msg: Message) {
        // Logs every fifth chunk and then resets, so the counter cycles from 1 to 5.
        writeCount++
        if (writeCount % 5 == 0) {
            Log.d(TAG, "writeAudioData: $writeCount")
            writeCount = 0
        }
        val bundle = msg.obj as? Bundle
        val audioData = bundle?.getByteArray("audio")
        // Chunks that arrive before START or after END are dropped without notice.
        if (isPlaying && audioTrack != null && audioData != null && audioData.isNotEmpty()) {
            audioTrack?.write(audioData, 0, audioData.size)
        }
    }

    // 停止音频播放
    fun stopAudioPlayback() {
        Log.d(TAG, "stopAudioTrack")
        // stopTTS clears isPlaying before sending END, so its END message finds nothing to do
        // here.
        if (audioTrack != null && isPlaying) {
            isPlaying = false
            audioTrack?.stop()
        }
    }

    // TTS 能力回调
    private val aiRespListener = object : AiListener {
        override fun onResult(handleID: Int, outputData: List<AiResponse>?, usrContext: Any?) {
            outputData?.forEach { dataItem ->
                when (dataItem?.key) {
                    "audio" -> {
                        val audio = dataItem?.value
                        if (audio != null) {
                            // 保存音频（如需要）
                            if (Constence.IS_SAVE_AUDIO) {
                                FileUtils.writeFile(Constence.WORK_Dir, audio)
                            }
                            // 发送音频到播放线程
                            val bundle = Bundle().apply { putByteArray("audio", audio) }
                            val msg = Message.obtain().apply {
                                what = AUDIOPLAYER_WRITE
                                obj = bundle
                            }
                            // The message queue keeps chunks in the order the engine delivered
                            // them.
                            audioPlayHandler?.sendMessage(msg)
                        }
                    }
                }
            }
        }

        override fun onEvent(handleID: Int, event: Int, outputData: List<AiResponse>?, usrContext: Any?) {
            when (event) {
                AeeEvent.AEE_EVENT_END.value -> {
                    // END is queued behind any pending WRITE messages, so those chunks are written
                    // before the track stops.
                    aiHandle?.let { AiHelper.getInst().end(it) }
                    aiHandle = null
                    audioPlayHandler?.sendEmptyMessage(AUDIOPLAYER_END)
                }
                AeeEvent.AEE_EVENT_PROGRESS.value -> {
                    // -1 marks a value not yet seen in this event.
                    var progressPos = -1
                    var progressLen = -1
                    outputData?.forEach { dataItem ->
                        when (dataItem?.key) {
                            "progress_pos" -> progressPos = bytesToInt(dataItem.value)
                            "progress_len" -> progressLen = bytesToInt(dataItem.value)
                        }
                        // Checked inside the loop, so once both are known the ratio is logged for
                        // each later item; position 30 of length 120 logs 0.25.
                        if (progressPos != -1 && progressLen != -1) {
                            Log.d(TAG, "progress: ${progressPos.toFloat() / progressLen}")
                        }
                    }
                }
            }
        }

        override fun onError(handleID: Int, err: Int, msg: String?, usrContext: Any?) {
            val errorInfo = "能力运行出错，错误码:$err, 错误信息:$msg"
            errorListener?.invoke(errorInfo)
            // Reports first, then closes the session and stops the track.
            stopTTS()
        }
    }

    /**
     * Order matters: the listener must be registered before any session starts, and the thread
     * must publish its Handler before startTTS sends to it.
     */
    init {
        // 注册 TTS 能力监听
        AiHelper.getInst().registerListener(ABILITYID, aiRespListener)
        // 启动音频播放线程
        audioPlayThread.start()
        // Wait for the handler, so that the first startTTS does not drop its INIT message.
        audioPlayHandlerReady.await()
    }

    /**
     * 开始文本转语音
     * @param text 要转换的文本
     * @param vcn 发音人
     * @param language 语种
     * @param textEncoding 文本编码
     * @param pitch 音调
     * @param volume 音量
     * @param speed 语速
     * @param reg
     * @param rdn
     */
    fun startTTS(
        text: String,
        vcn: String = "xiaoyan",
        language: Int = 1,
        textEncoding: String = "UTF-8",
        pitch: Int = 50,
        volume: Int = 50,
        speed: Int = 50,
        reg: Int = 0,
        rdn: Int = 0
    ) {
        // 初始化或重置音频播放器
        if (audioTrack == null) {
            // First call: INIT builds the track and chains START by itself.
            audioPlayHandler?.sendEmptyMessage(AUDIOPLAYER_INIT)
        } else {
            // Later calls end any running session first; stopTTS clears isPlaying, so the
            // following START passes its guard and runs after the END it queued.
            stopTTS()
            audioPlayHandler?.sendEmptyMessage(AUDIOPLAYER_START)
        }
        // 配置TTS参数
        val ttsParamsBuilder = AiInput.builder()
        ttsParamsBuilder.param("vcn", vcn)
        ttsParamsBuilder.param("language", language)
        ttsParamsBuilder.param("textEncoding", textEncoding)
        ttsParamsBuilder.param("pitch", pitch)
        ttsParamsBuilder.param("volume", volume)
        ttsParamsBuilder.param("speed", speed)
        ttsParamsBuilder.param("reg", reg)
        ttsParamsBuilder.param("rdn", rdn)
        // 开始TTS能力
        aiHandle = AiHelper.getInst().start(ABILITYID, ttsParamsBuilder.build(), null)
        // A code of 0 means the session started.
        if (aiHandle?.code == 0) {
            // Called on a successful start, before the text is written.
            successListener?.invoke(Constence.WORK_Dir)
            // 写入文本数据
            val textRequestBuilder = AiRequest.builder()
            textRequestBuilder.payload(
                AiText.get("text").data(text).valid() as AiData?
            )
            // A non-zero result is reported, but the session stays open.
            val writeResult = AiHelper.getInst().write(textRequestBuilder.build(), aiHandle)
            if (writeResult != 0) {
                errorListener?.invoke("tts-write失败: $writeResult")
            }
        } else {
            errorListener?.invoke("tts-start失败: ${aiHandle?.code}")
        }
    }

    /**
     * 停止语音合成
     */
    fun stopTTS() {
        try {
            // Stops the track directly on the calling thread; any exception here is logged, not
            // rethrown.
            audioTrack?.stop()
            isPlaying = false
            aiHandle?.let { AiHelper.getInst().end(it) }
            aiHandle = null
            audioPlayHandler?.sendEmptyMessage(AUDIOPLAYER_END)
        } catch (e: Exception) {
            Log.e(TAG, "Stop TTS error", e)
        }
    }

    /**
     * 释放TTS资源
     */
    fun release() {
        stopTTS()
        // Drops queued messages, including the END just sent, before the Looper quits.
        audioPlayHandler?.removeCallbacksAndMessages(null)
        audioPlayHandler?.looper?.quitSafely()
        // Released on the calling thread after the Looper is told to quit.
        audioTrack?.release()
        AiHelper.getInst().engineUnInit(ABILITYID)
    }

    /**
     * 将 byte[] 数据转为int
     */
    fun bytesToInt(value: ByteArray): Int {
        // Reads the bytes big-endian: [0x01, 0x02] gives 1 × 256 + 2 = 258, and an empty array
        // gives 0.
        var result = 0
        var i = value.size - 1
        while (i >= 0) {
            // 从字节数组的最后一个元素开始遍历，每个字节乘以 256 的（其距末尾位置）次幂
            result += (value[i].toInt() and 0xFF) * 256.0.pow(value.size - i - 1).toInt()
            i--
        }
        return result
    }
}
