/*
 * Robolectric tests of the speech plug-in's JS entry points: initialization with its permission
 * and licence answers, resource copying, speaking to PCM files, stopping, releasing and listing.
 * Callbacks are Calls objects whose queue the test polls with a timeout. settledSize waits for the
 * engine's background writes to stop before sizes are compared. Before each test the app is
 * launched and the shared TTS manager's asset copier is cleared; after each test the SDK is
 * released.
 */
package uts.sdk.modules.ytIflytek

import android.Manifest
import com.galsator.iflytek.AssetsCopier
import io.dcloud.PandoraEntry
import io.dcloud.uts.UTSCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

@RunWith(RobolectricTestRunner::class)
class IndexTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Granted separately in each test, so missingPermissionsAreReported starts with none of them.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET)

    /** A JS function as the host hands it in; keeps the first argument of each call. */
    private class Calls : UTSCallback() {
        val values = LinkedBlockingQueue<Any>()
        // A call whose first argument is missing or null throws here. The Boolean from add is
        // returned to the caller.
        override fun invoke(vararg args: Any?): Any? = values.add(args[0]!!)
        // Gives null after the timeout, 5 seconds by default. This is how
        // emptyContentSpeaksNothing detects that no callback came.
        fun next(seconds: Long = 5): Any? = values.poll(seconds, TimeUnit.SECONDS)
    }

    /**
     * Only the options given here are set; the others are passed as null.
     */
    private fun init(refreshFile: Boolean? = null, interval: Number? = null) = Calls().also { handler ->
        initSDKByJs(IntOptionsJSONObject().apply {
            appId = "app"; apiKey = "key"; apiSecret = "secret"; this.refreshFile = refreshFile; authInterval = interval
            authHandler = handler
        })
    }

    private fun speak(text: String, number: Number? = null) = Calls().also { success ->
        startTTSByJs(SpeechOptionsJSONObject().apply {
            content = text; vcn = "xiaoyan"; isSaveAudio = true; compoundHandler = Calls(); successHandler = success
            // One number goes to all six tuning fields, or null goes to each of them, so a single
            // argument checks how every field converts numbers.
            language = number; pitch = number; volume = number; speed = number; reg = number; rdn = number
        })
    }

    /** Waits until the engine stops writing the file, and gives its size. */
    private fun settledSize(path: String): Long {
        // Starting at -1 means the first read, even of a missing file (whose length is 0), never
        // counts as settled. The loop returns once two reads 300 ms apart agree, and it has no
        // other exit.
        var size = -1L
        while (true) {
            Thread.sleep(300)
            val now = File(path).length()
            if (now == size) return size
            size = now
        }
    }

    @Before
    fun launchTheApp() {
        Robolectric.buildActivity(PandoraEntry::class.java).setup()
        // The manager is one per process; its asset copier still holds the previous test's app.
        TTSManager::class.java.getDeclaredField("assetsCopier").apply { isAccessible = true }.set(getTtsManager(), null)
    }

    @After
    fun release() = releaseSDKByJs()

    @Test
    fun initCopiesTheResourcesAndReportsTheLicenceAnswer() {
        shadowOf(app).grantPermissions(*permissions)
        val answer = init().next() as String
        // The code must be a positive integer without leading zeros, such as 123. Only the shape
        // of the answer is checked.
        assertTrue(answer, answer.matches(Regex("授权失败-错误码：[1-9]\\d*")))
        // The answer is awaited first, so the copied file must already exist and be non-empty by
        // then.
        assertTrue(File(app.filesDir, "iflytek/xtts/placeholder.txt").length() > 0)
    }

    @Test
    fun resourcesAreCopiedAgainOnlyWhenRefreshFileIsSet() {
        shadowOf(app).grantPermissions(*permissions)
        init().next()
        val copy = File(app.filesDir, "iflytek/xtts/placeholder.txt")
        // The overwritten copy shows whether a later init copies again: it survives a plain init
        // and is replaced when refreshFile is true.
        copy.writeText("stale")
        init().next()
        assertEquals("stale", copy.readText())
        init(refreshFile = true).next()
        // The packaged file's text starts with Placeholder, so this shows a fresh copy.
        assertTrue(copy.readText().startsWith("Placeholder"))
    }

    @Test
    fun clearingRemovesSubfoldersSoTheFolderCountsAsNotCopied() {
        // A nested folder is built directly, without init, so clearDirectory must remove
        // subfolders as well as files.
        File(app.filesDir, "iflytek/xtts/voices/cn").mkdirs()
        File(app.filesDir, "iflytek/xtts/voices/cn/a.irf").writeText("voice")
        val copier = AssetsCopier(app)
        copier.clearDirectory(File(app.filesDir, "iflytek/xtts"))
        assertFalse(copier.isFolderCopied("iflytek/xtts"))
    }

    @Test
    fun numbersFromJsMayBeFractional() {
        shadowOf(app).grantPermissions(*permissions)
        // 300.0 arrives as a Double, and init must still answer with a String instead of failing
        // on the conversion.
        assertTrue(init(interval = 300.0).next() is String)
        // 1.0 goes to all six tuning fields through speak; a file with bytes in it shows the
        // engine accepted them.
        assertTrue(settledSize(speak("小数", 1.0).next() as String) > 0)
    }

    @Test
    fun missingPermissionsAreReported() {
        assertEquals("部分权限被拒绝", init().next())
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // With only INTERNET granted, the answer differs from the answer with none granted, so the
        // plug-in tells the two cases apart.
        assertEquals("部分权限没有", init().next())
        // Nothing is copied while permissions are missing.
        assertTrue(!File(app.filesDir, "iflytek/xtts").exists())
    }

    @Test
    fun speakingSavesAndPlaysThePcm() {
        val played = AtomicLong()
        // Counts every byte written to any AudioTrack while the listener is added. It is removed
        // after the file settles.
        val speaker = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played.addAndGet(data.size.toLong()) }
        ShadowAudioTrack.addAudioDataListener(speaker)
        val path = speak("你好，世界").next() as String
        // The file name must be all digits, under filesDir/iflytek/outPut, with a .pcm extension.
        assertTrue(path, path.matches(Regex("${app.filesDir}/iflytek/outPut/\\d+\\.pcm")))
        val size = settledSize(path)
        ShadowAudioTrack.removeAudioDataListener(speaker)
        assertTrue(size > 0 && size % 2 == 0L)
        // Played bytes must equal saved bytes, so playback and saving receive the same data.
        assertEquals(size, played.get())
    }

    @Test
    fun emptyContentSpeaksNothing() {
        // Waits only one second. No success call and no outPut folder means empty text starts
        // nothing.
        assertNull(speak("").next(1))
        assertTrue(!File(app.filesDir, "iflytek/outPut").exists())
    }

    @Test
    fun stopEndsTheSession() {
        // 100 characters keep synthesis running long enough for the stop to land partway through.
        val text = "长".repeat(100)
        val stopped = speak(text).next() as String
        stopTTSByJs()
        val stoppedSize = settledSize(stopped)
        // The stopped file must end up smaller than a full run of the same text.
        assertTrue(stoppedSize < settledSize(speak(text).next() as String))
    }

    @Test
    fun speakingWorksAgainAfterRelease() {
        settledSize(speak("一").next() as String)
        releaseSDKByJs()
        // After release, speaking must work again without another init.
        assertTrue(settledSize(speak("二").next() as String) > 0)
    }

    @Test
    fun savedFilesAreListed() {
        val path = speak("列表").next() as String
        settledSize(path) // the path is handed over before the engine writes the file
        val listed = Calls()
        getAllAudioFilePathByJs(listed)
        // Exactly one path is expected: the file just saved.
        assertEquals(listOf(path), listed.next())
    }
}
