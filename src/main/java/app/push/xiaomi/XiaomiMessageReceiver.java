package app.push.xiaomi;

import android.content.Context;

import app.push.PushProvider;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Declared in the manifest: Xiaomi's SDK reports the registration result here, and it is handed
 * to the registered provider's listener.
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushProvider provider = PushProvider.instance();
        // Nothing is reported while no provider is registered, as after unsubscribe.
        if (provider == null) {
            return;
        }
        // Code 0 is success; the first command argument becomes the token.
        if (message.getResultCode() == 0) {
            provider.getListener().onRegisterSuccess(provider.buildRegistrationId(message.getCommandArguments().get(0)));
        } else {
            // The long result code is narrowed to int.
            provider.getListener().onRegisterFailed((int) message.getResultCode(), "XiaoMi Push registration failed: " + message.getReason());
        }
    }
}
