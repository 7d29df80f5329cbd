package uts.sdk.modules.ytIflytek

import com.iflytek.aikit.core.CoreListener
import com.iflytek.aikit.core.ErrType

class MyCoreListener : CoreListener {

    /**
     * Turns the error type and code into one message; for AUTH a code of 0 counts as success.
     */
    override fun onAuthStateChange(p0: ErrType, msg: Int) {
        var str = "";
        if(p0 == ErrType.AUTH) {
            str = if (msg == 0) "授权成功：${msg}" else "授权失败-错误码：${msg}"
        }else if(p0 == ErrType.HTTP) {
            str = "网络问题错误码：${msg}"
        }else {
            str = "其他错误码：${msg}";
        }
        // Nothing is reported if the auth state changes before initSDK has stored options.
        if(getTtsManager().initOptions != null && getTtsManager().initOptions!!.authHandler != null) {
            var authHandler = getTtsManager().initOptions!!.authHandler!!;
            authHandler(str);
        }
    }

}
