/*
 * Robolectric tests of push registration. Each test sets Build.MANUFACTURER through ShadowBuild,
 * calls GN.register and waits on a Recorder for the first callback. The chosen provider lives in a
 * static field that outlives a single test, so noProviderYet clears it before each test, and tests
 * that register twice clear it in between. Expected ids follow CHANNEL:appId:token, with app ids
 * taken from the test app's manifest meta-data.
 */
package io.telbetro

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import app.push.PushProvider
import com.alibaba.fastjson.JSONObject
import com.xiaomi.mipush.sdk.MiPushMessage
import io.dcloud.PandoraEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GNTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Records what the push SDKs report, letting the main looper deliver their callbacks. */
    private class Recorder : TelbeTroListener {
        // Success ids and failure text share one queue, so a failure shows up as "code message".
        val results = LinkedBlockingQueue<String>()
        override fun onRegisterSuccess(registrationId: String) { results.add(registrationId) }
        override fun onRegisterFailed(code: Int, message: String) { results.add("$code $message") }

        fun next(): String? {
            // 300 rounds of up to 10 ms each makes about three seconds before next() gives null.
            // Idling first lets callbacks posted to the main looper run, such as the stub FCM
            // task's.
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                results.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
            }
            return null
        }
    }

    /**
     * PushProvider reads meta-data again on each getMetaString call, so edits to this bundle take
     * effect at the next registration.
     */
    private fun metaData() = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData

    private fun register(manufacturer: String): String? {
        ShadowBuild.setManufacturer(manufacturer)
        // Only the first report is returned; any later one stays in the discarded Recorder.
        return Recorder().also { GN.register(app, it) }.next()
    }

    @Before
    fun noProviderYet() {
        // The static provider survives from test to test in the same process. Without this reset,
        // a test would reuse the previous test's choice.
        PushProvider.registerProvider(null)
    }

    @Test
    fun registersWithThePushServiceOfTheDevice() {
        // The keys are Build.MANUFACTURER strings in mixed case, and the match ignores case.
        // "robolectric" matches no vendor channel, and the test expects GETUI for it.
        val expected = linkedMapOf(
            "OPPO" to "OPPO:30000001:", "Xiaomi" to "XIAOMI:2882303761500000001:", "HUAWEI" to "HUAWEI:100000001:",
            "vivo" to "VIVO:100000001:", "Meizu" to "MEIZU:100001:", "robolectric" to "GETUI:getuiAppId:")
        for ((manufacturer, prefix) in expected) {
            PushProvider.registerProvider(null)
            val id = register(manufacturer)!!
            // Beyond the prefix, the token must be more than 8 characters, so an empty or short
            // token fails.
            assertTrue("$manufacturer gave $id", id.startsWith(prefix) && id.length > prefix.length + 8)
        }
        PushProvider.registerProvider(null)
        // A package with this name is all FcmPushProvider.isAvailable looks for, so a Samsung
        // device now gets FCM.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        assertTrue(register("Samsung")!!.startsWith("FCM:1:100000000001:android:0a1b2c3d4e5f:"))
    }

    @Test
    fun failuresReachTheListener() {
        // With the Getui key removed and "robolectric" matching no vendor, registration fails with
        // code 100001.
        metaData().remove("io.telbetro.getui.app_id")
        assertEquals("100001 Unsupported phone brand.", register("robolectric"))

        PushProvider.registerProvider(null)
        // Replaces the Xiaomi app id so that registration fails. Only the 400 code is checked, not
        // the message.
        metaData().putString("io.telbetro.xiaomi.app_id", "A12ab")
        assertTrue(register("Xiaomi")!!.startsWith("400 "))
    }

    @Test
    fun aSecondRegisterOnlySwapsTheListener() {
        ShadowBuild.setManufacturer("Xiaomi")
        val first = Recorder()
        val second = Recorder()
        // The main looper is not idled between the two calls; the Recorders idle it only in
        // next().
        GN.register(app, first)
        val provider = PushProvider.instance()
        GN.register(app, second)
        assertTrue(second.next()!!.startsWith("XIAOMI:"))
        // first received nothing and the provider object is unchanged, so the second call replaced
        // the listener instead of registering again.
        assertTrue(first.results.isEmpty())
        assertTrue(provider === PushProvider.instance())
    }

    /**
     * create() alone is enough for getIntent to return the given intent.
     */
    private fun launchedWith(intent: Intent): Activity =
        Robolectric.buildActivity(PandoraEntry::class.java, intent).create().get()

    @Test
    fun intentDataComesFromTheLaunchIntent() {
        val plain = launchedWith(Intent().putExtra("orderId", "42"))
        // No provider is registered yet, and the result is {} even though orderId was passed.
        assertEquals("{}", GN.getIntentData(plain).toJSONString())

        register("Xiaomi")
        val message = MiPushMessage("m1", "Hello", "World", "{\"orderId\":\"42\",\"title\":\"Payload\"}")
        val data = GN.getIntentData(launchedWith(Intent().putExtra("key_message", message)))
        // The expected object merges the payload keys with the message id and description. The
        // payload's title wins over the message's title, and the description becomes content.
        assertEquals(JSONObject.parseObject("{\"messageId\":\"m1\",\"title\":\"Payload\",\"content\":\"World\",\"orderId\":\"42\"}"), data)
        val numberMessage = MiPushMessage("m2", "Hello", "World", "42")
        // A payload that is not a JSON object must still give the description as content.
        assertEquals("World", GN.getIntentData(launchedWith(Intent().putExtra("key_message", numberMessage))).getString("content"))

        PushProvider.registerProvider(null)
        register("OPPO")
        // Once OPPO is registered, the same plain launch yields its orderId.
        assertEquals("42", GN.getIntentData(plain).getString("orderId"))
    }

    @Test
    fun localNotificationOpensTheAppWithItsJson() {
        register("OPPO")
        GN.createLocalNotification(JSONObject.parseObject("{\"title\":\"Hi\",\"content\":\"There\",\"orderId\":7}"))
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals("Hi", shadowOf(notification).contentTitle)
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The tap opens the package's launch activity, which is PandoraEntry in this test app.
        assertEquals(PandoraEntry::class.java.name, tap.component!!.className)
        // The JSON number 7 comes back as the string "7", since every value is stored as a string
        // extra.
        assertEquals("7", tap.getStringExtra("orderId"))
        assertEquals("There", tap.getStringExtra("content"))
    }

    @Test
    fun unsubscribeWithTheReportedIdProbesAgain() {
        val id = register("OPPO")
        // Same channel and app id but a different token. This is not the remembered id, so the
        // provider stays.
        GN.unsubscribe("OPPO:30000001:other")
        assertTrue(PushProvider.instance() != null)
        GN.unsubscribe(id)
        assertNull(PushProvider.instance())
        // After the reset a different brand is chosen, which shows that the choice is made afresh.
        assertTrue(register("Meizu")!!.startsWith("MEIZU:"))
    }
}
