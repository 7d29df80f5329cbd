/*
 * Registers with Huawei's push service. register stores the listener, then fetches a token for the
 * manifest app id on a new thread. It reports either the composed registration id or the
 * ApiException's status code. Availability comes from the base class's case-insensitive
 * manufacturer match against HUAWEI.
 */
package app.push.provider.huawei;

import app.push.PushChannel;
import app.push.PushProvider;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import io.telbetro.TelbeTroListener;

public class HuaweiPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        // getToken blocks until the push service answers, so it runs off the caller's thread.
        new Thread(() -> {
            try {
                String token = HmsInstanceId.getInstance(context).getToken(getAppId(), "HCM");
                // The listener is called on this worker thread, not the main thread, so a listener
                // that touches UI must switch threads itself.
                getListener().onRegisterSuccess(buildRegistrationId(token));
            } catch (ApiException e) {
                getListener().onRegisterFailed(e.getStatusCode(), "HUAWEI Push registration failed, please check your HUAWEI appId configuration.");
            }
        }).start();
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.HUAWEI;
    }

    @Override
    public String getAppId() {
        String appId = getMetaString("io.telbetro.huawei.app_id");
        // Drops the first character of the meta-data string, as the other providers do.
        return appId.substring(1);
    }
}
