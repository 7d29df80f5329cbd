/*
 * Registers with Getui. initialize is given the manifest app id and a callback. On success the
 * callback turns the client id into the reported registration id; on failure it passes the SDK's
 * code on. Availability ignores the brand.
 */
package app.push.provider.getui;

import app.push.PushChannel;
import app.push.PushProvider;

import com.igexin.sdk.IClientIdCallback;
import com.igexin.sdk.PushManager;

import io.telbetro.TelbeTroListener;

public class GetuiPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        PushManager.getInstance().initialize(context, getAppId(), new IClientIdCallback() {
            @Override
            public void onReceiveClientId(String clientId) {
                getListener().onRegisterSuccess(buildRegistrationId(clientId));
            }

            @Override
            public void onError(int code, String message) {
                // The SDK's message is not passed on; only its code reaches the listener, with a
                // fixed text.
                getListener().onRegisterFailed(code, "GETUI Push registration failed, please check your GETUI appId configuration.");
            }
        });
    }

    /**
     * Getui serves any brand, so it is available wherever its app id is configured.
     */
    @Override
    public boolean isAvailable() {
        // Only presence as a string is checked. A purely numeric value, which Android stores as an
        // Integer, reads as null here, so Getui counts as unavailable.
        return getMetaString("io.telbetro.getui.app_id") != null;
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.GETUI;
    }

    @Override
    public String getAppId() {
        String appId = getMetaString("io.telbetro.getui.app_id");
        // Drops the first character of the stored value, as the other providers do: "Aabc" gives
        // "abc".
        return appId.substring(1);
    }
}
