/*
 * Registers with the vivo push service through PushClient. After initialize it reuses a
 * registration id the client already holds. Otherwise it turns push on and reports the id from the
 * state callback. Unlike the other providers, the app id comes from an integer meta value.
 */
package app.push.vivo;

import app.push.PushChannel;
import app.push.PushProvider;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import io.telbetro.TelbeTroListener;

public class VivoPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        try {
            PushClient pushClient = PushClient.getInstance(context);
            pushClient.initialize();
            String regId = pushClient.getRegId();
            // If a regId is already present, success is reported at once through the passed
            // listener. Otherwise the result arrives later, through getListener() inside
            // onStateChanged.
            if (regId == null) {
                pushClient.turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        TelbeTroListener telbeTroListener = getListener();
                        // State 0 reads the id from the client again. State 1003 becomes a timeout
                        // with code 1_000_000. Any other state is passed on as the failure code.
                        if (state == 0) {
                            String regId = pushClient.getRegId();
                            telbeTroListener.onRegisterSuccess(buildRegistrationId(regId));
                        } else if (state == 1003) {
                            telbeTroListener.onRegisterFailed(1_000_000, "VIVO Push registration timout, please check your Internet or try again later.");
                        } else {
                            telbeTroListener.onRegisterFailed(state, "VIVO Push registration failed, please refer to: https://dev.vivo.com.cn/documentCenter/doc/364");
                        }
                    }
                });
            } else {
                listener.onRegisterSuccess(buildRegistrationId(regId));
            }
        } catch (Exception e) {
            listener.onRegisterFailed(500, "VIVO Push registration failed, please refer to: https://dev.vivo.com.cn/documentCenter/doc/364");
        }
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.VIVO;
    }

    @Override
    public String getAppId() {
        Integer appId = getMetaInteger("com.vivo.push.app_id");
        return appId == null ? null : String.valueOf(appId);
    }
}
