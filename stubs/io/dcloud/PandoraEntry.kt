/*
 * Stand-in for the uni-app host's launcher activity: it starts no JS runtime, it only attaches
 * itself to UTSAndroid as the current activity.
 */
package io.dcloud

import android.app.Activity
import android.os.Bundle
import io.dcloud.uts.UTSAndroid

open class PandoraEntry : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTSAndroid.attach(this)
    }
}
