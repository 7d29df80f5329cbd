/*
 * Registers with the OPPO push service through HeytapPushManager. It initialises the SDK, checks
 * that the app key and secret meta values are not blank, then registers with a callback that turns
 * the result code into a TelbeTroListener success or failure. Only onRegister acts; the other
 * callbacks are empty. Notification permission is requested only after a register call has been
 * made, so the early return skips it.
 */
package app.push.oppo;

import app.push.PushChannel;
import app.push.PushProvider;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import io.telbetro.TelbeTroListener;

public class OppoPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        HeytapPushManager.init(context, true);

        String appKey = getMetaString("io.telbetro.oppo.app_key");
        String appSecret = getMetaString("io.telbetro.oppo.app_secret");
        // A null or whitespace-only key or secret fails at once with code 400. By then init has
        // already run, but register and the permission request are skipped.
        if ((appKey == null || appKey.trim().length() == 0) || (appSecret == null || appSecret.trim().length() == 0)) {
            listener.onRegisterFailed(400, "OPPO Push registration failed, please check your OPPO appykey ory appSecret configuration.");
            return;
        }

        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                TelbeTroListener telbeTroListener = getListener();
                // Code 0 passes the SDK register id through buildRegistrationId. Code -2 is
                // reported as a timeout under code 1_000_000. Any other code is passed on
                // unchanged as the failure code.
                if (code == 0) {
                    telbeTroListener.onRegisterSuccess(buildRegistrationId(registerId));
                } else if (code == -2) {
                    telbeTroListener.onRegisterFailed(1_000_000, "OPPO Push registration timout, please check your Internet or try again later.");
                } else {
                    telbeTroListener.onRegisterFailed(code, "OPPO Push registration failed, please refer to: https://open.oppomobile.com/wiki/doc#id=10875");

                }
            }

            @Override
            public void onUnRegister(int code) { }

            @Override
            public void onGetPushStatus(int code, int status) { }

            @Override
            public void onGetNotificationStatus(int code, int status) { }

            @Override
            public void onError(int code, String message) { }

            @Override
            public void onSetPushTime(int code, String time) { }
        });
        HeytapPushManager.requestNotificationPermission();
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.OPPO;
    }

    @Override
    public String getAppId() {
        String appId = getMetaString("io.telbetro.oppo.app_id");
        return appId.substring(1);
    }
}
