/*
 * Keeps one lazily created instance that configures and starts the iFlytek AIKit engine. initIat
 * sets the SDK log file, builds the base library parameters from the credentials and options, and
 * registers the listener. It then runs initEntry on a new thread, so results arrive only through
 * that listener.
 */
package com.galsator.iflytek

import android.content.Context

import com.iflytek.aikit.core.AiHelper
import com.iflytek.aikit.core.AuthListener
import com.iflytek.aikit.core.BaseLibrary
import com.iflytek.aikit.core.CoreListener
import com.iflytek.aikit.core.LogLvl

/**
 * 科大讯飞util类
 */
class IflytekUtil private constructor() {

    companion object {
        private var instance: IflytekUtil? = null
        fun init(): IflytekUtil {
            // The outer check avoids locking once the instance exists. The inner check stops two
            // threads that both saw null from creating two instances.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IflytekUtil()
                    }
                    return instance!!
                }
            }
            return instance!!
        }
    }

    fun initIat(
        context: Context,
        workDir: String,
        appId: String,
        apiKey: String,
        apiSecret: String,
        authInterval: Int = 300,
        authType: Int = 0,
        customDeviceId: String,
        ability: String,
        listener: CoreListener
    ) {
        // 日志系统配置
        val logPath = workDir + "aikit/aeeLog.txt"
        // The log path is plain concatenation, so workDir must end with a separator; for example,
        // "/data/x/" gives "/data/x/aikit/aeeLog.txt".
        AiHelper.getInst().setLogInfo(LogLvl.VERBOSE, 1, logPath)
        val initBuilder: BaseLibrary.Params.Builder = BaseLibrary.Params.Builder()
        initBuilder.appId(appId)
        initBuilder.apiKey(apiKey)
        initBuilder.apiSecret(apiSecret)
        initBuilder.workDir(workDir)
        initBuilder.authInterval(authInterval)
        // Only 0 selects device authorization; any other value, such as 1 or -1, selects app
        // authorization.
        if (authType == 0) {
            initBuilder.authType(BaseLibrary.AuthType.DEVICE)//默认离线授权
        } else {
            initBuilder.authType(BaseLibrary.AuthType.APP)//在线授权
        }
        // An empty string means not set, so the builder keeps its own value.
        if (customDeviceId.isNotEmpty()) {
            initBuilder.customDeviceId(customDeviceId)
        }
        if (ability.isNotEmpty()) {
            initBuilder.ability(ability)
        }
        val params = initBuilder.build()

        // The listener is registered before the thread starts, so no auth answer comes before it.
        // The cast throws ClassCastException if the CoreListener is not also an AuthListener.
        AiHelper.getInst().registerListener(listener as AuthListener)
        // initEntry runs off the calling thread, so initIat returns before initialization
        // finishes.
        Thread { AiHelper.getInst().initEntry(context, params) }.start()
    }
}
