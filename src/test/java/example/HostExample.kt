/*
 * Runs as one Robolectric test in stages that share a single answer queue: the speech plug-in,
 * then push registration, then the notification and version calls. Every JS callback and the push
 * listener add one line to answers. answer() pumps the main looper until a line arrives, so each
 * println pairs a call with its first result. Nothing is asserted; a stage that never answers
 * prints null.
 */
package example

import android.Manifest
import android.os.Looper
import app.uniapp.UniappVersionReader
import com.alibaba.fastjson.JSONObject
import io.dcloud.PandoraEntry
import io.dcloud.uts.UTSCallback
import io.telbetro.GN
import io.telbetro.TelbeTroListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.ytIflytek.IntOptionsJSONObject
import uts.sdk.modules.ytIflytek.SpeechOptionsJSONObject
import uts.sdk.modules.ytIflytek.getAllAudioFilePathByJs
import uts.sdk.modules.ytIflytek.initSDKByJs
import uts.sdk.modules.ytIflytek.releaseSDKByJs
import uts.sdk.modules.ytIflytek.startTTSByJs
import uts.sdk.modules.ytIflytek.stopTTSByJs
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Does the uni-app host's part, and no more: launches the app, grants what a user would, calls
 * the plug-in's JS functions and GN as uni-app would, and prints what comes back.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    /**
     * Entries are consumed in order, so one unexpected extra answer shifts every later println.
     */
    private val answers = LinkedBlockingQueue<Any>()

    /** The host's main loop runs while it waits for an answer. */
    private fun answer(): Any? {
        // 500 rounds of at most 10 ms each gives roughly a five-second limit, plus the time the
        // idled tasks take.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            answers.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    private fun js(name: String) = object : UTSCallback() {
        // A call with no arguments prints null. The Boolean returned by add is what the caller
        // gets back.
        override fun invoke(vararg args: Any?): Any? = answers.add("$name: ${args.firstOrNull()}")
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(PandoraEntry::class.java).setup().get()
        // IndexTest shows that init answers with a permission message when the storage and
        // internet permissions are missing. POST_NOTIFICATIONS is for the local notification at
        // the end.
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.POST_NOTIFICATIONS)

        initSDKByJs(IntOptionsJSONObject().apply {
            appId = "yourAppId"; apiKey = "yourApiKey"; apiSecret = "yourApiSecret"; authHandler = js("authHandler")
        })
        println(answer())

        startTTSByJs(SpeechOptionsJSONObject().apply {
            content = "欢迎使用离线语音合成"; vcn = "xiaoyan"; isSaveAudio = true
            compoundHandler = js("compoundHandler"); successHandler = js("successHandler")
        })
        // This is whichever of the two handlers answers first.
        println(answer())
        // The saved path arrives before the engine finishes writing, so the pause gives the files
        // time to fill before their sizes are printed.
        Thread.sleep(1000)
        // listFiles gives null when the folder does not exist, and !! then stops the run.
        File(activity.filesDir, "iflytek/outPut").listFiles()!!.forEach { println("${it.path}: ${it.length()} bytes of PCM") }
        getAllAudioFilePathByJs(js("getAllAudioFilePath"))
        println(answer())
        // Stopping and releasing here leaves the speech engine shut down before push registration
        // starts.
        stopTTSByJs()
        releaseSDKByJs()

        // Under Robolectric the manufacturer is "robolectric" unless it is changed. GNTest expects
        // GETUI to be chosen for it when the Getui app id is present.
        GN.register(activity, object : TelbeTroListener {
            override fun onRegisterSuccess(registrationId: String) { answers.add("push registered: $registrationId") }
            override fun onRegisterFailed(code: Int, message: String) { answers.add("push failed: $code $message") }
        })
        println(answer())
        println("intent data: " + GN.getIntentData(activity))
        GN.createLocalNotification(JSONObject.parseObject("{\"title\":\"Hello\",\"content\":\"From GN\"}"))
        // Counts the notifications posted so far, through the shadow of the notification manager.
        println("notifications shown: " + shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).size())
        println("plug-in version: " + UniappVersionReader.getUniappVersion(activity))
    }
}
