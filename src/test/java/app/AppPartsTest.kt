/*
 * Robolectric checks for several small app parts: the uni-app version reader, the two WeChat
 * callback activities, and helpers imported as ApiHelpers. Each test builds real activities
 * through Robolectric and inspects their shadows instead of mocking the platform.
 */
package app

import android.content.ContextWrapper
import android.content.res.Resources
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.compat.api.`c$$ExternalSyntheticApiModelOutline0` as ApiHelpers
import app.uniapp.UniappVersionReader
import com.hjq.permissions.PermissionFragment
import com.synorel.mm.wxapi.WXEntryActivity
import com.synorel.mm.wxapi.WXPayEntryActivity
import io.dcloud.PandoraEntry
import io.dcloud.common.core.ui.keyboard.DCEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun versionComesFromTheShippedAsset() {
        // The value 1.0.0 must match the asset packaged with the test build.
        assertEquals("1.0.0", UniappVersionReader.getUniappVersion(app))
        // Swapping in the system's assets, which lack the app's file, drives the reader down its
        // missing-asset path. That path must give null rather than throw.
        val withoutAsset = object : ContextWrapper(app) {
            override fun getAssets() = Resources.getSystem().assets
        }
        assertNull(UniappVersionReader.getUniappVersion(withoutAsset))
    }

    @Test
    fun weChatCallbacksOpenAndClose() {
        // setup() runs create, start and resume. The activity must have called finish() by then.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
        val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        assertTrue(pay.isFinishing)
        // RESULT_CANCELED is also the Activity default, so this holds as long as no other result
        // is set.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
    }

    @Test
    fun apiHelpersReachTheirPlatformCalls() {
        val parent = javaClass.classLoader
        // Only the parent is checked. The path need not exist, but the built loader must keep the
        // given parent.
        assertSame(parent, ApiHelpers.createDelegateLastClassLoader("/data/app/base.apk", parent).parent)

        val activity = Robolectric.buildActivity(PandoraEntry::class.java).setup().get()
        val fragment = PermissionFragment()
        // commitNow attaches the fragment at once, so the permission request below has a host
        // activity.
        activity.fragmentManager.beginTransaction().add(fragment, "permissions").commitNow()
        ApiHelpers.requestPermissions(fragment, arrayOf(android.Manifest.permission.CAMERA), 7)
        // Robolectric records a permission request as an activity started for a result. Its
        // request code and the REQUEST_PERMISSIONS_NAMES extra show what the helper passed on.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, request.requestCode)
        val asked = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
        assertEquals(listOf(android.Manifest.permission.CAMERA), asked!!.toList())

        val editText = DCEditText(activity)
        val callback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = true
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) {}
        }
        ApiHelpers.setInsertionActionModeCallback(editText, callback)
        // Reading the callback back from the view's getter shows the helper reached
        // setCustomInsertionActionModeCallback.
        assertSame(callback, editText.customInsertionActionModeCallback)
    }
}
