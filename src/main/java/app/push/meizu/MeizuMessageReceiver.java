package app.push.meizu;

import android.content.Context;

import app.push.PushProvider;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.RegisterStatus;

/**
 * Declared in the manifest: Meizu's SDK reports the registration status here, and it is handed
 * to the registered provider's listener.
 */
public class MeizuMessageReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        PushProvider provider = PushProvider.instance();
        // Nothing is reported while no provider is registered, as after unsubscribe.
        if (provider == null) {
            return;
        }
        // "200" means success; any other code must be numeric, since parseInt throws otherwise.
        if ("200".equals(status.getCode())) {
            provider.getListener().onRegisterSuccess(provider.buildRegistrationId(status.getPushId()));
        } else {
            provider.getListener().onRegisterFailed(Integer.parseInt(status.getCode()), "Meizu Push registration failed: " + status.getMessage());
        }
    }
}
