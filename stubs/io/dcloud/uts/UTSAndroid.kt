/*
 * Stand-in for the uni-app host's UTSAndroid: the app context and current activity come from the
 * launcher (PandoraEntry), permission answers from the real grant state, and the "io" dispatcher
 * runs tasks on a background thread.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.Executors

object UTSAndroid {
    private var activity: Activity? = null
    private val io = UTSTaskDispatcher()

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun getAppContext(): Context? = activity?.applicationContext

    fun getUniActivity(): Activity? = activity

    /** All granted: success(true); some granted: success(false) with those; none: fail with the denied. */
    fun requestSystemPermission(
        activity: Activity,
        permissions: UTSArray<String>,
        success: (allRight: Boolean, granted: UTSArray<String>) -> Unit,
        fail: (doNotAskAgain: Boolean, denied: UTSArray<String>) -> Unit
    ) {
        val granted = UTSArray<String>()
        val denied = UTSArray<String>()
        for (permission in permissions) {
            // Only reads the grant state and never asks the user, unlike uni-app, so nothing is
            // newly granted here.
            val answer = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            (if (answer) granted else denied).add(permission)
        }
        when {
            denied.isEmpty() -> success(true, granted)
            granted.isNotEmpty() -> success(false, granted)
            else -> fail(false, denied)
        }
    }

    /** Only the "io" dispatcher is asked for here. */
    fun getDispatcher(name: String): UTSTaskDispatcher = io
}

class UTSTaskDispatcher {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "io").apply { isDaemon = true } }

    fun async(task: (Any?) -> Unit, param: Any?) {
        executor.execute { task(param) }
    }
}
