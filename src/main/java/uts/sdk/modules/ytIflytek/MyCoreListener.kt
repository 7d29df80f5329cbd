/*
 * Receives authorization state changes from the iFlytek AIKit core and turns the error type and
 * code into a message. It passes that message to the authHandler of the manager's stored init
 * options, and skips the call when those options are null.
 */
package uts.sdk.modules.ytIflytek

import com.iflytek.aikit.core.CoreListener
import com.iflytek.aikit.core.ErrType

class MyCoreListener : CoreListener {

    override fun onAuthStateChange(type: ErrType, code: Int) {
        var str = "";
        if(type == ErrType.AUTH) {
            str = if (code == 0) "授权成功：${code}" else "授权失败-错误码：${code}"
        }else if(type == ErrType.HTTP) {
            str = "网络问题错误码：${code}"
        }else {
            str = "其他错误码：${code}";
        }
        if(getTtsManager().initOptions != null) {
            getTtsManager().initOptions!!.authHandler(str);
        }
    }

}
